/*
 * Client entry point that loads the saved settings before registering the blur controller's tick
 * handler, so the first tick reads a loaded config; MOD_ID is also the namespace the controller
 * uses to recognise its own effects.
 */
package com.velrifen.imbs;

import com.velrifen.imbs.config.IMBSConfigManager;
import com.velrifen.imbs.render.IMBSMotionBlurController;

import net.fabricmc.api.ClientModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IMBSClient implements ClientModInitializer {
    public static final String MOD_ID = "imbs";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        IMBSConfigManager.load();
        IMBSMotionBlurController.initialize();
        LOGGER.info("Initialized IMBS for Minecraft 1.21.11");
    }
}
