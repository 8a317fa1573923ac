/*
 * Renders real frames and drives the HUD editor, the settings screen and the overlay through
 * TestGame input, checking config values, the saved file and pixel colours. Coordinates in the
 * inputs and assertions are GUI pixels.
 */
package com.rensavan.wingman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.gui.WingmanHudEditScreen;
import com.rensavan.wingman.client.gui.WingmanSettingsScreen;
import com.rensavan.wingman.client.hud.WingmanHud;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {
    private static final int SKY = 0xFF78A7FF;
    private final Minecraft client = Minecraft.getInstance();

    @BeforeEach
    void setUp() throws Exception {
        TestGame.freshWorld();
    }

    /** The frame's colour at a GUI pixel (the window is drawn at GUI scale 2). */
    private int pixel(int x, int y) {
        // Reads the centre of the 2×2 block of window pixels covering GUI pixel x, y; GUI (62,
        // 22), for example, reads window (125, 45).
        return this.client.renderFrame().getRGB(x * 2 + 1, y * 2 + 1);
    }

    @Test
    void editorDragsScalesPlacesAndSaves() throws Exception {
        WingmanConfig config = WingmanConfig.getInstance();
        TestGame.run("/wingman hud");
        assertInstanceOf(WingmanHudEditScreen.class, this.client.gui.screen());
        // The box size with preview lines, since no flight is on; the later checks multiply it by
        // the scale.
        int[] box = WingmanHud.getHudDimensions(this.client, true);

        // Grabbed 10 px inside its corner, the box follows the mouse.
        TestGame.run("click 18 18", "move 110 70", "release 110 70");
        // Grabbing at 18, 18, 10 px inside the corner, means the corner was at 8, 8. Released at
        // 110, 70, it lands at 100, 60.
        assertEquals(100, config.hudX);
        assertEquals(60, config.hudY);

        TestGame.run("scroll 200 100 2");
        assertEquals(1.1, config.hudScale);
        TestGame.run("click 200 194", "release 200 194");
        assertEquals(2.0, config.hudScale);

        TestGame.run("click 330 220");
        // This click puts the box against the right edge: x is 427 minus the scaled width minus 8.
        // y is 240 minus the scaled height minus 58, but never under 8.
        assertEquals(427 - (int) (box[0] * 2.0) - 8, config.hudX);
        assertEquals(Math.max(8, 240 - (int) (box[1] * 2.0) - 58), config.hudY);
        // At 2x the box is taller than the room between the bars: a drag pins it 4 px from the top.
        TestGame.run("click 210 20", "move 210 200", "release 210 200");
        assertEquals(4, config.hudY);
        TestGame.run("click 250 194");
        // This click puts x back to 8 and the scale back to 1.0.
        assertEquals(8, config.hudX);
        assertEquals(1.0, config.hudScale);

        TestGame.run("click 100 220", "click 340 194");
        // After these clicks the file holds the current hudY and the editor has closed.
        assertTrue(Files.readString(TestGame.CONFIG_DIR.resolve("wingman.json")).contains("\"hudY\": " + config.hudY));
        assertEquals(null, this.client.gui.screen());
    }

    @Test
    void settingsOpenTheEditorAndDoneReturnsThere() {
        TestGame.run("/wingman settings", "click 300 160");
        assertInstanceOf(WingmanHudEditScreen.class, this.client.gui.screen());
        TestGame.run("click 340 194");
        assertInstanceOf(WingmanSettingsScreen.class, this.client.gui.screen());
    }

    @Test
    void overlayIsDrawnDuringAFlightWhereTheConfigPutsIt() {
        WingmanConfig config = WingmanConfig.getInstance();
        config.hudX = 60;
        config.hudY = 20;
        config.hudScale = 2.0;
        // Before any flight the overlay is hidden, so the box corner shows sky.
        assertEquals(SKY, this.pixel(62, 22));
        TestGame.flying("300 200");
        int[] box = WingmanHud.getHudDimensions(this.client, false);
        // Checks just inside the top-left and bottom-right corners of the box at 2×, then just
        // outside its right edge.
        assertNotEquals(SKY, this.pixel(62, 22));
        assertNotEquals(SKY, this.pixel(60 + box[0] * 2 - 2, 20 + box[1] * 2 - 2));
        assertEquals(SKY, this.pixel(60 + box[0] * 2 + 2, 22));

        config.showHud = false;
        // Turning showHud off hides the box on the next frame even during a flight, without a
        // save.
        assertEquals(SKY, this.pixel(62, 22));
    }
}
