/*
 * Feeds lines to the game for tests: run starts it once through Main.start, passes each line to
 * Main.handle while System.out goes to a buffer, and returns that text. The static fields are
 * shared by every test in the JVM, so one game runs throughout.
 */
package com.rensavan.wingman.client;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.flight.AutopilotManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.main.Main;

/**
 * Drives the start: the game stand-in with the mod loaded from fabric.mod.json, one input line at
 * a time. Returns what it printed.
 */
final class TestGame {
    static final Path CONFIG_DIR = FabricLoader.getInstance().getConfigDir();
    private static boolean started;
    private static int worlds;

    static String run(String... lines) {
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            if (!started) {
                started = true;
                Main.start();
            }
            for (String line : lines) {
                Main.handle(line);
            }
        } finally {
            // Restored in finally, so a line that throws still leaves later output going to the
            // console.
            System.setOut(console);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Default settings and a new world: on the ground at 0 64 0 with nothing carried. */
    static void freshWorld() throws Exception {
        run("leave");
        Files.deleteIfExists(CONFIG_DIR.resolve("wingman.json"));
        WingmanConfig.load();
        AutopilotManager.getInstance().updateModeFromConfig();
        // Deleted before the join, so marks that an earlier run of the suite left under this
        // number do not come back.
        Files.deleteIfExists(CONFIG_DIR.resolve("wingman/waypoints/test_world_" + worlds + ".json"));
        // Post-increment: with worlds at 0 this joins test world 0, which matches the file just
        // deleted, and leaves 1 for the next call.
        run("join test world " + worlds++);
    }

    /** A rocket flight that has taken off and is on its way. */
    static String flying(String destination) {
        return run("wear elytra", "give firework_rocket 64", "/wingman go " + destination, "tick 20");
    }
}
