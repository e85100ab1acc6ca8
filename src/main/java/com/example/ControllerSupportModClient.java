package com.example;

import com.example.client.controller.BindingRegistry;
import com.example.client.controller.ControllerConfig;
import com.example.client.controller.ControllerManager;
import com.example.client.controller.FlyingController;
import com.example.client.controller.PCController;
import com.example.client.controller.PokemonTargeting;
import com.example.client.controller.TargetIndicatorRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

/**
 * Client entrypoint: loads the config, polls the controller every client tick and draws the
 * target HUD.
 */
public class ControllerSupportModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        ControllerConfig.load();
        BindingRegistry.updateFromConfig();

        // The controller is polled first, so everything after it sees this tick's input
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            ControllerManager.tick();
            PCController.tick(client);
            PokemonTargeting.tick(client);
            BindingRegistry.tick(client);
            FlyingController.tick(client);
        });

        HudRenderCallback.EVENT.register(TargetIndicatorRenderer::renderHUD);
    }
}
