/*
 * Makes Entity.isControlledByLocalInstance() return true on the client in one case: out-of-focus
 * input is enabled, a controller is connected, the window is inactive, the entity's class name
 * contains PokemonEntity, and the local player is its first passenger.
 */
package com.example.mixin.client;

import com.example.ControllerSupportMod;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public class EntityControlMixin {

    @Inject(method = "isControlledByLocalInstance()Z", at = @At("RETURN"), cancellable = true)
    private void fixIsControlledByLocalInstanceWhenOutOfFocus(CallbackInfoReturnable<Boolean> cir) {
        // A true result is never turned into false; the hook can only upgrade a false answer.
        if (cir.getReturnValue()) {
            return; // Already returning true
        }

        // All conditions are re-checked on every call, so once the window regains focus the
        // original false result is returned again.
        Minecraft mc = Minecraft.getInstance();

        // When our out-of-focus feature is active, override the original method
        if (ControllerConfig.isOutOfFocusInputEnabled() &&
            ControllerManager.isControllerConnected() &&
            !mc.isWindowActive()) {

            Entity self = (Entity)(Object)this;

            // Check if this is a Pokemon and the local player is a passenger
            if (self.getClass().getName().contains("PokemonEntity") &&
                !self.getPassengers().isEmpty() &&
                self.getPassengers().get(0) == mc.player) {

                ControllerSupportMod.LOGGER.debug("[Flying OOF] Overriding isControlledByLocalInstance to true for Pokemon");
                cir.setReturnValue(true);
            }
        }
    }
}
