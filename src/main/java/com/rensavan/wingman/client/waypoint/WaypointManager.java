/*
 * Keeps one in-memory map of waypoints for the current world, tied to a file path chosen on
 * joining. onWorldJoin picks the file and replaces the map with its contents. onWorldLeave saves,
 * empties the map and drops the path, so changes made between a leave and the next join are never
 * written. Every add, and every remove that finds its name, rewrites the whole file as a JSON
 * array in map order.
 */
package com.rensavan.wingman.client.waypoint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.rensavan.wingman.Wingman;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

/**
 * The waypoints of the world the player is in, by name. Each world keeps one JSON file under
 * {@code config/wingman/waypoints/}; every change is saved at once.
 */
public class WaypointManager {
    /**
     * Pretty printing keeps the saved file readable, one field per line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * A TypeToken carries the generic List<Waypoint> type, which a plain class literal cannot
     * express. With it, Gson builds Waypoint objects rather than generic maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Waypoint>>() { }.getType();

    /**
     * getInstance() creates this lazily, without locking.
     */
    private static WaypointManager INSTANCE;

    /** Kept in the order they were marked, which is the order the list shows. */
    private final Map<String, Waypoint> waypoints = new LinkedHashMap<>();
    /** The joined world's file; null while in no world, when nothing is saved. */
    private Path worldFile;

    public static WaypointManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WaypointManager();
        }
        return INSTANCE;
    }

    public Map<String, Waypoint> getAllWaypoints() {
        // A read-only view of the live map: it shows later changes, and edits must go through add
        // and remove so each one is saved.
        return Collections.unmodifiableMap(this.waypoints);
    }

    /** Null when no waypoint has that name. */
    public Waypoint getWaypoint(String name) {
        return this.waypoints.get(name);
    }

    /** A waypoint under a name already used replaces the old one. */
    public void addWaypoint(Waypoint waypoint) {
        // Replacing an existing key keeps its original place in a LinkedHashMap, so a waypoint
        // marked again under the same name keeps its position in the list.
        this.waypoints.put(waypoint.getName(), waypoint);
        // save returns early while worldFile is null, so additions made outside a world stay in
        // memory only.
        this.save();
    }

    /** False when no waypoint has that name. */
    public boolean removeWaypoint(String name) {
        // Nothing is written when the name was not there.
        boolean removed = this.waypoints.remove(name) != null;
        if (removed) {
            this.save();
        }
        return removed;
    }

    public void onWorldJoin() {
        // The path must be set first because load reads from it.
        this.worldFile = worldFile(Minecraft.getInstance());
        this.load();
    }

    public void onWorldLeave() {
        // Saved before clearing so the last state reaches the file.
        this.save();
        this.waypoints.clear();
        this.worldFile = null;
    }

    /**
     * A world is named by its singleplayer save's name or the server's address, with every
     * character other than letters, digits, '.', '_' and '-' replaced by '_' so that it is a safe
     * file name, e.g. "play.example.net:25565" becomes "play.example.net_25565.json".
     */
    private static Path worldFile(Minecraft client) {
        // Used when neither a singleplayer server nor a current server is present, so all such
        // worlds share "unknown.json".
        String world = "unknown";
        // The integrated server is checked first, so a singleplayer world is always named by its
        // level name.
        if (client.getSingleplayerServer() != null) {
            world = client.getSingleplayerServer().getWorldData().getLevelName();
        } else if (client.getCurrentServer() != null) {
            world = client.getCurrentServer().ip;
        }
        return FabricLoader.getInstance().getConfigDir().resolve("wingman").resolve("waypoints")
                .resolve(world.replaceAll("[^A-Za-z0-9._-]", "_") + ".json");
    }

    private void load() {
        // Cleared first so a world without a file starts empty instead of keeping the previous
        // world's waypoints.
        this.waypoints.clear();
        // A missing file is an empty list.
        if (!Files.exists(this.worldFile)) return;
        try {
            // Gson returns null for an empty input, which is why there is a null check below.
            List<Waypoint> loaded = GSON.fromJson(Files.readString(this.worldFile), LIST_TYPE);
            if (loaded != null) {
                // Duplicate names in the file collapse into one entry. It holds the last one read,
                // at the position of the first.
                loaded.forEach(waypoint -> this.waypoints.put(waypoint.getName(), waypoint));
            }
            Wingman.LOGGER.info("Loaded {} Wingman waypoints", this.waypoints.size());
        } catch (Exception e) {
            // Catches read errors and malformed JSON alike; the world starts with no waypoints.
            Wingman.LOGGER.error("Failed to load Wingman waypoints, starting empty", e);
            this.waypoints.clear();
        }
    }

    private void save() {
        if (this.worldFile == null) return;
        try {
            // Creates config/wingman/waypoints on the first save.
            Files.createDirectories(this.worldFile.getParent());
            // The values are copied into a list so the file holds a JSON array in map order, the
            // form that load reads back.
            Files.writeString(this.worldFile, GSON.toJson(new ArrayList<>(this.waypoints.values())));
        } catch (IOException e) {
            // A failed write is only logged; the in-memory map still holds the change.
            Wingman.LOGGER.error("Failed to save Wingman waypoints", e);
        }
    }
}
