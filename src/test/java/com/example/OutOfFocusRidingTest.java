/*
 * Checks riding a Pokémon with the left stick while the window is unfocused. The tests cover how
 * the stick becomes the player's movement input, when a mount is marked as controlled, how each
 * way of stopping resets input, what the server ticker does with marked mounts, and when the mouse
 * is grabbed. rideUnfocused builds the shared setup, and the tests read mc.player.zza and xxa or
 * the marks in OutOfFocusRidingTracker.
 */
package com.example;

import static com.example.network.OutOfFocusRidingTracker.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.MouseHandler;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;

class OutOfFocusRidingTest extends GameTestBase {

    /**
     * Sets up an unfocused ride with the stick at x and glfwY and returns the mount after three
     * ticks. It dismounts first, so loops can call it again for a new mount. flying decides
     * whether the mount is off the ground.
     */
    static PokemonEntity rideUnfocused(float x, float glfwY, boolean flying) {
        mc.player.stopRiding();
        config().outOfFocusInput = true;
        mc.setWindowActive(false);
        plugGamepad();
        stick(x, glfwY);
        PokemonEntity mount = pokemon(mc.level, "Charizard", UUID.randomUUID(), 0, 64, 0);
        mount.setOnGround(!flying);
        mc.player.startRiding(mount);
        tick(3);
        return mount;
    }

    /**
     * GLFW reports stick forward as negative Y, so a glfwY of -1 gives a zza of 1.
     */
    static void stick(float x, float glfwY) {
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_LEFT_X, x);
        setGamepadAxis(0, GLFW_GAMEPAD_AXIS_LEFT_Y, glfwY);
    }

    static LivingEntity rider(ServerLevel level, Entity vehicle) {
        LivingEntity rider = new LivingEntity(level) {};
        rider.startRiding(vehicle);
        return rider;
    }

    /** Stick forward while unfocused flies the mount forward on the client and the server. */
    @Test
    void leftStickFliesTheMountOutOfFocus() {
        PokemonEntity mount = rideUnfocused(0, -1, true);
        assertEquals(1, mc.player.zza);
        assertTrue(isControlled(mount.getId()));
        assertSame(mc.player, mount.getControllingPassenger());
        assertTrue(mount.isControlledByLocalInstance());
        assertTrue(mount.position().z > 0 && mount.position().x == 0, mount.position().toString());

        ServerLevel server = new ServerLevel();
        PokemonEntity serverMount = pokemon(server, "Charizard", UUID.randomUUID(), 0, 64, 0);
        // Giving the server mount the client mount's id makes it count as marked, since the client
        // marked that id in the same tracker.
        serverMount.setId(mount.getId());
        server.addFreshEntity(serverMount);
        LivingEntity rider = rider(server, serverMount);
        rider.zza = mc.player.zza;
        // One server tick with the rider's zza of 1 moves the mount from 0 to exactly 1 along z.
        server.tick(() -> true);
        assertSame(rider, serverMount.getControllingPassenger());
        assertEquals(1, serverMount.position().z, 1e-6);
    }

    /** Radial deadzone 0.15 rescaled to 0..1; stick right strafes negative. */
    @Test
    void deadzoneAndScaling() {
        // At (-0.1, -0.1) the stick's length is about 0.141, inside the 0.15 deadzone, so both
        // inputs are 0.
        rideUnfocused(-0.1f, -0.1f, true);
        assertEquals(0, mc.player.zza + mc.player.xxa, 1e-6);
        // A length of 0.575 rescales as (0.575 - 0.15) / (1 - 0.15) = 0.5.
        stick(0, -0.575f);
        tick(2);
        assertEquals(0.5f, mc.player.zza, 1e-5);
        // Full right gives an xxa of -1, because strafing to the right is negative.
        stick(1, 0);
        tick(2);
        assertEquals(-1, mc.player.xxa, 1e-5);
    }

    /** Grounded: nothing marked. Each way of stopping: input reset once, unmarked, mount stops. */
    @Test
    void groundedAndEachWayOfStopping() {
        PokemonEntity grounded = rideUnfocused(0, -1, false);
        assertFalse(isControlled(grounded.getId()));
        assertEquals(0, mc.player.zza, 1e-6);
        // Each stop either refocuses the window, turns the setting off or unplugs the gamepad; the
        // next rideUnfocused call undoes it.
        List<Runnable> stops = List.of(() -> mc.setWindowActive(true), () -> config().outOfFocusInput = false,
                () -> unplugGamepad(0));
        for (Runnable stop : stops) {
            PokemonEntity mount = rideUnfocused(0, -1, true);
            assertTrue(isControlled(mount.getId()));
            stop.run();
            tick(2);
            assertEquals(0, mc.player.zza, 1e-6);
            assertFalse(isControlled(mount.getId()));
            double z = mount.position().z;
            // Writing 0.5 after the stop and seeing it survive three ticks shows that input is
            // cleared once, not every tick, while the unmarked mount stays where it is.
            mc.player.zza = 0.5f;
            tick(3);
            assertEquals(0.5f, mc.player.zza);
            assertEquals(z, mount.position().z);
        }
    }

    /** The world-tick ticker gives only marked Pokémon their first passenger, if living, as controller. */
    @Test
    void serverTickerOnlyForMarkedPokemonWithLivingFirstPassenger() {
        ServerLevel server = new ServerLevel();
        PokemonEntity marked = pokemon(server, "A", null, 0, 0, 0);
        PokemonEntity unmarked = pokemon(server, "B", null, 0, 0, 0);
        PokemonEntity objectFirst = pokemon(server, "C", null, 0, 0, 0);
        LivingEntity notPokemon = new LivingEntity(server) {};
        // A plain entity mounts first, so objectFirst's first passenger is not living even though
        // a living rider follows.
        new Entity(server) {}.startRiding(objectFirst);
        LivingEntity rider = rider(server, marked);
        rider(server, unmarked);
        rider(server, objectFirst);
        rider(server, notPokemon);
        List<LivingEntity> vehicles = List.of(marked, unmarked, objectFirst, notPokemon);
        vehicles.forEach(server::addFreshEntity);
        List.of(marked, objectFirst, notPokemon).forEach(e -> markAsControlled(e.getId()));
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(server);
        // Marks are cleared right after the tick because freshWorld does not reset the tracker, so
        // they would carry into later tests.
        vehicles.forEach(e -> unmarkAsControlled(e.getId()));
        assertSame(rider, marked.getControllingPassenger());
        // The unmarked mount, the mount whose first passenger is not living and the marked vehicle
        // that is not a Pokémon all get no controller.
        vehicles.subList(1, 4).forEach(e -> assertNull(e.getControllingPassenger()));
    }

    /** Unfocused, the mouse is grabbed only with the setting on and a gamepad connected. */
    @Test
    void mouseGrabRule() {
        mc.setWindowActive(false);
        plugGamepad();
        assertFalse(grabs());
        config().outOfFocusInput = true;
        assertTrue(grabs());
        unplugGamepad(0);
        // The tick lets the manager notice the unplug before the grab check.
        tick(1);
        assertFalse(grabs());
    }

    static boolean grabs() {
        // A new MouseHandler is asked to grab each time, so no earlier grab state carries over.
        MouseHandler mouse = new MouseHandler(mc);
        mouse.grabMouse();
        return mouse.isMouseGrabbed();
    }
}
