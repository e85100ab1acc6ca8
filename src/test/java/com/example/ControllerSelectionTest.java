/*
 * Drives gamepad selection through the settings screen and the input reader against simulated GLFW
 * joysticks, then checks that the master toggle switches every controller feature together. Each
 * test plugs joysticks, sets axes or buttons, advances client ticks and reads back
 * ControllerManager's stick, button and connection state or the text a rendered frame shows. The
 * selection row changes only when its current label is clicked, so the order of clicks fixes which
 * joystick is chosen.
 */
package com.example;

import static com.example.client.controller.ControllerManager.getLeftStickX;
import static com.example.client.controller.ControllerManager.isButtonJustPressed;
import static com.example.client.controller.ControllerManager.isControllerConnected;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_GAMEPAD_AXIS_LEFT_X;
import static org.lwjgl.glfw.GLFW.GLFW_GAMEPAD_AXIS_LEFT_Y;
import static org.lwjgl.glfw.GLFW.GLFW_GAMEPAD_AXIS_RIGHT_X;
import static org.lwjgl.glfw.GLFW.setGamepadAxis;
import static org.lwjgl.glfw.GLFW.setGamepadButton;
import static org.lwjgl.glfw.GLFW.unplugGamepad;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.client.controller.ControllerConfigScreen;
import com.example.client.controller.ControllerManager;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ControllerSelectionTest extends GameTestBase {

    /** Clicks the settings row showing the text. */
    static void click(String label) {
        // Renders a frame with the mouse at 0,0 and looks up the drawn text, so the label must be
        // on screen right now or there is nothing to aim at.
        GuiGraphics.Text row = mc.renderFrame(0, 0).find(label);
        // Clicks one pixel inside the text's top-left corner with button 0, the left button.
        mc.screen.mouseClicked(row.x() + 1, row.y() + 1, 0);
    }

    /** "Controller 1" reads joystick 1 at once, not joystick 0; unplug and replug are followed. */
    @Test
    void selectingController1ReadsItsInputAtOnce() {
        GLFW.plugGamepad(0);
        GLFW.plugGamepad(1);
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_LEFT_X, 0.5f);
        setGamepadAxis(1, GLFW_GAMEPAD_AXIS_LEFT_X, -0.8f);
        mc.setScreen(new ControllerConfigScreen(null));
        tick(1);
        // With Any chosen, joystick 0 is read because it is the first one present.
        assertEquals(0.5f, getLeftStickX());

        // Each click advances the row from Any to Controller 0 to Controller 1, since each label
        // must be drawn for find to locate it; after two clicks joystick 1 is selected.
        click("Any Controller");
        click("Controller 0");
        // No tick runs after the clicks, so joystick 1's -0.8 must be read immediately.
        assertEquals(-0.8f, getLeftStickX());
        setGamepadButton(0, 0, true);
        setGamepadButton(1, 1, true);
        tick(1);
        // Only the selected joystick's buttons count: button 0 on joystick 0 goes unseen, while
        // button 1 on joystick 1 is just pressed.
        assertFalse(isButtonJustPressed(0));
        assertTrue(isButtonJustPressed(1));

        unplugGamepad(1);
        tick(1);
        // Losing the selected joystick shows the no-controller text after one poll, and replugging
        // it restores the connection one tick later.
        assertNotNull(mc.renderFrame(0, 0).find("No Controller Detected"));
        GLFW.plugGamepad(1);
        tick(1);
        assertTrue(isControllerConnected());

        // From Controller 1 the row wraps to Any and then to Controller 0, which again reads 0.5
        // from joystick 0.
        click("Controller 1");
        click("Any Controller");
        assertNotNull(mc.renderFrame(0, 0).find("Controller 0"));
        assertEquals(0.5f, getLeftStickX());
    }

    /** "Any" takes the first gamepad present; a selected joystick that is absent is not connected. */
    @Test
    void anyPicksFirstPresentAndAbsentSelectionIsNotConnected() {
        GLFW.plugGamepad(1);
        setGamepadAxis(1, GLFW_GAMEPAD_AXIS_LEFT_X, -0.8f);
        tick(1);
        // Only joystick 1 is plugged, so Any picks it over the empty slot 0.
        assertEquals(-0.8f, getLeftStickX());
        // The index is written straight into the config rather than through the screen, and
        // forceRescan makes the manager take it up before the assert with no tick in between;
        // joystick 0 is absent, so nothing counts as connected.
        config().selectedControllerIndex = 0;
        ControllerManager.forceRescan();
        assertFalse(isControllerConnected());
    }

    /** Master toggle off: no riding input, camera, battle binding or PC click guard acts; on again, all do. */
    @Test
    void masterToggleOffStopsEverythingAndOnBringsItBack() {
        // Out-of-focus input with an inactive window sends riding input down the unfocused path,
        // and the mount is kept off the ground because a grounded mount gets no stick input there.
        config().outOfFocusInput = true;
        mc.setWindowActive(false);
        PokemonEntity mount = pokemon(mc.level, "Charizard", UUID.randomUUID(), 0, 70, 0);
        mount.setOnGround(false);
        mc.player.startRiding(mount);
        // A wild Pidgey nearby and a Pokémon in party slot 0 give the battle binding a wild target
        // and a party member.
        pokemon(mc.level, "Pidgey", null, 3, 70, 0);
        CobblemonClient.INSTANCE.getStorage().getMyParty().set(0, new Pokemon("Pikachu", 5, false, UUID.randomUUID()));
        GLFW.plugGamepad(0);
        // A negative left Y is stick forward, and a right X of 1 turns the camera.
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_LEFT_Y, -1.0f);
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_RIGHT_X, 1.0f);

        // The disabled pass runs first, and each pass re-reads z and yaw, so it compares only its
        // own movement.
        for (boolean enabled : new boolean[] {false, true}) {
            config().enabled = enabled;
            config().apply();
            double z = mount.position().z;
            float yaw = mc.player.getYRot();
            tick(3);
            // The clock moves forward a 60th of a second before the frame, so the rendered frame
            // has elapsed time to work with.
            GLFW.glfwSetTime(GLFW.glfwGetTime() + 1 / 60.0);
            mc.renderFrame(0, 0);
            press(0, 0);
            // Button 0 is pressed again with the PC screen open, which puts the screen in
            // controller mode so that the following mouse click is blocked.
            ScreenGuardTest.FakePCGUI pc = new ScreenGuardTest.FakePCGUI();
            mc.setScreen(pc);
            press(0, 0);
            mc.mouseHandler.onPress(mc.getWindow().getWindow(), 0, 1, 0);
            mc.setScreen(null);

            assertEquals(enabled, isControllerConnected());
            assertEquals(enabled, mount.position().z != z, "riding");
            assertEquals(enabled, mc.player.getYRot() != yaw, "camera");
            // SENT is not cleared between passes, so a count of 1 in the second pass also proves
            // that the disabled pass sent none.
            assertEquals(enabled ? 1 : 0, BattleChallengePacket.SENT.size(), "battle");
            assertEquals(enabled ? 0 : 1, pc.clicks, "click guard");
        }
    }
}
