package com.example.client.controller;

import com.example.ControllerSupportMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * The mod's settings, kept in {@code <config dir>/cobblemon_controller.json}.
 */
public class ControllerConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final String[] BUTTON_NAMES = {
        "A", "B", "X", "Y", "LB", "RB", "Back", "Start", "Guide", "L3", "R3", "D-Up", "D-Right", "D-Down", "D-Left"
    };

    private static ControllerConfig instance;

    // General
    public boolean enabled = true;
    /** GLFW joystick to use; -1 picks the first gamepad present. */
    public int selectedControllerIndex = -1;
    public boolean outOfFocusInput = false;

    // Screen navigation
    public boolean enablePCNavigation = true;
    public boolean enableSummaryNavigation = true;
    public boolean enablePastureNavigation = true;

    // Pokemon targeting
    public boolean enableTargeting = true;
    public float targetRadius = 16.0f;
    /** One of bottom_left, top_left, top_right, bottom_right. */
    public String overlayPosition = "bottom_left";
    public boolean hideOverlay = false;

    // Mount settings
    public boolean autoThirdPersonOnMount = true;
    public float flyingTurnSpeed = 1.0f;
    public float groundMountStaminaMultiplier = 1.0f;
    public float flyingMountStaminaMultiplier = 1.0f;

    // Compatibility
    public boolean blockMidnightControlsInSummary = true;

    // Bindings: gamepad buttons in GLFW order, keys as GLFW key codes; -1 is unbound
    public int buttonBattleNearest = 0;
    public int buttonToggleTargeting = 3;
    public int keyBattleNearest = -1;

    /**
     * The settings, loaded from the config file on first use.
     */
    public static ControllerConfig get() {
        if (instance == null) {
            load();
        }
        return instance;
    }

    /**
     * Reads the config file again; a missing or unreadable file gives the defaults.
     */
    public static ControllerConfig load() {
        Path file = getConfigFile();
        ControllerConfig loaded = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                loaded = GSON.fromJson(reader, ControllerConfig.class);
            } catch (Exception e) {
                ControllerSupportMod.LOGGER.error("Could not read {}, using the defaults", file, e);
            }
        }
        instance = loaded != null ? loaded : new ControllerConfig();
        return instance;
    }

    /**
     * Writes the settings to the config file.
     */
    public void save() {
        Path file = getConfigFile();
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(this));
        } catch (IOException e) {
            ControllerSupportMod.LOGGER.error("Could not write {}", file, e);
        }
    }

    /**
     * Saves, then applies the settings that take effect at run time.
     */
    public void apply() {
        save();
        ControllerManager.forceRescan();
    }

    private static Path getConfigFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(ControllerSupportMod.MOD_ID + ".json");
    }

    public static boolean isOutOfFocusInputEnabled() {
        return get().outOfFocusInput;
    }

    public static boolean isOverlayHidden() {
        return get().hideOverlay;
    }

    public static String getOverlayPosition() {
        return get().overlayPosition;
    }

    public static int getButtonBattleNearest() {
        return get().buttonBattleNearest;
    }

    public static boolean isBlockMidnightControlsInSummary() {
        return get().blockMidnightControlsInSummary;
    }

    public static boolean isSummaryNavigationEnabled() {
        return get().enableSummaryNavigation;
    }

    /**
     * The gamepad name of a button, "-" when unbound.
     */
    public static String getButtonName(int button) {
        if (button < 0) return "-";
        if (button >= BUTTON_NAMES.length) return "Button " + button;
        return BUTTON_NAMES[button];
    }
}
