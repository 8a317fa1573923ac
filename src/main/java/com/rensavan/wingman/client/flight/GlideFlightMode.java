/*
 * Each tick works out a target pitch from the player's speed and reports two conditions to the
 * manager: low altitude on every tick below Y 90, and a stall once the speed has stayed low for
 * long enough. The counters ticks and slowTicks belong to one flight. reset() zeroes them, so a
 * new glide gets its grace period again.
 */
package com.rensavan.wingman.client.flight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Glides without rockets, trading height for speed. Nothing here opens the elytra, so the mode
 * only starts while the player is already gliding.
 */
public class GlideFlightMode implements FlightMode {
    /** The speed (m/s) the pitch aims to hold. */
    private static final double GLIDE_SPEED = 20.0;
    /** Below this Y the player is warned that the glide will soon end. */
    private static final double LOW_ALTITUDE = 90.0;
    /** Below this speed (m/s) the glide is stalling. */
    private static final double STALL_SPEED = 8.0;
    /** No stall is counted in the first 2 s, while a new glide picks up speed. */
    private static final int STALL_GRACE_TICKS = 40;
    /** A stall is reported once the speed has stayed low for 1 s. */
    private static final int STALL_TICKS = 20;

    private float desiredPitch = 0.0f;
    private int ticks = 0;
    private int slowTicks = 0;

    @Override
    public FlightModeType getType() {
        return FlightModeType.GLIDE;
    }

    @Override
    public boolean canActivate(Minecraft client) {
        return client.player != null && client.player.isFallFlying();
    }

    @Override
    public String getActivationFailureReason() {
        return "Glide mode needs you to be gliding already. Open your elytra first.";
    }

    @Override
    public void tick(Minecraft client, AutopilotManager manager) {
        LocalPlayer player = client.player;
        if (player == null) return;
        this.ticks++;
        // Delta movement is in blocks per tick, and 20 ticks per second turns it into m/s. For
        // example, 0.5 blocks/tick is 10 m/s, which the pitch formula below turns into 10 + 10 =
        // 20°. At 35 m/s the formula gives -5, which the clamp raises to 2°.
        double speed = player.getDeltaMovement().length() * 20.0;

        // Nose down when slow to gain speed, flatter when fast to stretch the glide: 10° at the
        // glide speed, one degree more for each m/s below it.
        this.desiredPitch = (float) Math.clamp(10.0 + (GLIDE_SPEED - speed), 2.0, 30.0);

        if (player.getY() < LOW_ALTITUDE) {
            // This is called on every tick spent below Y 90, not just once; any limit on repeating
            // the warning is left to the manager.
            manager.onGlideAltitudeWarning(player.getY());
        }

        // slowTicks counts slow ticks in a row after the grace period. Any fast tick, or any tick
        // within the first 40, sets it back to 0. For example, a glide that is slow from tick 41
        // onward reaches 20 at tick 60.
        this.slowTicks = (this.ticks > STALL_GRACE_TICKS && speed < STALL_SPEED) ? this.slowTicks + 1 : 0;
        if (this.slowTicks >= STALL_TICKS) {
            // The count is zeroed before reporting, so a stall that goes on is reported again
            // every 20 ticks rather than on every tick.
            this.slowTicks = 0;
            manager.onGlideStall(speed);
        }
    }

    @Override
    public float getDesiredPitch() {
        return this.desiredPitch;
    }

    @Override
    public void reset() {
        this.desiredPitch = 0.0f;
        this.ticks = 0;
        this.slowTicks = 0;
    }
}
