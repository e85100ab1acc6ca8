/*
 * Drives the local player's forward and strafe inputs from the controller's left stick while the
 * window is unfocused and FlyingController.isRidingFlyingPokemon reports true. A static
 * initializer finds the two float fields on LivingEntity by reflection: first by name, then by
 * position among non-static, non-final floats. On each aiStep, before the body runs, the hook
 * decides whether to manage input and marks or unmarks the vehicle in OutOfFocusRidingTracker on
 * each transition. It then writes the deadzoned stick values into those fields and zeroes them
 * once management ends. Per-instance flags carry this state from one tick to the next.
 */
package com.example.mixin.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;
import com.example.client.controller.FlyingController;
import com.example.network.OutOfFocusRidingTracker;

import java.lang.reflect.Modifier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {

    /**
     * Forward/backward movement field; it stays null if both searches miss, and then the aiStep
     * hook does nothing.
     */
    @Unique
    private static java.lang.reflect.Field cobblemon_controller$zzaField;

    /**
     * Strafe movement field; the same null rule applies.
     */
    @Unique
    private static java.lang.reflect.Field cobblemon_controller$xxaField;

    static {
        // Find the zza field (forward/backward) and xxa field (strafe left/right)
        try {
            // getDeclaredFields returns only fields declared on LivingEntity itself, not inherited
            // ones.
            Class<?> livingEntityClass = net.minecraft.world.entity.LivingEntity.class;

            for (java.lang.reflect.Field field : livingEntityClass.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Only instance, non-final float fields can hold per-tick movement input;
                // setAccessible is called on each candidate even if it ends up unused.
                if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == float.class) {
                    field.setAccessible(true);

                    // Try to identify by name patterns
                    String name = field.getName();
                    // The null check keeps the first name match, so a later field whose name also
                    // contains forward cannot replace it.
                    if ((name.equals("zza") || name.contains("forward") || name.contains("moveForward")) && cobblemon_controller$zzaField == null) {
                        cobblemon_controller$zzaField = field;
                        ControllerSupportMod.LOGGER.debug("[Flying OOF] Found zza field: {}", name);
                    }
                    if ((name.equals("xxa") || name.contains("strafe") || name.contains("moveStrafe")) && cobblemon_controller$xxaField == null) {
                        cobblemon_controller$xxaField = field;
                        ControllerSupportMod.LOGGER.debug("[Flying OOF] Found xxa field: {}", name);
                    }
                }
            }

            // If we didn't find them by name, try to identify by position/order
            if (cobblemon_controller$zzaField == null || cobblemon_controller$xxaField == null) {
                // This fallback runs when either field is still missing after the name pass, and
                // it fills only the missing one.
                ControllerSupportMod.LOGGER.warn("[Flying OOF] Could not find zza/xxa by name, trying positional approach");
                int floatFieldCount = 0;
                for (java.lang.reflect.Field field : livingEntityClass.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == float.class) {
                        field.setAccessible(true);
                        // Assume xxa and zza are the first two float fields
                        if (floatFieldCount == 0 && cobblemon_controller$xxaField == null) {
                            // The first candidate float goes to strafe and the second to forward.
                            // If strafe was already found by name, the first candidate is still
                            // counted, so forward can only come from the second candidate.
                            cobblemon_controller$xxaField = field;
                            ControllerSupportMod.LOGGER.debug("[Flying OOF] Guessing xxa field: {}", field.getName());
                        } else if (floatFieldCount == 1 && cobblemon_controller$zzaField == null) {
                            cobblemon_controller$zzaField = field;
                            ControllerSupportMod.LOGGER.debug("[Flying OOF] Guessing zza field: {}", field.getName());
                        }
                        floatFieldCount++;
                        // The loop stops once both are set; with fewer than two candidates, a
                        // field stays null.
                        if (cobblemon_controller$xxaField != null && cobblemon_controller$zzaField != null) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A reflection failure is only logged; fields found before it are kept.
            ControllerSupportMod.LOGGER.error("[Flying OOF] Failed to find zza/xxa fields", e);
        }
    }

    /**
     * Inject into aiStep to set zza and xxa fields based on controller input when out-of-focus
     * This ensures manual movement reaches the Pokemon
     */
    @Inject(method = "aiStep()V", at = @At("HEAD"))
    private void applyControllerMovementWhenOutOfFocus(CallbackInfo ci) {
        // If fields not found, do nothing
        if (cobblemon_controller$zzaField == null || cobblemon_controller$xxaField == null) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = (LocalPlayer)(Object)this;

        // Debug: log while out of focus
        if (ControllerConfig.isOutOfFocusInputEnabled() && !mc.isWindowActive()) {
            // The counter advances on every unfocused tick with the option on, so this logs at
            // counts 0, 20, 40 and so on, about once a second at 20 ticks per second.
            if (cobblemon_controller$debugTicks++ % 20 == 0) { // Log once per second
                ControllerSupportMod.LOGGER.debug("[Flying OOF Debug] aiStep called while out of focus - isPaused={}, isRiding={}", mc.isPaused(), player.isPassenger());
            }
        }

        // Check if we should manage input (when out of focus and riding flying Pokemon)
        boolean shouldManageInput = ControllerConfig.isOutOfFocusInputEnabled()
            && ControllerManager.isControllerConnected()
            && !mc.isWindowActive()
            && FlyingController.isRidingFlyingPokemon(mc);

        // Update the controlled-entity tracker when starting/stopping controlled movement
        if (shouldManageInput && !cobblemon_controller$vehicleMarked) {
            // When we start controlling out-of-focus, mark the vehicle
            if (player.getVehicle() != null) {
                // Marking happens once, on the transition into managed input, and only when a
                // vehicle exists; with no vehicle the flag stays false and marking is retried next
                // tick.
                OutOfFocusRidingTracker.markAsControlled(player.getVehicle().getId());
                // The id is saved so the later unmark targets the same entity even after a
                // dismount or a change of vehicle.
                cobblemon_controller$markedVehicleId = player.getVehicle().getId();
                cobblemon_controller$vehicleMarked = true;
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Marked entity {} as controlled out-of-focus", player.getVehicle().getId());
            }
        } else if (!shouldManageInput && cobblemon_controller$vehicleMarked) {
            // When we stop controlling, unmark the entity that was marked, even after a dismount
            OutOfFocusRidingTracker.unmarkAsControlled(cobblemon_controller$markedVehicleId);
            ControllerSupportMod.LOGGER.debug("[Flying OOF] Unmarked entity {} from out-of-focus control", cobblemon_controller$markedVehicleId);
            // Clearing the flag lets a later return to managed input mark the current vehicle
            // again.
            cobblemon_controller$vehicleMarked = false;
        }

        if (shouldManageInput) {
            try {
                // Get controller stick input
                float leftStickX = ControllerManager.getLeftStickX();
                float leftStickY = ControllerManager.getLeftStickY();

                // Apply deadzone
                float deadzone = 0.15f;
                // Radial deadzone example: the stick at (0.3, 0.4) has magnitude 0.5. The factor
                // is (0.5 − 0.15) / 0.85 ≈ 0.412, divided by 0.5 ≈ 0.824, giving about (0.247,
                // 0.329) with length 0.412. At magnitude 1.0 the factor is exactly 1. A magnitude
                // of 0.15 or less takes the else branch, so the division never sees zero.
                float magnitude = (float) Math.sqrt(leftStickX * leftStickX + leftStickY * leftStickY);
                if (magnitude > deadzone) {
                    float factor = (magnitude - deadzone) / (1.0f - deadzone);
                    factor = factor / magnitude;
                    leftStickX *= factor;
                    leftStickY *= factor;

                    // Map controller input to movement fields
                    // zza: forward/backward (stick Y)
                    // xxa: strafe left/right (stick X, inverted)
                    cobblemon_controller$zzaField.setFloat(player, leftStickY);
                    // Stick X is negated before being stored as strafe, so pushing right produces
                    // a negative strafe value.
                    cobblemon_controller$xxaField.setFloat(player, -leftStickX); // Invert for consistent left/right

                    // Debug: log the input and also read them back
                    if (cobblemon_controller$debugTicks % 20 == 0) {
                        // Reading back straight after the write shows in the log whether it took
                        // effect. debugTicks was already incremented this tick, so this fires once
                        // per 20 managed ticks, one tick before the earlier debug line.
                        float readZza = cobblemon_controller$zzaField.getFloat(player);
                        float readXxa = cobblemon_controller$xxaField.getFloat(player);
                        boolean isControlling = player.isPassenger() && player.getVehicle() != null;
                        Object vehicle = player.getVehicle();
                        Object controllingPassenger = null;
                        if (vehicle != null) {
                            try {
                                // The method is looked up by its plain name at runtime; any
                                // failure is swallowed, leaving null, and the log then shows
                                // false.
                                java.lang.reflect.Method getControlling = vehicle.getClass().getMethod("getControllingPassenger");
                                controllingPassenger = getControlling.invoke(vehicle);
                            } catch (Exception ignored) {}
                        }
                        // The last value logs only whether the vehicle's controlling passenger is
                        // this player, not the passenger itself.
                        ControllerSupportMod.LOGGER.debug("[Flying OOF] Set zza={}, xxa={} | Read back: zza={}, xxa={} | isControlling={}, controllingPassenger={}",
                            leftStickY, -leftStickX, readZza, readXxa, isControlling, controllingPassenger == player);
                    }
                } else {
                    // Reset to 0 when no input
                    cobblemon_controller$zzaField.setFloat(player, 0.0f);
                    // Inside the deadzone both fields are zeroed every tick, so a released stick
                    // leaves no leftover movement.
                    cobblemon_controller$xxaField.setFloat(player, 0.0f);
                }
                // Reached only when the writes did not throw; it makes the else branch below zero
                // the fields once when management ends.
                cobblemon_controller$wasManagingInput = true;
            } catch (Exception e) {
                ControllerSupportMod.LOGGER.error("[Flying OOF] Error setting zza/xxa", e);
            }
        } else if (cobblemon_controller$wasManagingInput) {
            // Reset fields when we stop managing input
            try {
                // This reset runs once, on the first tick after management stops; after that the
                // fields are left to normal input handling.
                cobblemon_controller$zzaField.setFloat(player, 0.0f);
                cobblemon_controller$xxaField.setFloat(player, 0.0f);
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Stopped managing input, reset zza/xxa to 0");
            } catch (Exception e) {
                ControllerSupportMod.LOGGER.error("[Flying OOF] Error resetting zza/xxa", e);
            }
            cobblemon_controller$wasManagingInput = false;
            // The counter restarts at 0, so the next out-of-focus tick logs immediately.
            cobblemon_controller$debugTicks = 0;
        }
    }

    /**
     * True after a tick in which the fields were written; cleared by the one-time reset.
     */
    @Unique
    private boolean cobblemon_controller$wasManagingInput = false;

    /**
     * Rate-limits the debug lines; it grows only on unfocused ticks with the option enabled and
     * resets when management stops.
     */
    @Unique
    private int cobblemon_controller$debugTicks = 0;

    /**
     * True while this player has an entity marked in OutOfFocusRidingTracker; it prevents marking
     * or unmarking twice.
     */
    @Unique
    private boolean cobblemon_controller$vehicleMarked = false;

    /** The id of the vehicle marked while vehicleMarked is true. */
    @Unique
    private int cobblemon_controller$markedVehicleId;
}
