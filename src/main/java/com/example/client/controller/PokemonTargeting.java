package com.example.client.controller;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * Finds the nearest wild Pokemon around the player once a client tick.
 */
public final class PokemonTargeting {

    private static Entity nearest = null;

    private PokemonTargeting() {
    }

    /**
     * The nearest wild Pokemon found at the latest tick, or null (always null with targeting off).
     */
    public static Entity getNearestPokemon() {
        return ControllerConfig.get().enableTargeting ? nearest : null;
    }

    /**
     * Looks for the nearest Pokemon without an owner within the target radius.
     */
    public static void tick(Minecraft mc) {
        nearest = null;
        ControllerConfig config = ControllerConfig.get();
        if (!config.enableTargeting || mc.player == null || mc.level == null) {
            return;
        }
        float bestDistance = config.targetRadius;
        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof PokemonEntity pokemon && pokemon.getPokemon().getOwnerUUID() == null) {
                float distance = entity.distanceTo(mc.player);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    nearest = entity;
                }
            }
        }
    }
}
