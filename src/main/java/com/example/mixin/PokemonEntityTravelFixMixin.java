/*
 * Logs a debug line at the start of each PokemonEntity.travel call made while the entity has at
 * least one passenger, with the passenger count and the side; it never alters the call.
 */
package com.example.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.example.ControllerSupportMod;

import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Test mixin to verify if PokemonEntity.travel() is actually being called
 */
@Mixin(value = PokemonEntity.class, remap = false)
public abstract class PokemonEntityTravelFixMixin {

    /**
     * Injecting at HEAD without cancellable means the hook only observes, and travel always
     * continues with the same movementInput.
     */
    @Inject(method = "travel", at = @At("HEAD"), remap = false)
    private void logTravelCalled(Vec3 movementInput, CallbackInfo ci) {
        PokemonEntity entity = (PokemonEntity)(Object)this;

        // Only log if this Pokemon has passengers
        if (!entity.getPassengers().isEmpty()) {
            ControllerSupportMod.LOGGER.debug("[Flying OOF] PokemonEntity.travel() called! Passengers: {}, Level: {}",
                entity.getPassengers().size(),
                entity.level().isClientSide() ? "CLIENT" : "SERVER");
        }
    }
}
