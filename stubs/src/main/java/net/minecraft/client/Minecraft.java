// Stand-in for Minecraft's client (the game is not available here): the window's focus, the open
// screen, the player and world, a client tick and a HUD frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static Minecraft instance;

    public Screen screen;
    public LocalPlayer player;
    public ClientLevel level;
    public final Font font = new Font();
    public final Options options = new Options();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final MouseHandler mouseHandler;
    private final Window window = new Window();
    private boolean windowActive = true;
    private boolean pause;

    public Minecraft() {
        instance = this;
        mouseHandler = new MouseHandler(this);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean windowActive) {
        this.windowActive = windowActive;
    }

    public boolean isPaused() {
        return pause;
    }

    /** Opens a screen (laid out at the GUI-scaled window size), or closes it and grabs the mouse. */
    public void setScreen(Screen newScreen) {
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        } else {
            mouseHandler.grabMouse();
        }
    }

    /** One client tick: the open screen, the world's entities, then Fabric's end-of-tick event. */
    public void tick() {
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tickEntities();
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /**
     * One frame: mouse turning, then the HUD (Fabric's HUD callback) and the open screen, drawn
     * into a GuiGraphics that records what was drawn.
     */
    public GuiGraphics renderFrame(int mouseX, int mouseY) {
        mouseHandler.handleAccumulatedMovement();
        GuiGraphics graphics = new GuiGraphics();
        if (player != null) {
            gameRenderer.getMainCamera().setup(player);
            HudRenderCallback.EVENT.invoker().onHudRender(graphics, runsNormally -> 0.0f);
        }
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, 0.0f);
        }
        return graphics;
    }
}
