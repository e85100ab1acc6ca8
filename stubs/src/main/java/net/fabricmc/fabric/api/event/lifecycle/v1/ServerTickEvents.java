// Stand-in for Fabric API's ServerTickEvents (Fabric is not available here).
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;

public final class ServerTickEvents {
    /**
     * Fabric API also offers server-tick and START_WORLD_TICK events.
     */
    public static final Event<EndWorldTick> END_WORLD_TICK =
            new Event<>(listeners -> level -> listeners.forEach(l -> l.onEndTick(level)));

    private ServerTickEvents() {
    }

    @FunctionalInterface
    public interface EndWorldTick {
        void onEndTick(ServerLevel level);
    }
}
