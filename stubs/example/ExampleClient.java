// Example: does the game's part around the mod: starts its entrypoints, then runs commands read one a line.
package example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_757;

public final class ExampleClient {
    public static void main(String[] args) throws Exception {
        ((ClientModInitializer) create("client")).onInitializeClient();
        ModMenuApi modMenu = (ModMenuApi) create("modmenu");

        class_310 game = new class_310();
        ConfigBuilder.Screen screen = null;
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String[] words = input.nextLine().trim().split("\\s+");
            try {
                switch (words[0]) {
                    case "join" -> {
                        game.field_1724 = new Object();
                        game.field_1687 = new Object();
                        game.field_1773 = game.field_1773 == null ? new class_757() : game.field_1773;
                    }
                    case "leave" -> {
                        game.field_1724 = null;
                        game.field_1687 = null;
                    }
                    case "tick" -> {
                        for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(game);
                        }
                    }
                    case "effect" -> game.field_1773.imbs$setPostProcessor(class_2960.method_60655(words[1], words[2]));
                    case "toggle" -> game.field_1773.imbs$setPostProcessorEnabled(!game.field_1773.imbs$isPostProcessorEnabled());
                    case "screen" -> screen = (ConfigBuilder.Screen) modMenu.getModConfigScreenFactory().create(null);
                    case "set" -> screen.entries.get(Integer.parseInt(words[1]) - 1).set(words[2]);
                    case "reset" -> screen.entries.get(Integer.parseInt(words[1]) - 1).reset();
                    case "save" -> screen.save();
                    default -> throw new IllegalArgumentException();
                }
            } catch (RuntimeException exception) {
                System.out.println("cannot read: " + String.join(" ", words));
                continue;
            }
            class_757 renderer = game.field_1773;
            System.out.println(renderer == null ? "no renderer"
                    : "effect " + renderer.method_62906() + ", post processing " + (renderer.imbs$isPostProcessorEnabled() ? "on" : "off"));
            for (int i = 0; screen != null && i < screen.entries.size(); i++) {
                System.out.println("  " + (i + 1) + ". " + screen.entries.get(i));
            }
        }
    }

    /**
     * Creates the entrypoint of the given kind by the class name that fabric.mod.json gives.
     */
    public static Object create(String kind) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(ExampleClient.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Takes only the first class listed for the kind, and only as a plain string built with a
        // no-argument constructor. Fabric Loader runs every listed entrypoint and also accepts
        // object entries with an adapter.
        String className = entrypoints.getAsJsonArray(kind).get(0).getAsString();
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }
}
