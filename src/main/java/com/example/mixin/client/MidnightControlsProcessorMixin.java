/*
 * Suppresses parts of the MidnightInput class while a matching screen is open. Each hook calls
 * shouldBlockInput at the head of its target method. When that returns true, the hook cancels the
 * method, or for handleScreenScrolling, returns true without running it.
 */
package com.example.mixin.client;

import com.example.client.controller.ControllerConfig;
import com.example.client.controller.PCController;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "eu.midnightdust.midnightcontrols.client.MidnightInput", remap = false)
public class MidnightControlsProcessorMixin {

    /**
     * Check if we should block MidnightControls input based on current screen
     */
    private static boolean shouldBlockInput() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen != null) {
            // Screens are recognised by substrings of the class name. The PC/pasture rule is
            // checked first, so a name matching both rules uses that rule.
            String screenName = mc.screen.getClass().getName();

            // PC Navigation mode
            if (screenName.contains("PCGUI") || screenName.contains("PastureGUI")) {
                return PCController.isNavigationEnabled();
            }

            // Summary screens
            if (screenName.toLowerCase().contains("summary") &&
                !screenName.toLowerCase().contains("battle")) {
                // The name is lowercased, so Summary or SUMMARY match. A name that also contains
                // battle, such as one ending in BattleSummaryScreen, skips this rule and is not
                // blocked. Blocking here needs both config options on.
                return ControllerConfig.isBlockMidnightControlsInSummary()
                        && ControllerConfig.isSummaryNavigationEnabled();
            }
        }
        // With no screen, or a screen matching neither rule, input is never blocked.
        return false;
    }

    /**
     * Each hook re-evaluates the check on every call, so blocking follows the current screen and
     * config immediately.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTick(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    @Inject(method = "tickController", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTickController(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    @Inject(method = "tickCameraStick", at = @At("HEAD"), cancellable = true, remap = false)
    private void onTickCameraStick(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    @Inject(method = "handleButton", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleButton(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    @Inject(method = "handleJoystickAxis", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleJoystickAxis(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    @Inject(method = "handleLook", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleLook(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }

    // Skip MidnightControls' screen scrolling, returning true instead
    @Inject(method = "handleScreenScrolling", at = @At("HEAD"), cancellable = true, remap = false)
    private void onHandleScreenScrolling(CallbackInfoReturnable<Boolean> cir) {
        if (shouldBlockInput()) {
            // Setting the return value cancels the original method, and the caller receives true
            // while blocking is active.
            cir.setReturnValue(true);
        }
    }

    // Skip MidnightControls' pre-render screen handling
    @Inject(method = "onPreRenderScreen", at = @At("HEAD"), cancellable = true, remap = false)
    private void onPreRenderScreen(CallbackInfo ci) {
        if (shouldBlockInput()) {
            ci.cancel();
        }
    }
}
