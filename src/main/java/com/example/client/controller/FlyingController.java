package com.example.client.controller;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * Riding state of the local player: Cobblemon mounts, flying, turn speed and the switch to third
 * person on mounting.
 */
public final class FlyingController {

    private static boolean wasRidingPokemon = false;

    private FlyingController() {
    }

    /**
     * Whether the entity is a Cobblemon Pokemon.
     */
    public static boolean isCobblemonPokemonEntity(Entity entity) {
        return entity instanceof PokemonEntity;
    }

    /**
     * Whether the local player rides a Cobblemon Pokemon that is off the ground.
     */
    public static boolean isRidingFlyingPokemon(Minecraft mc) {
        Entity vehicle = mc.player != null ? mc.player.getVehicle() : null;
        return isCobblemonPokemonEntity(vehicle) && !vehicle.onGround();
    }

    /**
     * Camera turn speed while riding, from the settings.
     */
    public static float getFlyingTurnSpeed() {
        return ControllerConfig.get().flyingTurnSpeed;
    }

    /**
     * Switches to third person on the tick the player mounts a Pokemon, when the setting is on.
     */
    public static void tick(Minecraft mc) {
        boolean ridingPokemon = mc.player != null && isCobblemonPokemonEntity(mc.player.getVehicle());
        if (ridingPokemon && !wasRidingPokemon && ControllerConfig.get().autoThirdPersonOnMount) {
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        }
        wasRidingPokemon = ridingPokemon;
    }
}
