/*
 * Tests per-world waypoints through chat command lines sent with TestGame: marking, listing,
 * removing, completion, flying to a mark, saving on leave, loading on join and an unreadable file.
 * setUp gives each test a new numbered world at 0 64 0 with default settings, while the game and
 * its managers stay alive between tests. Assertions match exact message text, so a changed message
 * must be changed here too.
 */
package com.rensavan.wingman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensavan.wingman.client.flight.AutopilotManager;
import com.rensavan.wingman.client.waypoint.WaypointManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class WaypointTest {
    @BeforeEach
    void setUp() throws Exception {
        TestGame.freshWorld();
    }

    @Test
    void markListAndUnmark() {
        assertTrue(TestGame.run("/wingman waypoints").contains("No waypoints saved for this world. Use /wingman mark <name> to save one."));
        // The tp between the two marks shows that a mark stores the block position: 100.4 80 -50
        // is listed as [100, 80, -50].
        String out = TestGame.run("/wingman mark home", "tp 100.4 80 -50", "/wingman mark work", "/wingman waypoints");
        assertTrue(out.contains("Marked waypoint home at [0, 64, 0]"), out);
        assertTrue(out.contains("--- Saved Waypoints (2) ---"), out);
        assertTrue(out.contains(" • work [100, 80, -50] [FLY]{/wingman goto work} [DEL]{/wingman unmark work}"), out);
        // Typing w still yields both names because RequiredArgumentBuilder hands the provider a
        // builder without the typed text, so no prefix filter applies.
        assertTrue(TestGame.run("suggest /wingman unmark w").contains("suggestions: home work"));

        assertTrue(TestGame.run("/wingman unmark home").contains("Removed waypoint home"));
        assertTrue(TestGame.run("/wingman unmark home").contains("Waypoint not found: home"));
        assertEquals(1, WaypointManager.getInstance().getAllWaypoints().size());
    }

    @Test
    void gotoFliesToTheWaypointOrSaysNotFound() {
        assertTrue(TestGame.run("/wingman goto nowhere").contains("Waypoint not found: nowhere"));
        TestGame.run("tp 300 70 200", "/wingman mark peak", "tp 0 64 0");
        // The trailing space leaves an empty last token, so completion lists what may follow goto.
        assertTrue(TestGame.run("suggest /wingman goto ").contains("suggestions: peak"));
        String out = TestGame.flying("0 0") + TestGame.run("/wingman stop", "/wingman goto peak", "tick 2000");
        assertTrue(out.contains("Autopilot engaged to peak (Y: 70)"), out);
        assertTrue(out.contains("Autopilot stopped: Arrived at destination!") || out.contains("Autopilot stopped: Landed"), out);
        assertTrue(Math.abs(Minecraft.getInstance().player.getX() - 300) < 40);
    }

    @Test
    void leavingSavesAndStopsJoiningLoadsThatWorlds() {
        TestGame.run("join Home World", "/wingman mark a", "/wingman mark b");
        String out = TestGame.flying("300 200") + TestGame.run("join Other: World");
        assertTrue(out.contains("Autopilot stopped: Disconnected from server/world"), out);
        assertFalse(AutopilotManager.getInstance().isActive());
        assertTrue(WaypointManager.getInstance().getAllWaypoints().isEmpty());
        TestGame.run("join Home World");
        // Compared as a list, so rejoining must keep the order of marking, a before b.
        assertEquals(List.of("a", "b"), List.copyOf(WaypointManager.getInstance().getAllWaypoints().keySet()));
        // The colon and the space each became _, and the file exists though Other: World got no
        // mark, so leaving a world saves even an empty list.
        assertTrue(Files.exists(TestGame.CONFIG_DIR.resolve("wingman/waypoints/Other__World.json")));
    }

    @Test
    void anUnreadableWaypointFileStartsEmpty() throws Exception {
        Path file = TestGame.CONFIG_DIR.resolve("wingman/waypoints/Broken_World_.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{ not json");
        TestGame.run("join Broken World!");
        assertTrue(WaypointManager.getInstance().getAllWaypoints().isEmpty());
        // One mark after leaving and rejoining shows that leaving wrote a readable file over the
        // broken one.
        TestGame.run("/wingman mark x", "join Elsewhere", "join Broken World!");
        assertEquals(1, WaypointManager.getInstance().getAllWaypoints().size());
    }
}
