// Stand-in for Fabric Loader (Fabric is not available here): reads the mod's fabric.mod.json from
// the class path, creates its entrypoints, runs "main", starts the game and runs "client", as the
// real loader does. The mixins are applied by MixinAgent before any game class loads.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

public final class FabricLoaderImpl implements FabricLoader {
    public static FabricLoaderImpl INSTANCE;

    private final Path configDir;
    private final Map<String, List<Object>> entrypoints = new LinkedHashMap<>();

    private FabricLoaderImpl(Path configDir) {
        this.configDir = configDir;
    }

    /** Loads the mod with its config folder at configDir and starts the client; returns the game. */
    public static Minecraft launch(Path configDir) {
        FabricLoaderImpl loader = new FabricLoaderImpl(configDir);
        INSTANCE = loader;
        JsonObject declared = readModJson().getAsJsonObject("entrypoints");
        try {
            for (String key : declared.keySet()) {
                for (JsonElement className : declared.getAsJsonArray(key)) {
                    loader.entrypoints.computeIfAbsent(key, k -> new ArrayList<>())
                            .add(Class.forName(className.getAsString()).getConstructor().newInstance());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not create an entrypoint", e);
        }
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        Minecraft minecraft = new Minecraft();
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        return minecraft;
    }

    /** The mod's fabric.mod.json, read from the class path. */
    public static JsonObject readModJson() {
        try (Reader reader = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("No readable fabric.mod.json on the class path", e);
        }
    }

    @Override
    public Path getConfigDir() {
        return configDir;
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        return entrypoints.getOrDefault(key, List.of()).stream().map(type::cast).toList();
    }
}
