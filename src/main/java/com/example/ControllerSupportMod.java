package com.example;

import com.example.server.OutOfFocusServerTicker;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint: registers the server side of out-of-focus riding.
 */
public class ControllerSupportMod implements ModInitializer {

    public static final String MOD_ID = "cobblemon_controller";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Gives out-of-focus ridden Pokemon their controlling passenger after every world tick
        ServerTickEvents.END_WORLD_TICK.register(OutOfFocusServerTicker::tick);
        LOGGER.info("Controller support initialized");
    }
}
