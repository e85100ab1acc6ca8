// Stand-in for MidnightControls' MidnightInput (MidnightControls is not available here): each
// method records its name when it runs, so a run can see which were skipped.
package eu.midnightdust.midnightcontrols.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MidnightInput {
    /** Names of the methods that ran, oldest first. */
    public final List<String> ran = new CopyOnWriteArrayList<>();

    public void tick() {
        ran.add("tick");
    }

    public void tickController() {
        ran.add("tickController");
    }

    public void tickCameraStick() {
        ran.add("tickCameraStick");
    }

    public void handleButton(int button, int action, int state) {
        ran.add("handleButton");
    }

    public void handleJoystickAxis(int axis, float value) {
        ran.add("handleJoystickAxis");
    }

    public void handleLook(float yaw, float pitch) {
        ran.add("handleLook");
    }

    /** Scrolls the open screen; false when it did not. */
    public boolean handleScreenScrolling(double amount) {
        ran.add("handleScreenScrolling");
        return false;
    }

    public void onPreRenderScreen() {
        ran.add("onPreRenderScreen");
    }
}
