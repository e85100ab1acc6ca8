package com.example.client.controller;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.lwjgl.glfw.GLFW;

/**
 * Controller state of Cobblemon's PC and pasture screens. Controller mode starts once the
 * controller is used while such a screen is open and ends when that screen closes, so a mouse-only
 * player is never blocked.
 */
public final class PCController {

    private static final float STICK_DEADZONE = 0.15f;

    /** The screen in which the controller was used, null when not in controller mode. */
    private static Screen controllerModeScreen = null;

    private PCController() {
    }

    /**
     * Whether a PC or pasture screen is open and its navigation setting is on.
     */
    public static boolean isNavigationEnabled() {
        Screen screen = Minecraft.getInstance().screen;
        ControllerConfig config = ControllerConfig.get();
        if (screen == null || !config.enabled) {
            return false;
        }
        String screenName = screen.getClass().getName();
        if (screenName.contains("PCGUI")) {
            return config.enablePCNavigation;
        }
        return screenName.contains("PastureGUI") && config.enablePastureNavigation;
    }

    /**
     * Whether the controller has been used in the screen that is open now.
     */
    public static boolean isControllerModeActive() {
        return controllerModeScreen != null && controllerModeScreen == Minecraft.getInstance().screen;
    }

    /**
     * Called every client tick after the controller is polled.
     */
    public static void tick(Minecraft mc) {
        if (controllerModeScreen != mc.screen) {
            controllerModeScreen = null;
        }
        if (controllerModeScreen == null && isNavigationEnabled() && isControllerUsed()) {
            controllerModeScreen = mc.screen;
        }
    }

    private static boolean isControllerUsed() {
        for (int button = 0; button <= GLFW.GLFW_GAMEPAD_BUTTON_LAST; button++) {
            if (ControllerManager.isButtonJustPressed(button)) {
                return true;
            }
        }
        return Math.abs(ControllerManager.getLeftStickX()) > STICK_DEADZONE
            || Math.abs(ControllerManager.getLeftStickY()) > STICK_DEADZONE
            || Math.abs(ControllerManager.getRightStickX()) > STICK_DEADZONE
            || Math.abs(ControllerManager.getRightStickY()) > STICK_DEADZONE;
    }
}
