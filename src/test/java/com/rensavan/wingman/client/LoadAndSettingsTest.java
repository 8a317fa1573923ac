/*
 * Checks what loading the mod registers (command suggestions, the config file, key mappings and
 * the HUD element) and how the settings screen is opened, edited and saved. Widget edits change
 * the in-memory config at once, while wingman.json is written only when the screen closes.
 */
package com.rensavan.wingman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.flight.FlightModeType;
import com.rensavan.wingman.client.gui.WingmanSettingsScreen;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoadAndSettingsTest {
    private final Minecraft client = Minecraft.getInstance();

    @BeforeEach
    void setUp() throws Exception {
        TestGame.freshWorld();
    }

    @Test
    void loadingRegistersConfigKeysCommandsAndHud() {
        String out = TestGame.run("suggest /wingman ");
        // The suggestions list every /wingman subcommand in registration order.
        assertTrue(out.contains("suggestions: go mark unmark goto waypoints stop mode settings hud"), out);
        assertTrue(Files.exists(TestGame.CONFIG_DIR.resolve("wingman.json")));
        assertTrue(KeyMapping.ALL.containsKey("key.wingman.toggle_autopilot"));
        assertTrue(KeyMapping.ALL.containsKey("key.wingman.open_settings"));
        assertTrue(HudElementRegistry.ELEMENTS.containsKey(Identifier.fromNamespaceAndPath("wingman", "hud")));
    }

    @Test
    void settingsWidgetsWriteTheConfigAndDoneSavesIt() throws Exception {
        // The key press is followed by a tick before the screen is checked.
        TestGame.run("key key.wingman.open_settings", "tick");
        assertInstanceOf(WingmanSettingsScreen.class, this.client.gui.screen());
        // Flight Mode cycles to Glide, Climb Up First turns off, the cruise slider goes to its top.
        TestGame.run("click 100 40", "click 300 64", "click 205 64", "release 205 64");
        WingmanConfig config = WingmanConfig.getInstance();
        assertEquals(FlightModeType.GLIDE, config.flightMode);
        assertFalse(config.climbVerticallyFirst);
        assertEquals(300.0, config.cruiseAltitude);
        // Not yet on disk: widget changes alone do not save the file.
        assertFalse(Files.readString(TestGame.CONFIG_DIR.resolve("wingman.json")).contains("GLIDE"));

        // This click closes the screen and writes the edited values to the file.
        TestGame.run("click 213 220");
        assertNull(this.client.gui.screen());
        String saved = Files.readString(TestGame.CONFIG_DIR.resolve("wingman.json"));
        assertTrue(saved.contains("\"flightMode\": \"GLIDE\"") && saved.contains("\"cruiseAltitude\": 300.0"), saved);
    }

    @Test
    void settingsOpenFromTheCommandAndModMenuAndEscapeSaves() throws Exception {
        TestGame.run("/wingman settings");
        assertInstanceOf(WingmanSettingsScreen.class, this.client.gui.screen());
        // Escape closes the screen, and the modmenu entry opens the same screen again.
        TestGame.run("esc", "modmenu");
        assertInstanceOf(WingmanSettingsScreen.class, this.client.gui.screen());
        // The click at 100, 160 turns the overlay off, and Escape must then save that to the file.
        TestGame.run("click 100 160", "esc");
        assertNull(this.client.gui.screen());
        assertTrue(Files.readString(TestGame.CONFIG_DIR.resolve("wingman.json")).contains("\"showHud\": false"));
    }

    @Test
    void toggleKeyStopsAFlightOrTellsHowToSetOne() {
        // With no flight, the toggle key tells the player how to set a destination.
        assertTrue(TestGame.run("key key.wingman.toggle_autopilot", "tick").contains("No destination set! Use /wingman go <x> <z>"));
        TestGame.flying("300 200");
        assertTrue(TestGame.run("key key.wingman.toggle_autopilot", "tick").contains("Autopilot stopped: Toggled off via keybind"));
    }
}
