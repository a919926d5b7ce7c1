// Stand-in for Cloth Config's entry builders; one Entry class serves as builder and built entry for every kind.
package me.shedaniel.clothconfig2.api;

import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_2561;

public final class ConfigEntryBuilder {
    public Entry<Boolean> startBooleanToggle(class_2561 name, boolean value) {
        return new Entry<>(name, value, Boolean::valueOf);
    }

    public Entry<Integer> startIntSlider(class_2561 name, int value, int min, int max) {
        return new Entry<>(name, value, text -> Math.max(min, Math.min(max, Integer.parseInt(text))));
    }

    /**
     * Cloth Config's enum selector cycles through constants by button. Here set takes a name in
     * any case, so "pvp" gives PVP, and an unknown name throws IllegalArgumentException.
     */
    public <T extends Enum<T>> Entry<T> startEnumSelector(class_2561 name, Class<T> type, T value) {
        return new Entry<>(name, value, text -> Enum.valueOf(type, text.toUpperCase(Locale.ROOT)));
    }

    public static final class Entry<T> {
        private final class_2561 name;
        private final Function<String, T> parser;
        private T value;
        private T defaultValue;
        private Function<T, class_2561> textGetter = value -> class_2561.method_43470(String.valueOf(value));
        private Consumer<T> saveConsumer = value -> { };

        Entry(class_2561 name, T value, Function<String, T> parser) {
            this.name = name;
            this.value = value;
            this.parser = parser;
        }

        public Entry<T> setDefaultValue(T defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        public Entry<T> setTextGetter(Function<T, class_2561> textGetter) {
            this.textGetter = textGetter;
            return this;
        }

        public Entry<T> setEnumNameProvider(Function<T, class_2561> enumNameProvider) {
            return setTextGetter(enumNameProvider);
        }

        public Entry<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public Entry<T> build() {
            return this;
        }

        public void set(String text) {
            value = parser.apply(text);
        }

        public void reset() {
            value = defaultValue;
        }

        void save() {
            saveConsumer.accept(value);
        }

        @Override
        public String toString() {
            return name + ": " + textGetter.apply(value);
        }
    }
}
