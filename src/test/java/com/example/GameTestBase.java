package com.example;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.client.controller.BindingRegistry;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeEach;
import org.lwjgl.glfw.GLFW;

/**
 * Starts the stand-in game with the mod loaded once per test run, and gives every test a fresh
 * world, default settings and no gamepad.
 */
abstract class GameTestBase {

    static Path configDir;
    static Minecraft mc;

    @BeforeEach
    void freshWorld() throws Exception {
        if (mc == null) {
            configDir = Files.createTempDirectory("config");
            mc = FabricLoaderImpl.launch(configDir);
        }
        GLFW.reset();
        Files.deleteIfExists(configFile());
        ControllerConfig.load();
        BindingRegistry.updateFromConfig();
        ControllerManager.forceRescan();
        BattleChallengePacket.SENT.clear();
        mc.setScreen(null);
        mc.setWindowActive(true);
        mc.options.setCameraType(CameraType.FIRST_PERSON);
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level);
        mc.level.addEntity(mc.player);
        mc.tick();
    }

    static Path configFile() {
        return configDir.resolve("cobblemon_controller.json");
    }

    static ControllerConfig config() {
        return ControllerConfig.get();
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            mc.tick();
        }
    }

    /** A Pokémon in the level at x, y, z; wild when owner is null. Client ones join the client world. */
    static PokemonEntity pokemon(Level level, String species, UUID owner, double x, double y, double z) {
        PokemonEntity entity = new PokemonEntity(level, new Pokemon(species, 10, false, owner));
        entity.setPos(x, y, z);
        if (level instanceof ClientLevel client) {
            client.addEntity(entity);
        }
        return entity;
    }

    /** Plugs in a gamepad at joystick 0 and polls it. */
    static void plugGamepad() {
        GLFW.plugGamepad(GLFW.GLFW_JOYSTICK_1);
        tick(1);
    }

    static void press(int jid, int button) {
        GLFW.setGamepadButton(jid, button, true);
        tick(1);
        GLFW.setGamepadButton(jid, button, false);
        tick(1);
    }
}
