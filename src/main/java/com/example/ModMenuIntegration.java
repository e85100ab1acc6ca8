/*
 * Hands Mod Menu a factory that builds the controller settings screen, with the Mod Menu screen
 * passed in as its parent.
 */
package com.example;

import com.example.client.controller.ControllerConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Mod Menu entrypoint: opens the controller settings screen.
 */
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return ControllerConfigScreen::new;
    }
}
