package com.example.mixin;

import com.example.ControllerSupportMod;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Test mixin on Entity class - should apply to all entities including Cobblemon ones
 */
@Mixin(Entity.class)
public class EntityTestMixin {

    /**
     * Static, so shared by all entities: once any entity logs success or failure, nothing more is
     * logged for the rest of the run.
     */
    private static boolean logged = false;

    @Inject(method = "tick()V", at = @At("HEAD"))
    private void testEntityMixin(CallbackInfo ci) {
        Entity self = (Entity)(Object)this;

        // Only handle Pokemon entities
        if (!self.getClass().getName().contains("PokemonEntity")) {
            return;
        }

        if (self.level().isClientSide()) {
            return; // Skip client, only test on server
        }

        List<Entity> passengers = self.getPassengers();
        if (passengers.isEmpty()) {
            return;
        }

        try {
            // Try to set the controllingPassenger field
            Field controllingPassengerField = null;

            // Find the controllingPassenger field by searching for a field of type LivingEntity
            for (Field field : Entity.class.getDeclaredFields()) {
                if (field.getType() == LivingEntity.class) {
                    field.setAccessible(true);
                    controllingPassengerField = field;
                    break;
                }
            }

            // Overwrites whatever the field held, but only when the first passenger is living.
            if (controllingPassengerField != null && passengers.get(0) instanceof LivingEntity livingPassenger) {
                // Set the field directly
                controllingPassengerField.set(self, livingPassenger);

                if (!logged) {
                    ControllerSupportMod.LOGGER.debug("[Flying OOF TEST] Successfully set controllingPassenger field to: {}", livingPassenger);
                    logged = true;
                }
            }
        } catch (Exception e) {
            if (!logged) {
                ControllerSupportMod.LOGGER.error("[Flying OOF TEST] Failed to set controllingPassenger field", e);
                logged = true;
            }
        }
    }
}
