// Game stand-in (stubs/): Minecraft's in-game GUI, holding the open screen. The GUI is 427 x 240
// pixels: an 854 x 480 window at GUI scale 2.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    public static final int SCALE = 2;

    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return this.screen;
    }

    public void setScreen(Screen screen) {
        // The screen being replaced gets no removed() call here, unlike Minecraft's setScreen,
        // which calls it before switching.
        this.screen = screen;
        if (screen != null) {
            screen.init(this.minecraft, WIDTH, HEIGHT);
        }
    }
}
