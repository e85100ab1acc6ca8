package com.example.client.controller;

import java.util.Arrays;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWGamepadState;

/**
 * Polls the selected gamepad through GLFW once a client tick.
 */
public final class ControllerManager {

    private static final int BUTTON_COUNT = GLFW.GLFW_GAMEPAD_BUTTON_LAST + 1;

    private static final GLFWGamepadState STATE = GLFWGamepadState.create();
    private static final boolean[] buttons = new boolean[BUTTON_COUNT];
    private static final boolean[] previousButtons = new boolean[BUTTON_COUNT];
    private static final float[] axes = new float[4];

    /** The joystick read at the latest poll, -1 when none. */
    private static int joystick = -1;

    private ControllerManager() {
    }

    /**
     * Reads the gamepad; called once a client tick.
     */
    public static void tick() {
        System.arraycopy(buttons, 0, previousButtons, 0, BUTTON_COUNT);
        poll();
    }

    /**
     * Picks the joystick again from the settings and forgets the button history, so a button held
     * now does not count as just pressed.
     */
    public static void forceRescan() {
        joystick = -1;
        poll();
        System.arraycopy(buttons, 0, previousButtons, 0, BUTTON_COUNT);
    }

    private static void poll() {
        ControllerConfig config = ControllerConfig.get();
        joystick = config.enabled ? findJoystick(config.selectedControllerIndex) : -1;
        if (joystick < 0 || !GLFW.glfwGetGamepadState(joystick, STATE)) {
            joystick = -1;
            Arrays.fill(buttons, false);
            Arrays.fill(axes, 0.0f);
            return;
        }
        for (int b = 0; b < BUTTON_COUNT; b++) {
            buttons[b] = STATE.buttons(b) == GLFW.GLFW_PRESS;
        }
        for (int a = 0; a < axes.length; a++) {
            axes[a] = STATE.axes(a);
        }
    }

    private static int findJoystick(int selected) {
        if (selected >= 0) {
            return GLFW.glfwJoystickIsGamepad(selected) ? selected : -1;
        }
        for (int jid = GLFW.GLFW_JOYSTICK_1; jid <= GLFW.GLFW_JOYSTICK_LAST; jid++) {
            if (GLFW.glfwJoystickIsGamepad(jid)) {
                return jid;
            }
        }
        return -1;
    }

    /**
     * Whether controller support is enabled and the selected gamepad is present.
     */
    public static boolean isControllerConnected() {
        return joystick >= 0;
    }

    public static float getLeftStickX() {
        return axes[GLFW.GLFW_GAMEPAD_AXIS_LEFT_X];
    }

    /**
     * Forward is positive (GLFW reports up as -1).
     */
    public static float getLeftStickY() {
        return -axes[GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y];
    }

    public static float getRightStickX() {
        return axes[GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X];
    }

    /**
     * As GLFW reports it: down is positive.
     */
    public static float getRightStickY() {
        return axes[GLFW.GLFW_GAMEPAD_AXIS_RIGHT_Y];
    }

    /**
     * Whether the button is down at the latest poll and was up at the one before.
     */
    public static boolean isButtonJustPressed(int button) {
        return button >= 0 && button < BUTTON_COUNT && buttons[button] && !previousButtons[button];
    }
}
