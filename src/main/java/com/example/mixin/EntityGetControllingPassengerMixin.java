/*
 * Makes Entity.getControllingPassenger() report the first passenger as the controller when three
 * things hold: the original call returned null, the entity's id is marked in
 * OutOfFocusRidingTracker, and its runtime class name contains PokemonEntity. The hook runs at
 * RETURN and only replaces a null result, so a controller the game already chose is always kept.
 * In the shown code, LocalPlayerMixin marks and unmarks the ridden vehicle in the tracker.
 */
package com.example.mixin;

import com.example.ControllerSupportMod;
import com.example.network.OutOfFocusRidingTracker;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class EntityGetControllingPassengerMixin {

    @Inject(method = "getControllingPassenger()Lnet/minecraft/world/entity/LivingEntity;",
            at = @At("RETURN"), cancellable = true)
    private void overrideGetControllingPassengerForPokemon(CallbackInfoReturnable<LivingEntity> cir) {
        Entity self = (Entity)(Object)this;

        // If getControllingPassenger() already returned a value, don't interfere
        if (cir.getReturnValue() != null) {
            return;
        }

        // The tracker lookup comes before the class-name test, so unmarked entities skip the
        // string search.
        if (!OutOfFocusRidingTracker.isControlled(self.getId())) {
            return;
        }

        // This is a substring test on the runtime class name, so a subclass with a different name
        // does not qualify.
        if (!self.getClass().getName().contains("PokemonEntity")) {
            return;
        }

        List<Entity> passengers = self.getPassengers();
        if (passengers.isEmpty()) {
            return;
        }

        Entity firstPassenger = passengers.get(0);

        // Only the first passenger is considered; if it is not a LivingEntity the null result
        // stands.
        if (firstPassenger instanceof LivingEntity livingPassenger) {
            String side = self.level().isClientSide() ? "CLIENT" : "SERVER";
            ControllerSupportMod.LOGGER.debug(
                    "[Flying OOF Mixin] OVERRIDING getControllingPassenger() on {} side for entity {} - returning passenger",
                    side, self.getId()
            );

            // Override the return value with the passenger
            cir.setReturnValue(livingPassenger);
        }
    }
}
