// Stand-in for Fabric API's HudRenderCallback (Fabric is not available here).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT =
            new Event<>(listeners -> (graphics, tracker) -> listeners.forEach(l -> l.onHudRender(graphics, tracker)));

    void onHudRender(GuiGraphics drawContext, DeltaTracker tickCounter);
}
