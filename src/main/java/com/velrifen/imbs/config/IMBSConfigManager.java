/*
 * Holds one shared config object and moves it to and from imbs.json in the loader's config
 * directory as pretty-printed Gson JSON. getConfig hands out the live instance, so callers that
 * change its fields change what save writes next. load replaces the instance instead of filling it
 * in, so references taken before a load keep pointing at the old object.
 */
package com.velrifen.imbs.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.velrifen.imbs.IMBSClient;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the live config and stores it as JSON in the game's config directory.
 */
public final class IMBSConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static IMBSConfig config = IMBSConfig.defaults();

    private IMBSConfigManager() {
    }

    public static IMBSConfig getConfig() {
        return config;
    }

    /**
     * A missing, unreadable or broken file gives the defaults.
     */
    public static void load() {
        Path path = getPath();
        // Defaults are set before reading, so a missing file, a read or parse failure, or a JSON
        // document that Gson turns into null all leave defaults instead of the previous config.
        config = IMBSConfig.defaults();
        if (!Files.exists(path)) {
            return;
        }

        try (Reader reader = Files.newBufferedReader(path)) {
            IMBSConfig loaded = GSON.fromJson(reader, IMBSConfig.class);
            if (loaded != null) {
                // The config is assigned only after fromJson returns, so a parse error partway
                // through never leaves a half-filled object in place.
                config = loaded;
            }
        } catch (IOException | JsonParseException exception) {
            IMBSClient.LOGGER.warn("Failed to read IMBS config {}", path, exception);
        }
    }

    public static void save() {
        Path path = getPath();
        try {
            // Creates the config directory on the first save. Any I/O failure is only logged and
            // never thrown to the caller.
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(config, writer);
            }
        } catch (IOException exception) {
            IMBSClient.LOGGER.warn("Failed to save IMBS config {}", path, exception);
        }
    }

    private static Path getPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("imbs.json");
    }
}
