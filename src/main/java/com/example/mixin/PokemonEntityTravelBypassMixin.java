/*
 * Replaces the value stored into the first LivingEntity local inside PokemonEntity.travel. When
 * travel found no controlling passenger but the entity is marked in OutOfFocusRidingTracker,
 * travel then works with the first passenger instead.
 */
package com.example.mixin;

import com.example.ControllerSupportMod;
import com.example.network.OutOfFocusRidingTracker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(targets = "com.cobblemon.mod.common.entity.pokemon.PokemonEntity", remap = false)
public class PokemonEntityTravelBypassMixin {

    /**
     * The STORE ordinal 0 with local ordinal 0 selects the first assignment to the first
     * LivingEntity local; whatever this method returns is what travel keeps in that variable.
     */
    @ModifyVariable(
            method = "travel",
            at = @At(value = "STORE", ordinal = 0),
            ordinal = 0,
            remap = false
    )
    private LivingEntity modifyControllingPassenger(LivingEntity original) {
        // If already found a passenger, use it
        if (original != null) {
            return original;
        }

        // If no passenger found but we're controlling this entity, use the first passenger
        Entity self = (Entity)(Object)this;

        if (!OutOfFocusRidingTracker.isControlled(self.getId())) {
            return null;
        }

        // A missing or non-living first passenger yields null, which is the same value travel
        // stored originally.
        if (self.getPassengers().isEmpty() || !(self.getPassengers().get(0) instanceof LivingEntity passenger)) {
            return null;
        }

        String side = self.level().isClientSide() ? "CLIENT" : "SERVER";
        ControllerSupportMod.LOGGER.debug(
                "[Flying OOF Travel Bypass] Modifying controllingPassenger on {} side for entity {} - returning passenger",
                side, self.getId()
        );

        return passenger;
    }
}
