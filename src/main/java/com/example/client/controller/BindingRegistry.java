/*
 * Turns gamepad buttons and a keyboard key into actions on each client tick: challenging the
 * targeted wild Pokemon to a battle, or switching targeting on and off. Button bindings are cached
 * in fields by updateFromConfig, but the key binding is read from the config on every tick.
 * Buttons count as pressed through ControllerManager's just-pressed check, and the key counts as
 * pressed through battleKeyWasDown. Both rely on ControllerManager and PokemonTargeting having
 * already run earlier in the same tick.
 */
package com.example.client.controller;

import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.storage.ClientStorageManager;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.example.ControllerSupportMod;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;

/**
 * The controller and keyboard bindings, acted on each client tick while no screen is open.
 */
public final class BindingRegistry {

    /**
     * Stays -1 until updateFromConfig runs; isButtonJustPressed rejects negative indexes, so an
     * unbound button never fires.
     */
    private static int battleButton = -1;
    private static int toggleTargetingButton = -1;
    /**
     * The key's state at the previous tick, so holding the key battles only on the first tick it
     * is down.
     */
    private static boolean battleKeyWasDown = false;

    private BindingRegistry() {
    }

    /**
     * Takes the controller bindings from the config.
     */
    public static void updateFromConfig() {
        ControllerConfig config = ControllerConfig.get();
        battleButton = config.buttonBattleNearest;
        toggleTargetingButton = config.buttonToggleTargeting;
    }

    /**
     * Called every client tick after the controller is polled and the target is found.
     */
    public static void tick(Minecraft mc) {
        ControllerConfig config = ControllerConfig.get();
        // A negative key code means unbound and is checked first, so glfwGetKey is never queried
        // with it.
        boolean battleKeyDown = config.keyBattleNearest >= 0
            && GLFW.glfwGetKey(mc.getWindow().getWindow(), config.keyBattleNearest) == GLFW.GLFW_PRESS;
        boolean battleKeyPressed = battleKeyDown && !battleKeyWasDown;
        // Updated before the screen check, so a key held while a screen closes does not count as a
        // fresh press afterwards.
        battleKeyWasDown = battleKeyDown;

        if (mc.screen != null) {
            return;
        }
        if (ControllerManager.isButtonJustPressed(battleButton) || battleKeyPressed) {
            battleTargetedPokemon();
        }
        if (ControllerManager.isButtonJustPressed(toggleTargetingButton)) {
            // Flips the shared config instance and saves it at once; when turned off,
            // PokemonTargeting.getNearestPokemon returns null from then on.
            config.enableTargeting = !config.enableTargeting;
            config.save();
        }
    }

    /**
     * Challenges the targeted wild Pokemon with the selected party Pokemon.
     */
    private static void battleTargetedPokemon() {
        Entity target = PokemonTargeting.getNearestPokemon();
        ClientStorageManager storage = CobblemonClient.INSTANCE.getStorage();
        Pokemon selected = storage.getMyParty().get(storage.getSelectedSlot());
        if (target == null || selected == null) {
            return;
        }
        // The challenge names the target by entity id and the partner by UUID, always in singles
        // format.
        new BattleChallengePacket(target.getId(), selected.getUuid(), BattleFormat.Companion.getGEN_9_SINGLES()).sendToServer();
        ControllerSupportMod.LOGGER.debug("Challenged entity {} to a battle", target.getId());
    }
}
