// Game stand-in (stubs/): Minecraft's mouse. With no screen open it is grabbed, and its movement,
// gathered between frames, turns the player.
package net.minecraft.client;

public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private double accumulatedDX;
    private double accumulatedDY;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return this.xpos;
    }

    public double ypos() {
        return this.ypos;
    }

    public void onMove(double x, double y) {
        if (this.minecraft.gui.screen() == null) {
            this.accumulatedDX += x - this.xpos;
            this.accumulatedDY += y - this.ypos;
        }
        this.xpos = x;
        this.ypos = y;
    }

    /** Called once a frame. */
    public void handleAccumulatedMovement() {
        if (this.accumulatedDX != 0 || this.accumulatedDY != 0) {
            this.turnPlayer();
        }
        this.accumulatedDX = 0;
        this.accumulatedDY = 0;
    }

    private void turnPlayer() {
        if (this.minecraft.player != null) {
            // Minecraft's sensitivity and inverted-Y options are not read here; the deltas are
            // only scaled by 0.15.
            this.minecraft.player.turn(this.accumulatedDX * 0.15, this.accumulatedDY * 0.15);
        }
    }
}
