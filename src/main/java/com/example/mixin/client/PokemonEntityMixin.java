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
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = PokemonEntity.class, remap = false)
public class PokemonEntityMixin {

    /**
     * Override getControllingPassenger to return the first passenger when window is not focused.
     * This allows out-of-focus flying control to work even though Cobblemon checks this method.
     */
    @Inject(method = "getControllingPassenger", at = @At("RETURN"), cancellable = true, remap = false)
    private void fixControllingPassengerWhenOutOfFocus(CallbackInfoReturnable<LivingEntity> cir) {
        // Only override if original method returned null
        if (cir.getReturnValue() != null) {
            // A non-null answer from Cobblemon is left untouched; this only fills in a controller
            // when the original found none.
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        
        // Check if we should enable this override
        if (!ControllerConfig.isOutOfFocusInputEnabled() ||
            !ControllerManager.isControllerConnected() ||
            mc.isWindowActive()) {
            // All three must hold: the setting is on, a controller is connected and the game
            // window is unfocused. Otherwise null is returned unchanged.
            return;
        }

        // Get the first passenger
        PokemonEntity pokemon = (PokemonEntity) (Object) this;
        if (!pokemon.getPassengers().isEmpty()) {
            // Only the first passenger is considered. If it is not a LivingEntity, the result
            // stays null and later passengers are not tried.
            Entity firstPassenger = pokemon.getPassengers().get(0);
            if (firstPassenger instanceof LivingEntity livingEntity) {
                ControllerSupportMod.LOGGER.debug("[Flying OOF] Overriding getControllingPassenger to return: {}", livingEntity);
                cir.setReturnValue(livingEntity);
            }
        }
    }
}
