package com.example.mixin.client;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(value = PokemonEntity.class, remap = false)
public class PokemonEntityTravelMixin {

    /**
     * Redirect the first call to getControllingPassenger() in travel() method.
     * Instead of using method injection, we use @Redirect to completely replace the method call.
     */
    @Redirect(
        method = "travel",
        at = @At(
            value = "INVOKE",
            target = "Lcom/cobblemon/mod/common/entity/pokemon/PokemonEntity;getControllingPassenger()Lnet/minecraft/world/entity/LivingEntity;",
            ordinal = 0
        ),
        remap = false
    )
    private LivingEntity redirectGetControllingPassengerInTravel(PokemonEntity pokemon) {
        // Only the first getControllingPassenger call in travel() is replaced (ordinal 0). This
        // still calls the real method, so injections on it, including PokemonEntityMixin, still
        // run first.
        LivingEntity original = pokemon.getControllingPassenger();
        
        // If original returned a value, use it
        if (original != null) {
            return original;
        }

        Minecraft mc = Minecraft.getInstance();
        
        // Check if we should enable OOF override
        if (!ControllerConfig.isOutOfFocusInputEnabled() ||
            !ControllerManager.isControllerConnected() ||
            mc.isWindowActive()) {
            // Same gating as PokemonEntityMixin: the setting is on, a controller is connected and
            // the window is unfocused.
            return original;
        }

        // Get the first passenger
        if (!pokemon.getPassengers().isEmpty()) {
            Entity firstPassenger = pokemon.getPassengers().get(0);
            if (firstPassenger instanceof LivingEntity livingEntity) {
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Redirecting getControllingPassenger in travel() to return: {}", livingEntity);
                return livingEntity;
            }
        }

        // Reached when there are no passengers or the first one is not living, so travel() sees
        // null as before.
        return original;
    }
}
