package com.rensavan.wingman.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rensavan.wingman.Wingman;
import com.rensavan.wingman.client.flight.FlightModeType;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Wingman configuration — stored as JSON in the standard Fabric config directory
 * ({@code config/wingman.json}).
 *
 * <p>Access the singleton via {@link #getInstance()}. Call {@link #save()} after
 * any mutation to persist changes to disk.</p>
 */
public class WingmanConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved once, at class load, against Fabric's config directory.
     */
    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve("wingman.json");

    /**
     * Set by load(), or by save() when still null. getInstance() creates it lazily, without
     * locking.
     */
    private static WingmanConfig INSTANCE;

    // Flight mode preference
    public FlightModeType flightMode = FlightModeType.ROCKET;

    // Navigation settings
    public double arrivalRadius = 5.0;
    /** Target cruise altitude as a Y coordinate (default: 220). */
    public double cruiseAltitude = 220.0;

    // Safety settings
    public double durabilityWarningThreshold = 0.10; // 10% durability remaining
    /**
     * Only fills an empty chest slot from the inventory, when the autopilot starts.
     */
    public boolean autoEquipElytra = false;
    /** If true (default), Wingman automatically switches to GLIDE mode when rockets run out
     *  (either at the start of a flight or mid-flight with no rockets remaining). */
    public boolean autoFallbackToGlideMode = true;

    // Autopilot feel settings
    /** Lerp factor per tick, 0.0–1.0. Higher = snappier turns. 0.15 ≈ gentle banking. */
    public double turnSmoothingRate = 0.15;

    // Obstacle avoidance — forward raycasting; climbs over short obstacles, aborts
    // autopilot and warns the player if obstacles are too high to clear.
    public boolean obstacleAvoidance = true;
    /** How far ahead (blocks) the forward raycast checks for terrain to detect an obstacle. */
    public double obstacleLookAheadDistance = 20.0;

    // Debugging and Path Stabilizers
    /** If true, player climbs straight up (minimal horizontal movement) to target cruising altitude before leveling out and heading to destination. */
    public boolean climbVerticallyFirst = true;
    /** If true, logs detailed telemetry (yaw, pitch, speed, etc.) to the game's system logs once a second. */
    public boolean debugFlightLogging = false;

    // HUD settings
    public boolean showHud = true;
    public int     hudX    = 8;
    public int     hudY    = 8;
    /** Scale multiplier applied when rendering the HUD (1.0 = default size). */
    public double  hudScale = 1.0;

    /**
     * The first call reads the file, or creates it with defaults if it is absent.
     */
    public static WingmanConfig getInstance() {
        if (INSTANCE == null) {
            load();
        }
        return INSTANCE;
    }

    public static void load() {
        if (Files.exists(CONFIG_FILE)) {
            try {
                String json = Files.readString(CONFIG_FILE);
                // Gson keeps initializer values for fields missing from the JSON, since the class
                // has a no-argument constructor. An empty file parses to null, which the next
                // check replaces.
                INSTANCE = GSON.fromJson(json, WingmanConfig.class);
                if (INSTANCE == null) {
                    INSTANCE = new WingmanConfig();
                }
                Wingman.LOGGER.info("Loaded Wingman config");
            } catch (Exception e) {
                // Catches read errors and malformed JSON alike. The unreadable file stays on disk
                // until the next save() overwrites it.
                Wingman.LOGGER.error("Failed to load Wingman config, using defaults", e);
                INSTANCE = new WingmanConfig();
            }
        } else {
            INSTANCE = new WingmanConfig();
            // INSTANCE is set first, so save() writes these defaults instead of creating a second
            // instance.
            save();
            Wingman.LOGGER.info("Created default Wingman config");
        }
    }

    public static void save() {
        // Called before any load(), this writes defaults over whatever the file holds.
        if (INSTANCE == null) {
            INSTANCE = new WingmanConfig();
        }
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            Files.writeString(CONFIG_FILE, GSON.toJson(INSTANCE));
        } catch (IOException e) {
            Wingman.LOGGER.error("Failed to save Wingman config", e);
        }
    }
}
