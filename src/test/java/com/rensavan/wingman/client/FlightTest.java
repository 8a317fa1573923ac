/*
 * End-to-end flight tests on a fresh world, with TestGame.freshWorld() run before each one. They
 * issue commands, advance ticks, and check the collected chat output along with the player and the
 * shared AutopilotManager singleton. They cover a full flight, refusals, stopping and switching
 * modes, obstacles, running out of rockets, stalling, elytra wear, auto-equip and mouse
 * disengagement.
 */
package com.rensavan.wingman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.flight.AutopilotManager;
import com.rensavan.wingman.client.flight.FlightModeType;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FlightTest {
    private final AutopilotManager manager = AutopilotManager.getInstance();

    @BeforeEach
    void setUp() throws Exception {
        TestGame.freshWorld();
    }

    /**
     * Counts occurrences of a literal substring, with Pattern.quote making part literal. A limit
     * of -1 keeps empty pieces at the end, so n occurrences give n + 1 pieces. For example, "aXbX"
     * split on "X" gives [a, b, ""], which counts as 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void goTakesOffClimbsCruisesAndLandsAtTheDestination() {
        String out = TestGame.run("wear elytra", "give firework_rocket 64", "/wingman go 300 200");
        // Ticks until the flight ends, capped at 2000 so a flight that never ends fails the
        // asserts below instead of hanging.
        for (int i = 0; i < 2000 && this.manager.isActive(); i++) {
            out += TestGame.run("tick");
        }
        // Touching down ends the flight: no rocket relaunches the player as it stops.
        assertFalse(Minecraft.getInstance().player.isFallFlying());
        assertTrue(out.contains("Autopilot engaged to 300, 200 using Rocket mode. (Auto-launching...)"), out);
        assertTrue(out.contains("Cruising altitude reached"), out);
        assertTrue(out.contains("Approaching destination"), out);
        assertTrue(out.contains("Autopilot stopped: Arrived at destination!"), out);
        LocalPlayer player = Minecraft.getInstance().player;
        // Arrival means standing on the ground within 40 blocks, horizontally, of 300, 200.
        assertTrue(player.onGround());
        assertTrue(Math.hypot(player.getX() - 300, player.getZ() - 200) < 40, player.getX() + " " + player.getZ());
    }

    @Test
    void goIsRefusedWithoutAWorldElytraOrRockets() {
        // Each check builds on the one before: no elytra, then a worn elytra, then a good one with
        // no rockets.
        assertTrue(TestGame.run("/wingman go 10 10").contains("Cannot engage autopilot: Elytra is not equipped!"));
        assertTrue(TestGame.run("wear elytra 425", "/wingman go 10 10").contains("Elytra durability is critically low!"));
        String out = TestGame.run("wear elytra", "/wingman go 10 10");
        // With no rockets, the fallback turns to Glide, which then refuses because the player is
        // not already gliding.
        assertTrue(out.contains("No rockets found. Falling back to Glide mode..."), out);
        assertTrue(out.contains("Cannot start: Glide mode needs you to be gliding already"), out);

        // Rocket mode is set and fallback turned off, so the rocket mode's own refusal shows.
        this.manager.setFlightMode(FlightModeType.ROCKET);
        WingmanConfig.getInstance().autoFallbackToGlideMode = false;
        assertTrue(TestGame.run("/wingman go 10 10").contains("Cannot start: No firework rockets in your hotbar or offhand."));

        // Even with rockets, go must not start a flight after leaving the world.
        TestGame.run("give firework_rocket 64", "leave", "/wingman go 10 10");
        assertFalse(this.manager.isActive());
    }

    @Test
    void stopAndModeSwitching() throws Exception {
        TestGame.flying("300 200");
        assertTrue(TestGame.run("/wingman stop").contains("Autopilot stopped: User command"));
        assertFalse(this.manager.isActive());

        // Stopping does not change the mode, so asking for Rocket again is refused.
        assertTrue(TestGame.run("/wingman mode rocket").contains("Already in Rocket mode."));
        assertTrue(TestGame.run("/wingman mode glide").contains("Flight mode switched to Glide"));
        assertEquals(FlightModeType.GLIDE, this.manager.getActiveMode().getType());
        // A mode switch writes wingman.json at once, storing the constant's name.
        assertTrue(Files.readString(TestGame.CONFIG_DIR.resolve("wingman.json")).contains("\"flightMode\": \"GLIDE\""));
    }

    @Test
    void climbsOverAShortWallAndDisengagesAtATallOne() {
        WingmanConfig.getInstance().cruiseAltitude = 90.0;
        // Both walls are 3 blocks thick (x 150–152 and x 400–402) and span z -50 to 50 across the
        // path along z 0. The first rises from Y 64 to 100, the second to 200.
        TestGame.run("fill 150 64 -50 152 100 50", "fill 400 64 -50 402 200 50");
        String out = TestGame.flying("600 0") + TestGame.run("tick 200");
        // Within 200 ticks the player must be past x 160, beyond the first wall's far face at x
        // 152, and still flying.
        assertTrue(Minecraft.getInstance().player.getX() > 160, "passed the short wall");
        assertTrue(this.manager.isActive());
        // The next 300 ticks reach the tall wall, where the flight disengages and posts both a
        // stop message and a separate warning line.
        out += TestGame.run("tick 300");
        assertTrue(out.contains("Autopilot stopped: Obstacle ahead — take manual control!"), out);
        assertTrue(out.contains("Wingman: obstacle ahead, autopilot disengaged"), out);
        assertFalse(this.manager.isActive());
    }

    @Test
    void runningOutOfRocketsFallsBackToGlideAndWarnsLow() {
        // Three rockets run out early on a 2000-block trip, forcing the glide fallback; the glide
        // then sinks below Y 90 and lands.
        String out = TestGame.run("wear elytra", "give firework_rocket 3", "/wingman go 2000 0", "tick 1500");
        assertTrue(out.contains("Rockets exhausted! Falling back to Glide mode."), out);
        assertTrue(out.contains("Warning: Low altitude (90) for glide mode!"), out);
        // Although the glide mode reports low altitude on every tick below Y 90, the warning
        // reaches chat only once.
        assertEquals(1, count(out, "Low altitude"));
        assertTrue(out.contains("Autopilot stopped: Landed"), out);
    }

    @Test
    void runningOutOfRocketsLandsWithoutFallback() {
        WingmanConfig.getInstance().autoFallbackToGlideMode = false;
        // With fallback off, the same rocket shortage becomes a landing that is still under way
        // after 400 ticks.
        String out = TestGame.run("wear elytra", "give firework_rocket 3", "/wingman go 2000 0", "tick 400");
        assertTrue(out.contains("Rockets exhausted! Initiating landing."), out);
        assertEquals(AutopilotManager.State.LANDING, this.manager.getState());
    }

    @Test
    void aGlideThatStallsLands() {
        // Switched to glide during the vertical climb, the flight keeps its nose up and stalls.
        String out = TestGame.flying("300 200") + TestGame.run("/wingman mode glide", "tick 200");
        // A stall report needs 40 grace ticks plus 20 slow ones, well within the 200 ticks run
        // here.
        assertTrue(out.contains("Warning: Speed critically low"), out);
        assertTrue(out.contains("Initiating landing."), out);
    }

    @Test
    void lowElytraDurabilityWarnsOnceAndStopsAtThreePointsLeft() {
        String out = TestGame.run("wear elytra 420", "give firework_rocket 64", "/wingman go 3000 0", "tick 300");
        // In 300 ticks the low-durability warning appears exactly once, followed by a stop before
        // the elytra breaks.
        assertEquals(1, count(out, "Warning: Elytra durability is low (3% remaining)!"), out);
        assertTrue(out.contains("Autopilot stopped: Elytra is about to break!"), out);
    }

    @Test
    void autoEquipPutsTheElytraOnBeforeStarting() {
        WingmanConfig.getInstance().autoEquipElytra = true;
        // With auto-equip on, an elytra in the inventory is enough to start a flight.
        String out = TestGame.run("give elytra", "give firework_rocket 64", "/wingman go 300 200");
        assertTrue(out.contains("Auto-equipped Elytra.") && out.contains("Autopilot engaged"), out);
    }

    @Test
    void mouseMovementDisengagesAfterTheFirstEvent() {
        TestGame.flying("300 200");
        // The mixin on MouseHandler hands each frame's mouse movement to onManualInput.
        this.manager.onManualInput(40, 0);
        // A large first movement and a small 1, 1 movement after it both leave the flight on; the
        // 2, 0 movement that follows ends it.
        this.manager.onManualInput(1, 1);
        assertTrue(this.manager.isActive());
        this.manager.onManualInput(2, 0);
        assertFalse(this.manager.isActive());
    }
}
