// Stand-in for LWJGL's GLFW (no window, keyboard or gamepad device exists here): key names, key
// state, gamepads that a run plugs in, moves and presses, and a timer that the run sets.
package org.lwjgl.glfw;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_JOYSTICK_1 = 0;
    public static final int GLFW_JOYSTICK_LAST = 15;
    public static final int GLFW_GAMEPAD_AXIS_LEFT_X = 0;
    public static final int GLFW_GAMEPAD_AXIS_LEFT_Y = 1;
    public static final int GLFW_GAMEPAD_AXIS_RIGHT_X = 2;
    public static final int GLFW_GAMEPAD_AXIS_RIGHT_Y = 3;
    public static final int GLFW_GAMEPAD_BUTTON_LAST = 14;

    private static final Map<Integer, GLFWGamepadState> GAMEPADS = new HashMap<>();
    private static final Set<Integer> KEYS_DOWN = new HashSet<>();
    private static double time;

    private GLFW() {
    }

    public static synchronized boolean glfwJoystickIsGamepad(int jid) {
        return GAMEPADS.containsKey(jid);
    }

    /** Copies the gamepad's buttons and axes into the state; false when no gamepad is at jid. */
    public static synchronized boolean glfwGetGamepadState(int jid, GLFWGamepadState state) {
        GLFWGamepadState pad = GAMEPADS.get(jid);
        if (pad == null) {
            return false;
        }
        System.arraycopy(pad.buttons, 0, state.buttons, 0, pad.buttons.length);
        System.arraycopy(pad.axes, 0, state.axes, 0, pad.axes.length);
        return true;
    }

    public static synchronized int glfwGetKey(long window, int key) {
        return KEYS_DOWN.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** The printable name of a key (lower case), or null for keys that print nothing. */
    public static String glfwGetKeyName(int key, int scancode) {
        return key > 32 && key < 97 ? String.valueOf((char) key).toLowerCase() : null;
    }

    /** Seconds on the timer; it does not run on its own, only the run moves it with glfwSetTime. */
    public static synchronized double glfwGetTime() {
        return time;
    }

    // === The run's hands on the devices ===

    public static synchronized void glfwSetTime(double seconds) {
        time = seconds;
    }

    public static synchronized void plugGamepad(int jid) {
        GAMEPADS.put(jid, new GLFWGamepadState());
    }

    public static synchronized void unplugGamepad(int jid) {
        GAMEPADS.remove(jid);
    }

    public static synchronized void setGamepadAxis(int jid, int axis, float value) {
        GAMEPADS.get(jid).axes[axis] = value;
    }

    public static synchronized void setGamepadButton(int jid, int button, boolean down) {
        GAMEPADS.get(jid).buttons[button] = (byte) (down ? GLFW_PRESS : GLFW_RELEASE);
    }

    public static synchronized void setKey(int key, boolean down) {
        if (down) {
            KEYS_DOWN.add(key);
        } else {
            KEYS_DOWN.remove(key);
        }
    }

    /** Unplugs every gamepad and releases every key. */
    public static synchronized void reset() {
        GAMEPADS.clear();
        KEYS_DOWN.clear();
    }
}
