// Game stand-in (stubs/): Fabric Loader. Its game folder is the system property fabric.gameDir
// (default "run"), and it builds entrypoints from the fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.gameDir", "run")).resolve("config");
    }

    /** Creates the classes that fabric.mod.json lists under the entrypoint key, in their order. */
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> result = new ArrayList<>();
        // Reads only the first fabric.mod.json on the class path; Fabric collects the entrypoints
        // of every mod.
        try (Reader reader = new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
            JsonArray classes = entrypoints.has(key) ? entrypoints.getAsJsonArray(key) : new JsonArray();
            for (int i = 0; i < classes.size(); i++) {
                // Only plain class names work; Fabric also accepts member references and adapter
                // objects.
                result.add(type.cast(Class.forName(classes.get(i).getAsString()).getConstructor().newInstance()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not create the '" + key + "' entrypoints", e);
        }
        return result;
    }
}
