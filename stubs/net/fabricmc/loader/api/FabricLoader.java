// Stand-in for Fabric Loader: starts the `main` entrypoints of fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public static JsonObject readModJson() throws IOException {
        try (InputStreamReader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"))) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public void load(Path gameDir) throws Exception {
        if (this.gameDir == null) {
            this.gameDir = gameDir;
            // Only main entrypoints of one fabric.mod.json run here; Fabric runs those of every
            // loaded mod.
            for (JsonElement entrypoint : readModJson().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }
}
