package com.example;

import static net.minecraft.client.CameraType.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.client.controller.ControllerConfigScreen;

import java.util.UUID;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.GuiGraphics.Text;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class ControllerCameraTest extends GameTestBase {

    static final float[] NONE = {0, 0};

    static PokemonEntity mount() {
        PokemonEntity mount = pokemon(mc.level, "Charizard", UUID.randomUUID(), 0, 64, 0);
        mc.player.startRiding(mount);
        return mount;
    }

    static void stick(float x, float y) {
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_RIGHT_X, x);
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_RIGHT_Y, y);
    }

    /** One tick and one frame 1/60 s after the last; returns the change of yaw and pitch. */
    static float[] frame() {
        return frame(1 / 60.0);
    }

    static float[] frame(double seconds) {
        tick(1);
        float yaw = mc.player.getYRot(), pitch = mc.player.getXRot();
        glfwSetTime(glfwGetTime() + seconds);
        mc.renderFrame(0, 0);
        return new float[] {mc.player.getYRot() - yaw, mc.player.getXRot() - pitch};
    }

    static float[] turn(float x, float y) {
        stick(x, y);
        return frame();
    }

    /** Riding, the right stick turns yaw and pitch; "Flying Turn Speed" raised in the screen applies at once. */
    @Test
    void rightStickTurnsTheRiderScaledByTurnSpeed() {
        plugGamepad();
        mount();
        assertArrayEquals(new float[] {1.2f, 0}, turn(1, 0), 1e-4f);
        assertArrayEquals(new float[] {0, 0.9f}, turn(0, 1), 1e-4f);
        stick(0, 0);

        mc.setScreen(new ControllerConfigScreen(null));
        for (int i = 0; i < 30 && mc.renderFrame(0, 0).find("Flying Turn Speed") == null; i++) {
            mc.screen.mouseScrolled(200, 100, 0, -1);
        }
        mc.screen.mouseScrolled(200, 100, 0, -1);
        GuiGraphics g = mc.renderFrame(0, 0);
        int rowY = g.find("Flying Turn Speed").y();
        Text plus = g.texts.stream().filter(t -> t.text().equals("+") && t.y() == rowY).findFirst().get();
        for (int i = 0; i < 4; i++) {
            mc.screen.mouseClicked(plus.x(), plus.y(), 0);
        }
        assertNotNull(mc.renderFrame(0, 0).find("Flying Turn Speed: 2.00x"));
        mc.screen.onClose();

        assertArrayEquals(new float[] {-2.4f, 0}, turn(-1, 0), 1e-4f);
        assertArrayEquals(new float[] {0, -1.8f}, turn(0, -1), 1e-4f);
    }

    /** The turn follows the time since the last frame, not the number of frames. */
    @Test
    void stickTurnScalesWithFrameTime() {
        plugGamepad();
        mount();
        stick(1, 0);
        assertArrayEquals(new float[] {2.4f, 0}, frame(1 / 30.0), 1e-4f);
        assertArrayEquals(new float[] {0.6f, 0}, frame(1 / 120.0), 1e-4f);
    }

    /** Radial deadzone 0.15, rescaled, then the 1.8 response curve; x8 yaw, x6 pitch. */
    @Test
    void deadzoneAndResponseCurve() {
        plugGamepad();
        mount();
        assertArrayEquals(NONE, turn(0.1f, 0.1f));
        float half = (float) Math.pow(0.5, 1.8);
        assertArrayEquals(new float[] {half * 1.2f, 0}, turn(0.575f, 0), 1e-4f);
        assertArrayEquals(new float[] {0, -half * 0.9f}, turn(0, -0.575f), 1e-4f);
    }

    /** No stick turn when not riding, riding a non-Pokémon, or without a controller; the mouse still turns. */
    @Test
    void noStickTurnUnlessRidingAPokemonWithAController() {
        plugGamepad();
        assertArrayEquals(NONE, turn(1, 1));
        LivingEntity horse = new LivingEntity(mc.level) {};
        mc.level.addEntity(horse);
        mc.player.startRiding(horse);
        assertArrayEquals(NONE, turn(1, 1));
        mount();
        stick(1, 1);
        unplugGamepad(0);
        assertArrayEquals(NONE, frame());
        mc.mouseHandler.onMove(1, 0, 0);
        frame();
        mc.mouseHandler.onMove(1, 100, 0);
        assertArrayEquals(new float[] {15, 0}, frame(), 1e-4f);
    }

    /** "Auto Third Person" switches to third person once on mounting; off, the camera stays. */
    @Test
    void autoThirdPersonOnMount() {
        config().autoThirdPersonOnMount = true;
        PokemonEntity mount = mount();
        tick(1);
        assertEquals(THIRD_PERSON_BACK, mc.options.getCameraType());
        mc.options.setCameraType(FIRST_PERSON);
        tick(2);
        assertEquals(FIRST_PERSON, mc.options.getCameraType());
        mc.player.stopRiding();
        tick(1);
        config().autoThirdPersonOnMount = false;
        mc.player.startRiding(mount);
        tick(1);
        assertEquals(FIRST_PERSON, mc.options.getCameraType());
    }
}
