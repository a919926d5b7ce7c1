/*
 * Mutable settings object that the settings screen writes and the blur controller reads every
 * tick; values are not checked on write, and the getters normalise them when read.
 */
package com.velrifen.imbs.config;

public final class IMBSConfig {
    public boolean enabled = true;
    public int strengthPercent = 35;
    public Preset preset = Preset.ULTRA;
    /**
     * Fallback used to pick a preset when none is set.
     */
    public boolean ultraProfile = true;

    public enum Preset {
        PERFORMANCE("Performance", "performance"),
        ULTRA("Ultra", "ultra"),
        INSANE("Insane", "insane"),
        CINEMATIC("Cinematic", "cinematic"),
        PVP("PvP", "pvp");

        private final String displayName;
        /**
         * First part of the effect file name the controller builds, as in ultra_s035, so it has to
         * match the effect resource names.
         */
        private final String effectKey;

        Preset(String displayName, String effectKey) {
            this.displayName = displayName;
            this.effectKey = effectKey;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getEffectKey() {
            return effectKey;
        }
    }

    /**
     * Example: 47 gives 45, 93 gives 90 and -3 gives 0; the field itself is left unchanged.
     */
    public int getClampedStrengthPercent() {
        // Clamp to 0..90 and round down to a multiple of 5.
        int clamped = Math.max(0, Math.min(90, strengthPercent));
        return (clamped / 5) * 5;
    }

    /**
     * Fills a null preset from ultraProfile and stores it, so later calls keep returning that
     * preset even if ultraProfile changes afterwards.
     */
    public Preset getPreset() {
        if (preset == null) {
            preset = ultraProfile ? Preset.ULTRA : Preset.CINEMATIC;
        }
        return preset;
    }

    public static IMBSConfig defaults() {
        return new IMBSConfig();
    }
}
