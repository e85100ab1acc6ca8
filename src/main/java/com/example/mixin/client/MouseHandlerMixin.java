package com.example.mixin.client;

import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;
import com.example.client.controller.FlyingController;
import com.example.client.controller.PCController;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.world.entity.Entity;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public class MouseHandlerMixin {

	@Shadow
	private double accumulatedDX;

	@Shadow
	private double accumulatedDY;

	@Shadow
	@Final
	private Minecraft minecraft;

	@Unique
	private double cobblemon_controller$lastPassTime;

	/**
	 * Blocks mouse clicks when PC navigation controller mode is active.
	 */
	@Inject(
		method = "onPress(JIII)V",
		at = @At("HEAD"),
		cancellable = true
	)
	private void onMousePress(long window, int button, int action, int mods, CallbackInfo ci) {
		// Both flags are required; with only one set, clicks pass through.
		if (PCController.isNavigationEnabled() && PCController.isControllerModeActive()) {
			// Block all mouse button inputs when PC navigation is active
			ci.cancel();
		}
	}

	/**
	 * Injects controller input into mouse handling for flying Pokemon control.
	 * This integrates controller input with the vanilla mouse turning system,
	 * making it work like mouse movement.
	 */
	@Inject(
		method = "handleAccumulatedMovement()V",
		at = @At("HEAD")
	)
	private void injectControllerInput(CallbackInfo ci) {
		// Seconds since the previous pass, so the turn rate does not depend on the frame rate
		double now = GLFW.glfwGetTime();
		double passSeconds = now - this.cobblemon_controller$lastPassTime;
		this.cobblemon_controller$lastPassTime = now;

		// Early validation checks
		if (!ControllerManager.isControllerConnected()) {
			return;
		}
		// Runs on every accumulated-movement pass, focused or not; it needs only a connected
		// controller and a Cobblemon Pokemon vehicle.
		if (minecraft.player == null) {
			return;
		}

		Entity vehicle = minecraft.player.getVehicle();
		if (vehicle == null) {
			return;
		}
		if (!FlyingController.isCobblemonPokemonEntity(vehicle)) {
			return;
		}

		// Get controller input with deadzone
		float rawLookX = ControllerManager.getRightStickX();
		float rawLookY = ControllerManager.getRightStickY();

		float magnitude = (float) Math.sqrt(rawLookX * rawLookX + rawLookY * rawLookY);
		float deadzone = 0.15f;

		if (magnitude > deadzone) {
			// Same radial deadzone as the movement stick: a magnitude of 0.15 to 1 is rescaled to
			// 0 to 1.
			float factor = ((magnitude - deadzone) / (1.0f - deadzone)) / magnitude;
			float scaledX = rawLookX * factor;
			float scaledY = rawLookY * factor;

			// Apply response curve (exponential)
			float responseCurve = 1.8f;
			// The power of 1.8 is applied per axis with the sign kept, so small deflections shrink
			// most. An input of 0.5 becomes about 0.29, while 1.0 stays 1.0.
			float signX = Math.signum(scaledX);
			float signY = Math.signum(scaledY);
			scaledX = signX * (float) Math.pow(Math.abs(scaledX), responseCurve);
			scaledY = signY * (float) Math.pow(Math.abs(scaledY), responseCurve);

			// Get user's turn speed setting
			float turnSpeed = FlyingController.getFlyingTurnSpeed();

			// Convert to mouse movement scale, per 1/60 s of time since the previous pass
			double xDelta = scaledX * turnSpeed * 8.0 * passSeconds * 60.0;
			// Pitch uses 6.0 against 8.0 for yaw, so it turns at three quarters of the yaw rate.
			// At turn speed 1, a full stick adds 8 to the horizontal accumulator per 1/60 s.
			double yDelta = scaledY * turnSpeed * 6.0 * passSeconds * 60.0;

			// Add to accumulated mouse movement
			this.accumulatedDX += xDelta;
			// Added to, never replacing, the pending mouse movement, so a real mouse and the stick
			// combine.
			this.accumulatedDY += yDelta;
		}
	}

	/**
	 * Allows controller input to grab the mouse even when the window is out of focus.
	 * This enables flying Pokemon control when alt-tabbed as long as a controller is connected
	 * and out-of-focus input is enabled.
	 */
	@ModifyExpressionValue(
		method = "grabMouse()V",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/client/Minecraft;isWindowActive()Z"
		)
	)
	private boolean allowOutOfFocusMouseGrab(boolean isWindowActive) {
		// Allow mouse grab if:
		// 1. Window is actually active (normal behavior), OR
		// 2. Out-of-focus input is enabled AND a controller is connected
		return isWindowActive ||
		       (ControllerConfig.isOutOfFocusInputEnabled() && ControllerManager.isControllerConnected());
	}
}
