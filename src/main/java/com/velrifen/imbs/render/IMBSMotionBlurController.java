/*
 * Keeps an IMBS post effect in step with the config from one end-of-tick handler. On each tick it
 * picks an identifier from the preset and strength, loads it only when something has changed, and
 * clears it when disabled or when the client has no world. Static fields hold state between ticks:
 * the last applied strength and preset, a reload flag set by the settings screen and by resets,
 * and a warmup counter that delays loading after a world change. Clearing touches only effects in
 * the mod's own namespace.
 */
package com.velrifen.imbs.render;

import com.velrifen.imbs.IMBSClient;
import com.velrifen.imbs.config.IMBSConfig;
import com.velrifen.imbs.config.IMBSConfigManager;
import com.velrifen.imbs.mixin.GameRendererAccessor;

import java.util.Locale;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * Applies IMBS's motion blur post effect.
 */
public final class IMBSMotionBlurController {
    /**
     * Number of ticks to wait after a new field_1687 object appears before the effect is loaded.
     */
    private static final int WORLD_WARMUP_TICKS = 4;

    private static boolean initialized;
    /**
     * Starts true so the first tick that gets past the checks always loads the effect.
     */
    private static boolean reloadRequested = true;
    private static int lastAppliedStrength;
    private static IMBSConfig.Preset lastAppliedPreset = IMBSConfig.Preset.ULTRA;
    private static int warmupTicksRemaining;
    private static Object lastWorldToken;

    private IMBSMotionBlurController() {
    }

    /**
     * The guard makes repeated calls register the tick handler only once.
     */
    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        ClientTickEvents.END_CLIENT_TICK.register(IMBSMotionBlurController::tick);
    }

    public static void requestReload() {
        reloadRequested = true;
    }

    private static void tick(class_310 client) {
        // If any of these is missing, the client counts as out of a world: tracking is reset and
        // the next world seen starts a warmup.
        if (client.field_1724 == null || client.field_1687 == null || client.field_1773 == null) {
            onContextLost(client);
            return;
        }

        // Compared by identity, so any new object restarts the warmup and forces a reload.
        Object worldToken = client.field_1687;
        if (worldToken != lastWorldToken) {
            lastWorldToken = worldToken;
            warmupTicksRemaining = WORLD_WARMUP_TICKS;
            // Clear stale effect state from the previous world.
            clearOwnEffect(client);
            reloadRequested = true;
        }

        IMBSConfig config = IMBSConfigManager.getConfig();
        int strengthPercent = config.getClampedStrengthPercent();
        IMBSConfig.Preset preset = config.getPreset();

        // If disabled in settings, only clear IMBS's own post effect.
        if (!config.enabled || strengthPercent <= 0) {
            disableIfOurEffect(client);
            return;
        }

        // With 4 warmup ticks, the effect loads on the fifth enabled tick, counting the tick on
        // which the world change is seen.
        if (warmupTicksRemaining > 0) {
            warmupTicksRemaining--;
            return;
        }

        int quantizedStrength = quantizeStrength(strengthPercent);

        // If quantized to 0%, clear IMBS's post effect.
        if (quantizedStrength <= 0) {
            disableIfOurEffect(client);
            return;
        }

        // Example: CINEMATIC at 35 gives imbs:motion_blur/cinematic_s035, with %03d padding the
        // strength to three digits.
        class_2960 desiredEffect = getEffectIdentifier(quantizedStrength, preset);
        applyEffect(client, desiredEffect, quantizedStrength, preset);
    }

    private static boolean applyEffect(class_310 client, class_2960 desiredEffect, int strength, IMBSConfig.Preset preset) {
        class_2960 currentEffect = client.field_1773.method_62906();
        GameRendererAccessor accessor = (GameRendererAccessor) client.field_1773;

        // Comparing against the loaded identifier also catches the current effect having been
        // changed since the last apply.
        boolean needsApply = reloadRequested
                || !desiredEffect.equals(currentEffect)
                || strength != lastAppliedStrength
                || preset != lastAppliedPreset;

        // When nothing has changed, field_4013 is switched back on only if it was turned off, with
        // no reload.
        if (!needsApply) {
            if (!accessor.imbs$isPostProcessorEnabled()) {
                accessor.imbs$setPostProcessorEnabled(true);
            }
            return true;
        }

        try {
            // Clear the current post effect before loading the new one.
            client.field_1773.method_62905();
            accessor.imbs$setPostProcessorEnabled(true);
            accessor.imbs$setPostProcessor(desiredEffect);
            accessor.imbs$setPostProcessorEnabled(true);

            // Recorded only after a successful load; if loading throws, reloadRequested stays true
            // and the load is tried again on every tick.
            lastAppliedStrength = strength;
            lastAppliedPreset = preset;
            reloadRequested = false;
            return true;
        } catch (RuntimeException exception) {
            IMBSClient.LOGGER.warn("Failed to apply IMBS post effect {}", desiredEffect, exception);
            return false;
        }
    }

    /**
     * Resets tracking so that enabling again always reloads the effect.
     */
    private static void disableIfOurEffect(class_310 client) {
        if (client.field_1773 == null) {
            return;
        }

        clearOwnEffect(client);
        lastAppliedStrength = 0;
        lastAppliedPreset = IMBSConfig.Preset.ULTRA;
        reloadRequested = true;
    }

    /**
     * Also forgets the world token, so the next world seen counts as new and gets a warmup.
     */
    private static void onContextLost(class_310 client) {
        clearOwnEffect(client);
        lastAppliedStrength = 0;
        lastAppliedPreset = IMBSConfig.Preset.ULTRA;
        lastWorldToken = null;
        warmupTicksRemaining = 0;
        reloadRequested = true;
    }

    private static void clearOwnEffect(class_310 client) {
        if (client.field_1773 == null) {
            return;
        }

        class_2960 currentEffect = client.field_1773.method_62906();
        // Effects outside the imbs namespace are left in place.
        if (currentEffect == null || !IMBSClient.MOD_ID.equals(currentEffect.method_12836())) {
            return;
        }

        client.field_1773.method_62905();
        ((GameRendererAccessor) client.field_1773).imbs$setPostProcessorEnabled(false);
    }

    /**
     * Example: 37 gives 35, 4 gives 0 and 120 gives 90.
     */
    private static int quantizeStrength(int strengthPercent) {
        // Quantize into 5% steps; anything below 5% maps to 0.
        int clamped = Math.max(0, Math.min(90, strengthPercent));
        if (clamped < 5) {
            return 0;
        }

        return (clamped / 5) * 5;
    }

    private static class_2960 getEffectIdentifier(int strengthPercent, IMBSConfig.Preset preset) {
        String fileName = String.format(Locale.ROOT, "motion_blur/%s_s%03d", preset.getEffectKey(), strengthPercent);
        return class_2960.method_60655(IMBSClient.MOD_ID, fileName);
    }
}
