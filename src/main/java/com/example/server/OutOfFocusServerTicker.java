package com.example.server;

import com.example.ControllerSupportMod;
import com.example.network.OutOfFocusRidingTracker;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Handles server-side tick for out-of-focus Pokemon riding.
 * 
 * This class manually sets the controllingPassenger field on the server side.
 * Only applies to entities marked in OutOfFocusRidingTracker.
 * 
 * Note: This is for Pokemon entities only, which are controlled by Cobblemon mod.
 */
public class OutOfFocusServerTicker {

    /**
     * Resolved once and shared by all levels.
     */
    private static Field controllingPassengerField = null;
    /**
     * Set even when the lookup fails, so a missing field disables this ticker for the rest of the
     * run without retrying.
     */
    private static boolean fieldSearched = false;

    /**
     * Called every server tick to ensure OOF controlled Pokemon have correct controllingPassenger.
     * Only processes entities marked in OutOfFocusRidingTracker.
     * 
     * @param level The server level
     */
    public static void tick(ServerLevel level) {
        // Lazy initialization of reflection field
        if (!fieldSearched) {
            findControllingPassengerField();
            fieldSearched = true;
        }

        if (controllingPassengerField == null) {
            return; // Field not found, cannot proceed
        }

        for (Entity entity : level.getAllEntities()) {
            // Check if it's a Pokemon entity
            if (!entity.getClass().getName().contains("PokemonEntity")) {
                continue;
            }

            // Only process if marked in OutOfFocusRidingTracker
            if (!OutOfFocusRidingTracker.isControlled(entity.getId())) {
                continue;
            }

            if (entity.getPassengers().isEmpty()) {
                continue;
            }

            // Only the first passenger becomes the controller, matching the client-side overrides.
            Entity passenger = entity.getPassengers().get(0);
            if (!(passenger instanceof LivingEntity livingPassenger)) {
                continue;
            }

            try {
                // Compared by reference, so the field is written only when it holds a different
                // object.
                LivingEntity currentController = (LivingEntity) controllingPassengerField.get(entity);
                
                // Only update if different to avoid unnecessary field writes
                if (currentController != livingPassenger) {
                    controllingPassengerField.set(entity, livingPassenger);
                    ControllerSupportMod.LOGGER.debug("[Flying OOF Server Ticker] Set controllingPassenger for entity {} to {}", 
                        entity.getId(), livingPassenger.getName().getString());
                }
            } catch (Exception e) {
                // A failure on one entity is logged, and the loop moves on to the remaining
                // entities. This can repeat every tick.
                ControllerSupportMod.LOGGER.error("[Flying OOF Server Ticker] Failed to set controllingPassenger", e);
            }
        }
    }

    /**
     * Find the controllingPassenger field in Entity class.
     * This is done via reflection to access the field directly.
     */
    private static void findControllingPassengerField() {
        try {
            // Look for the field directly in Entity class
            for (Field field : Entity.class.getDeclaredFields()) {
                // Takes the first field declared directly on Entity whose type is exactly
                // LivingEntity. Subtypes and inherited fields are not matched.
                if (field.getType() == LivingEntity.class) {
                    // Lets get and set work whatever the field's access modifier is.
                    field.setAccessible(true);
                    controllingPassengerField = field;
                    ControllerSupportMod.LOGGER.debug("[Flying OOF Server Ticker] Found controllingPassenger field: {}", field.getName());
                    return;
                }
            }

            ControllerSupportMod.LOGGER.warn("[Flying OOF Server Ticker] Could not find controllingPassenger field in Entity class");
        } catch (Exception e) {
            ControllerSupportMod.LOGGER.error("[Flying OOF Server Ticker] Error searching for controllingPassenger field", e);
        }
    }
}
