/*
 * Drives the controller settings screen the way a player would and checks both the rendered labels
 * and the saved JSON file. The screen is opened through the Mod Menu entrypoint with a fixed
 * parent screen. Tests scroll, click rows at their rendered text positions and press keys. They
 * cover saving and reloading changed settings, cycles that wrap, sliders that clamp, tooltips,
 * binding capture with clear, timeout and cancel, and the fallback to defaults for a bad or
 * missing file.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.*;

import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerConfigScreen;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ConfigScreenTest extends GameTestBase {

    /**
     * The parent given to the factory; Done and Escape must return to exactly this instance.
     */
    static final Screen PARENT = new Screen(Component.literal("Mods")) {};

    static void open() {
        // Builds the screen through the registered "modmenu" entrypoint, so ModMenuIntegration's
        // factory is exercised too.
        mc.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0)
                .getModConfigScreenFactory().create(PARENT));
    }

    static Text row(String label) {
        // Scrolls to the top (delta +50), then steps down one notch at a time, at most 60 times,
        // until the label's text lies between y 58 and 159, the band treated as the visible list.
        // Otherwise the test fails.
        mc.screen.mouseScrolled(100, 100, 0, 50);
        for (int i = 0; i < 60; i++) {
            Text t = mc.renderFrame(0, 0).find(label + ": ");
            if (t != null && t.y() >= 58 && t.y() <= 159) {
                return t;
            }
            mc.screen.mouseScrolled(100, 100, 0, -1);
        }
        return fail(label);
    }

    static void shows(String label, String value) {
        row(label);
        assertEquals(label + ": " + value, row(label).text());
    }

    /**
     * The x position picks a part of the row; on the radius slider, x 50 steps the value down and
     * x 359 steps it up.
     */
    static void click(String label, int x, int button) {
        mc.screen.mouseClicked(x, row(label).y(), button);
    }

    static void click(String label) {
        click(label, 100, 0);
    }

    static String file() throws Exception {
        return Files.readString(configFile());
    }

    /** Opened from Mod Menu, settings set by clicks and keys are saved and shown after a reload. */
    @Test
    void settingsChangedInTheScreenAreKept() throws Exception {
        open();
        // The header reads "No Controller Detected" until a gamepad is plugged in, then changes on
        // the next frame.
        assertNotNull(mc.renderFrame(0, 0).find("No Controller Detected"));
        plugGamepad();
        assertNotNull(mc.renderFrame(0, 0).find("Controller Connected"));
        Set<String> seen = new HashSet<>();
        // Scrolls through the whole list and keeps each text's part before ": ", so the 7 section
        // headers marked "▸ " and two known rows can be checked wherever they sit.
        for (int i = 0; i < 50; i++) {
            mc.renderFrame(0, 0).texts.forEach(t -> seen.add(t.text().split(": ")[0]));
            mc.screen.mouseScrolled(100, 100, 0, -1);
        }
        assertEquals(7, seen.stream().filter(s -> s.startsWith("\u25b8 ")).count(), seen.toString());
        assertTrue(seen.containsAll(Set.of("Controller Enabled", "Flying Stamina")), seen.toString());

        click("Out-of-Focus Input");
        // One click at the high end raises the radius by one step of 4, from 16 to 20, shown as
        // "20.00" after the reload.
        click("Target Radius", 359, 0);
        // One click moves the overlay from bottom_left to top_left, the value checked in the file
        // below.
        click("Overlay Position");
        click("Battle Nearest (Keyboard)");
        // 'K' equals GLFW's key code for K, so the captured key is stored and later shown as "K".
        mc.screen.keyPressed('K', 0, 0);
        Text done = mc.renderFrame(0, 0).find("Done");
        mc.screen.mouseClicked(done.x(), done.y(), 0);
        // Done returns to the parent and has saved by then, as the file check right after shows.
        assertSame(PARENT, mc.screen);
        assertTrue(file().contains("\"overlayPosition\": \"top_left\""));

        // Reloading from disk before reopening shows that the values come from the file rather
        // than the instance edited in memory.
        ControllerConfig.load();
        open();
        shows("Out-of-Focus Input", "ON");
        shows("Target Radius", "20.00");
        shows("Overlay Position", "Top Left");
        shows("Battle Nearest (Keyboard)", "K");
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertSame(PARENT, mc.screen);
    }

    /** Cycles wrap, sliders stop at min and max, a hovered row shows its tooltip. */
    @Test
    void cyclesWrapSlidersClampTooltipsShow() throws Exception {
        open();
        for (int i = 0; i < 3; i++) {
            // Controller Selection steps 0, then 1, then wraps to -1, shown as "Any Controller".
            click("Controller Selection");
            assertEquals(i == 2 ? -1 : i, config().selectedControllerIndex);
        }
        shows("Controller Selection", "Any Controller");
        // Four clicks walk the overlay through every corner and wrap back to bottom_left.
        for (String pos : new String[] {"top_left", "top_right", "bottom_right", "bottom_left"}) {
            click("Overlay Position");
            assertEquals(pos, config().overlayPosition);
        }
        shows("Overlay Position", "Bottom Left");

        // Each low-end click lowers the radius by 4: 16, 12, 8, then it stays at the minimum of 8.
        for (int i = 0; i < 3; i++) {
            click("Target Radius", 50, 0);
        }
        assertEquals(8f, config().targetRadius);
        // Each high-end click raises it by 4 from 8 up to 32, where the remaining click is
        // clamped; the saved file holds 32.0.
        for (int i = 0; i < 7; i++) {
            click("Target Radius", 359, 0);
        }
        shows("Target Radius", "32.00");
        assertTrue(file().contains("\"targetRadius\": 32.0"));

        int y = row("Target Radius").y();
        assertNull(mc.renderFrame(0, 0).find("Block radius to search"));
        // The tooltip renders only when the mouse is over the row, here at x 100 on the row's y.
        assertNotNull(mc.renderFrame(100, y).find("Block radius to search for wild Pokemon"));
    }

    /** Gamepad press binds, right-click clears, 5 s idle ends editing; a key binds, Escape cancels. */
    @Test
    void bindingsCaptureClearTimeOutAndCancel() throws Exception {
        open();
        plugGamepad();
        click("Battle Targeted Pokemon");
        shows("Battle Targeted Pokemon", "> Press Button <");
        // While capture is on, the next gamepad press, B (index 1), becomes the binding.
        press(0, 1);
        shows("Battle Targeted Pokemon", "B");
        click("Battle Targeted Pokemon", 100, 1);
        shows("Battle Targeted Pokemon", "-");
        assertTrue(file().contains("\"buttonBattleNearest\": -1"));

        click("Toggle Auto-Targeting");
        // Moves the static editStartTime back six seconds, past the 5-second idle limit. Capture
        // has then ended, so the later X press (index 2) leaves the default Y (3) in place.
        Field start = ControllerConfigScreen.class.getDeclaredField("editStartTime");
        start.setAccessible(true);
        start.setLong(null, System.currentTimeMillis() - 6000);
        shows("Toggle Auto-Targeting", "Y");
        press(0, 2);
        assertEquals(3, config().buttonToggleTargeting);

        click("Battle Nearest (Keyboard)");
        mc.screen.keyPressed('B', 0, 0);
        // The key binding stores the GLFW key code, which for letters equals the character code,
        // so 'B' compares equal.
        assertEquals('B', config().keyBattleNearest);
        click("Battle Nearest (Keyboard)");
        shows("Battle Nearest (Keyboard)", "> Press Key <");
        // Escape during capture cancels it, keeps the previous key and leaves the screen open,
        // unlike Escape outside capture, which returns to the parent.
        mc.screen.keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        shows("Battle Nearest (Keyboard)", "B");
        assertInstanceOf(ControllerConfigScreen.class, mc.screen);
    }

    /** A garbage or missing config file gives the defaults. */
    @Test
    void badOrMissingConfigGivesDefaults() throws Exception {
        // Truncated JSON makes Gson throw; load logs the error and falls back to the defaults, so
        // the radius shows 16.00.
        Files.writeString(configFile(), "{ \"enabled\": fals");
        ControllerConfig.load();
        open();
        shows("Target Radius", "16.00");
        click("Controller Enabled");
        // Toggling a setting saves the default-based config over the broken file.
        assertTrue(file().contains("\"enabled\": false"));
        // With no file at all, load again gives a fresh default instance.
        Files.delete(configFile());
        assertTrue(ControllerConfig.load().enabled);
    }
}
