package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import eu.midnightdust.midnightcontrols.client.MidnightInput;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class ScreenGuardTest extends GameTestBase {

    static class FakeScreen extends Screen {
        int clicks;

        FakeScreen() {
            super(Component.literal(""));
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            clicks++;
            return true;
        }
    }

    static class FakePCGUI extends FakeScreen {}

    static class FakePastureGUI extends FakeScreen {}

    static class FakeSummary extends FakeScreen {}

    static class FakeBattleSummary extends FakeScreen {}

    /** Opens the screen and tells whether a click reaches it, before and after a controller button. */
    static boolean[] clicksPass(FakeScreen screen) {
        mc.setScreen(screen);
        tick(1);
        boolean before = click(screen);
        press(0, 0);
        return new boolean[] {before, click(screen)};
    }

    static boolean click(FakeScreen screen) {
        int clicks = screen.clicks;
        mc.mouseHandler.onPress(mc.getWindow().getWindow(), 0, 1, 0);
        return screen.clicks > clicks;
    }

    /** Calls every hooked MidnightInput method; true when all were skipped and scrolling answered true. */
    static boolean midnightBlocked() {
        MidnightInput input = new MidnightInput();
        input.tick();
        input.tickController();
        input.tickCameraStick();
        input.handleButton(0, 1, 0);
        input.handleJoystickAxis(0, 1.0f);
        input.handleLook(1.0f, 1.0f);
        input.onPreRenderScreen();
        boolean scrolled = input.handleScreenScrolling(1.0);
        if (input.ran.isEmpty() && scrolled) {
            return true;
        }
        assertEquals(List.of("tick", "tickController", "tickCameraStick", "handleButton", "handleJoystickAxis",
                "handleLook", "onPreRenderScreen", "handleScreenScrolling"), input.ran);
        assertFalse(scrolled);
        return false;
    }

    static boolean jumps() {
        mc.player.setOnGround(true);
        mc.player.setJumping(true);
        double y = mc.player.position().y;
        tick(1);
        mc.player.setJumping(false);
        return mc.player.position().y > y;
    }

    /** PC screen: clicks pass until the controller is used, then are blocked until the screen closes; MidnightControls held off. */
    @Test
    void pcScreenInControllerModeBlocksClicksAndMidnightControls() {
        plugGamepad();
        assertFalse(midnightBlocked());
        FakePCGUI pc = new FakePCGUI();
        boolean[] passes = clicksPass(pc);
        assertTrue(passes[0]);
        assertFalse(passes[1]);
        assertTrue(midnightBlocked());

        mc.setScreen(null);
        tick(1);
        assertFalse(midnightBlocked());
        mc.setScreen(pc);
        assertTrue(click(pc));
    }

    /** Each navigation setting guards only its own screen; with it off, clicks pass and MidnightControls runs. */
    @Test
    void pcAndPastureSettingsGuardTheirOwnScreens() {
        plugGamepad();
        config().enablePCNavigation = false;
        assertTrue(clicksPass(new FakePCGUI())[1]);
        assertFalse(midnightBlocked());
        assertFalse(clicksPass(new FakePastureGUI())[1]);
        assertTrue(midnightBlocked());

        config().enablePCNavigation = true;
        config().enablePastureNavigation = false;
        assertTrue(clicksPass(new FakePastureGUI())[1]);
        assertFalse(midnightBlocked());
        assertFalse(clicksPass(new FakePCGUI())[1]);
        assertTrue(midnightBlocked());
    }

    /** Summary screens hold off MidnightControls only with both settings on, battle summaries never. */
    @Test
    void summaryBlocksMidnightControlsWithBothSettingsButNotInBattle() {
        mc.setScreen(new FakeSummary());
        assertTrue(midnightBlocked());
        config().blockMidnightControlsInSummary = false;
        assertFalse(midnightBlocked());
        config().blockMidnightControlsInSummary = true;
        config().enableSummaryNavigation = false;
        assertFalse(midnightBlocked());
        config().enableSummaryNavigation = true;
        mc.setScreen(new FakeBattleSummary());
        assertFalse(midnightBlocked());
    }

    /** Jumping is blocked in PC and pasture screens and works with no screen or another screen. */
    @Test
    void jumpingIsBlockedOnlyInPcAndPastureScreens() {
        assertTrue(jumps());
        mc.setScreen(new FakePCGUI());
        assertFalse(jumps());
        mc.setScreen(new FakePastureGUI());
        assertFalse(jumps());
        mc.setScreen(new FakeSummary());
        assertTrue(jumps());
        mc.setScreen(null);
        assertTrue(jumps());
    }
}
