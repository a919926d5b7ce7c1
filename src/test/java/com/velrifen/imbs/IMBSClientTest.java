/*
 * Drives the mod end to end against the stub game. Each test writes or deletes imbs.json, starts
 * the client entrypoint named in fabric.mod.json, then fires end-of-tick events on one client and
 * reads which post effect the renderer holds. The expected ids show a four-tick wait after a
 * player and world appear before blur is applied. The id is built from the preset and the
 * strength, as in "imbs:motion_blur/ultra_s035".
 */
package com.velrifen.imbs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.terraformersmc.modmenu.api.ModMenuApi;
import com.velrifen.imbs.config.IMBSConfig;
import com.velrifen.imbs.config.IMBSConfigManager;

import example.ExampleClient;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_757;

import org.junit.jupiter.api.Test;

class IMBSClientTest {
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("imbs.json");

    /**
     * JUnit makes a new test object for each method, so every test gets a fresh client and
     * renderer. The renderer is kept here so that tick can read its effect.
     */
    private final class_310 game = new class_310();
    private final class_757 renderer = new class_757();

    /**
     * Writes the config file (none when null), starts the client entrypoint and puts a player in a new world.
     */
    private IMBSConfig start(String configJson) throws Exception {
        // Deleting the file first makes a null argument mean no file at all, so the config falls
        // back to defaults.
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.deleteIfExists(CONFIG_FILE);
        if (configJson != null) {
            Files.writeString(CONFIG_FILE, configJson);
        }
        ((ClientModInitializer) ExampleClient.create("client")).onInitializeClient();
        game.field_1724 = new Object();
        game.field_1687 = new Object();
        game.field_1773 = renderer;
        return IMBSConfigManager.getConfig();
    }

    private String tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game);
        }
        // Gives the effect id as text, or "null" when there is none, so assertions compare plain
        // strings.
        return String.valueOf(renderer.method_62906());
    }

    @Test
    void startLoadsConfigFileAndRegistersTick() throws Exception {
        // An earlier start with no file runs first, so this start has to read the file again
        // rather than keep the earlier config.
        start(null);
        IMBSConfig config = start("{\"strengthPercent\": 50, \"preset\": \"INSANE\"}");

        assertEquals(50, config.strengthPercent);
        // Ticks one to four give no effect. The fifth applies the insane preset at strength 50,
        // shown as s050.
        assertEquals("null", tick(4));
        assertEquals("imbs:motion_blur/insane_s050", tick(1));
    }

    @Test
    void blurAppliesAfterWarmupAndFollowsWorld() throws Exception {
        IMBSConfig config = start(null);

        assertEquals("null", tick(4));
        String effect = tick(1);
        assertEquals("imbs:motion_blur/ultra_s035", effect);
        assertTrue(renderer.imbs$isPostProcessorEnabled());
        // Maps "imbs:motion_blur/ultra_s035" to
        // /assets/imbs/post_effect/motion_blur/ultra_s035.json, which checks that the id names a
        // bundled resource.
        assertNotNull(getClass().getResource("/assets/" + effect.replace(":", "/post_effect/") + ".json"));

        // Post processing turned off by hand comes back on at the next tick while the effect is
        // still the mod's own.
        renderer.imbs$setPostProcessorEnabled(false);
        tick(1);
        assertTrue(renderer.imbs$isPostProcessorEnabled());

        config.strengthPercent = 95;
        // A strength of 95 yields s090, so the value in the id tops out at 90.
        assertEquals("imbs:motion_blur/ultra_s090", tick(1));

        // A new world object clears the effect and restarts the four-tick wait.
        game.field_1687 = new Object();
        assertEquals("null", tick(4));
        assertEquals("imbs:motion_blur/ultra_s090", tick(1));

        // Losing the player clears the effect at once and switches post processing off.
        game.field_1724 = null;
        assertEquals("null", tick(1));
        assertFalse(renderer.imbs$isPostProcessorEnabled());
        game.field_1724 = new Object();
        assertEquals("null", tick(4));
        assertEquals("imbs:motion_blur/ultra_s090", tick(1));
    }

    @Test
    void offClearsOnlyOwnEffect() throws Exception {
        IMBSConfig config = start(null);
        tick(5);

        // A strength of 4 acts as off: the effect is removed and post processing is disabled.
        config.strengthPercent = 4;
        assertEquals("null", tick(1));
        assertFalse(renderer.imbs$isPostProcessorEnabled());

        config.strengthPercent = 35;
        assertEquals("imbs:motion_blur/ultra_s035", tick(1));
        config.enabled = false;
        assertEquals("null", tick(1));

        // With the mod disabled, an effect from another namespace is left in place and its post
        // processing stays on.
        renderer.imbs$setPostProcessor(class_2960.method_60655("minecraft", "creeper"));
        assertEquals("minecraft:creeper", tick(1));
        assertTrue(renderer.imbs$isPostProcessorEnabled());
    }

    @Test
    void configFallsBackToDefaults() throws Exception {
        assertEquals(35, start(null).strengthPercent);
        // Truncated JSON fails to parse and yields the default strength of 35.
        assertEquals(35, start("{\"strengthPercent\": ").strengthPercent);
        // A null preset with ultraProfile false resolves to CINEMATIC through getPreset.
        assertEquals(IMBSConfig.Preset.CINEMATIC, start("{\"preset\": null, \"ultraProfile\": false}").getPreset());
    }

    @Test
    void settingsScreenResetsAndSaves() throws Exception {
        IMBSConfig config = start(null);
        tick(5);
        ModMenuApi modMenu = (ModMenuApi) ExampleClient.create("modmenu");
        ConfigBuilder.Screen screen = (ConfigBuilder.Screen) modMenu.getModConfigScreenFactory().create(null);
        List<ConfigEntryBuilder.Entry<?>> entries = screen.entries;

        String shown = entries.toString();
        assertEquals("[Enable Motion Blur: true, Max Blur Strength: 35%, Presets [Performance/Ultra/Insane/Cinematic/PvP]: Ultra]", shown);
        entries.get(0).set("false");
        entries.get(1).set("50");
        entries.get(2).set("insane");
        // Reset puts every entry back to its default. The text matches the first reading because
        // those defaults equal the values shown at start.
        entries.forEach(ConfigEntryBuilder.Entry::reset);
        assertEquals(shown, entries.toString());

        // A slider value of 37 is saved as 35, and "pvp" as PVP. Both reach the live config before
        // the next tick.
        entries.get(1).set("37");
        entries.get(2).set("pvp");
        screen.save();
        assertEquals(35, config.strengthPercent);
        assertEquals("imbs:motion_blur/pvp_s035", tick(1));
        // Reloading reads back what the saving runnable wrote, so the choice must have reached
        // imbs.json.
        IMBSConfigManager.load();
        assertEquals(IMBSConfig.Preset.PVP, IMBSConfigManager.getConfig().getPreset());
        assertEquals(35, IMBSConfigManager.getConfig().strengthPercent);
    }
}
