/*
 * Builds the settings screen that ModMenu opens: each time the factory runs it takes the shared
 * config object, and the save consumers of the toggle, slider and preset selector write straight
 * into it. The saving runnable then normalises strength, writes the config out and flags the
 * controller to reload its effect on the next tick.
 */
package com.velrifen.imbs.config;

import com.velrifen.imbs.render.IMBSMotionBlurController;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.class_2561;

/**
 * ModMenu settings screen builder.
 */
public final class IMBSModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // A fresh screen is built on every open, so each entry starts from the config's current
        // values.
        return parent -> {
            IMBSConfig config = IMBSConfigManager.getConfig();
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(class_2561.method_43470("IMBS Settings"));

            ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));
            ConfigEntryBuilder entries = builder.entryBuilder();

            general.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enable Motion Blur"), config.enabled)
                    .setDefaultValue(true)
                    .setSaveConsumer(value -> config.enabled = value)
                    .build());

            // Slider bounded to 0..90 percent.
            general.addEntry(entries.startIntSlider(class_2561.method_43470("Max Blur Strength"), config.strengthPercent, 0, 90)
                    .setDefaultValue(35)
                    .setTextGetter(value -> class_2561.method_43470(value + "%"))
                    .setSaveConsumer(value -> config.strengthPercent = value)
                    .build());

            // getPreset fills in a null preset before it becomes the selector's starting value.
            general.addEntry(entries.startEnumSelector(
                            class_2561.method_43470("Presets [Performance/Ultra/Insane/Cinematic/PvP]"),
                            IMBSConfig.Preset.class,
                            config.getPreset()
                    )
                    .setDefaultValue(IMBSConfig.Preset.ULTRA)
                    .setEnumNameProvider(value -> class_2561.method_43470(((IMBSConfig.Preset) value).getDisplayName()))
                    .setSaveConsumer(value -> config.preset = value)
                    .build());

            // Strength is rounded down to a multiple of 5 before saving, for example a slider
            // value of 37 is stored as 35. The reload request makes applyEffect reload even when
            // strength and preset match what was last applied.
            builder.setSavingRunnable(() -> {
                config.strengthPercent = config.getClampedStrengthPercent();
                IMBSConfigManager.save();
                IMBSMotionBlurController.requestReload();
            });

            return builder.build();
        };
    }
}
