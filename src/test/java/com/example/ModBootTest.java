/*
 * Boots the game with the mod and checks that every mixin applied and that each entrypoint (server
 * tick, client tick and the Mod Menu factory) reaches the mod's code.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.client.controller.ControllerConfigScreen;
import com.example.client.controller.ControllerManager;
import com.example.network.OutOfFocusRidingTracker;
import com.terraformersmc.modmenu.api.ModMenuApi;

import eu.midnightdust.midnightcontrols.client.MidnightInput;

import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.impl.launch.MixinAgent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class ModBootTest extends GameTestBase {

    @Test
    void loaderAppliesEveryMixinAndCallsEveryEntrypoint() {
        // Constructing MidnightInput loads that class, so a mixin aimed at it can be applied
        // before the count.
        new MidnightInput();
        // APPLIED entries are cut to their first space-separated word and deduplicated, and 11
        // distinct names are expected; the whole list is the failure message.
        assertEquals(11, MixinAgent.APPLIED.stream().map(a -> a.split(" ")[0]).collect(Collectors.toSet()).size(),
                MixinAgent.APPLIED.toString());
        assertTrue(MixinAgent.FAILURES.isEmpty(), MixinAgent.FAILURES.toString());

        // main: the server ticker runs on the end of the world tick
        ServerLevel server = new ServerLevel();
        PokemonEntity mount = pokemon(server, "Charizard", UUID.randomUUID(), 0, 0, 0);
        LivingEntity rider = new LivingEntity(server) {};
        rider.startRiding(mount);
        // With the mount marked, the end-of-world-tick handler must make the living rider its
        // controller.
        OutOfFocusRidingTracker.markAsControlled(mount.getId());
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(server);
        assertSame(rider, mount.getControllingPassenger());

        // client: the client tick polls the controller
        GLFW.plugGamepad(GLFW.GLFW_JOYSTICK_1);
        tick(1);
        // One client tick is enough for the controller poll to see the plugged gamepad.
        assertTrue(ControllerManager.isControllerConnected());

        // modmenu: its factory opens the settings screen
        ModMenuApi modMenu = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // The factory is given a null parent screen.
        assertInstanceOf(ControllerConfigScreen.class, modMenu.getModConfigScreenFactory().create(null));
    }
}
