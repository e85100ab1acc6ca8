// Stand-in for Minecraft's MouseHandler (the game is not available here): clicks to the open
// screen, accumulated movement turning the player, and grabbing the mouse.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** A GLFW mouse-button event: action 1 is a press, 0 a release, at the cursor's position. */
    public void onPress(long window, int button, int action, int mods) {
        if (minecraft.screen == null) {
            return;
        }
        if (action == 1) {
            minecraft.screen.mouseClicked(xpos, ypos, button);
        } else {
            minecraft.screen.mouseReleased(xpos, ypos, button);
        }
    }

    /** A GLFW cursor event; while the mouse is grabbed, the movement accumulates until the next frame. */
    public void onMove(long window, double x, double y) {
        if (mouseGrabbed && minecraft.screen == null) {
            accumulatedDX += x - xpos;
            accumulatedDY += y - ypos;
        }
        xpos = x;
        ypos = y;
    }

    public void handleAccumulatedMovement() {
        if (minecraft.player != null) {
            minecraft.player.turn(accumulatedDX, accumulatedDY);
        }
        accumulatedDX = 0;
        accumulatedDY = 0;
    }

    public void grabMouse() {
        if (minecraft.isWindowActive()) {
            mouseGrabbed = true;
        }
    }

    public boolean isMouseGrabbed() {
        return mouseGrabbed;
    }
}
