package com.example.mixin.client;

import com.example.ControllerSupportMod;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents the local player from jumping while a PC or pasture screen is open.
 */
@Mixin(net.minecraft.world.entity.LivingEntity.class)
public class LocalPlayerJumpMixin {

    /**
     * Injected on LivingEntity, where jumpFromGround is declared; the instanceof check limits it
     * to the client player.
     */
    @Inject(method = "jumpFromGround()V", at = @At("HEAD"), cancellable = true)
    private void blockJumpInPCGUI(CallbackInfo ci) {
        // Only affect the local player
        if (!((Object)this instanceof net.minecraft.client.player.LocalPlayer)) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();

        // If PCGUI is open, block the jump
        if (mc.screen != null) {
            String screenName = mc.screen.getClass().getName();
            // Substring match on the screen class name, so any screen whose name contains either
            // text also blocks jumping.
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                ControllerSupportMod.LOGGER.debug("[LocalPlayerJumpMixin] Blocked jump in {}", screenName);
                ci.cancel();
            }
        }
    }
}
