// Stand-in for Cloth Config's screen builder; the built screen lists its entries and saves as the Save button does.
package me.shedaniel.clothconfig2.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public final class ConfigBuilder {
    private final List<ConfigEntryBuilder.Entry<?>> entries = new ArrayList<>();
    private Runnable savingRunnable = () -> { };

    public static ConfigBuilder create() {
        return new ConfigBuilder();
    }

    /**
     * The parent screen and title are ignored here, whereas Cloth Config keeps them for the built
     * screen.
     */
    public ConfigBuilder setParentScreen(class_437 parent) {
        return this;
    }

    public ConfigBuilder setTitle(class_2561 title) {
        return this;
    }

    public ConfigCategory getOrCreateCategory(class_2561 name) {
        return entries::add;
    }

    public ConfigEntryBuilder entryBuilder() {
        return new ConfigEntryBuilder();
    }

    public ConfigBuilder setSavingRunnable(Runnable savingRunnable) {
        this.savingRunnable = savingRunnable;
        return this;
    }

    public Screen build() {
        return new Screen();
    }

    public final class Screen extends class_437 {
        public final List<ConfigEntryBuilder.Entry<?>> entries = ConfigBuilder.this.entries;

        public void save() {
            entries.forEach(ConfigEntryBuilder.Entry::save);
            savingRunnable.run();
        }
    }
}
