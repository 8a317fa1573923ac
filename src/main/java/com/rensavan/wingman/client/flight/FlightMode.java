/*
 * Sets the terms between a flight strategy and the manager: canActivate is checked before a flight
 * starts, reset clears state between flights, tick runs once per active tick, and getDesiredPitch
 * is read for the nose angle. Display names come from the type by default, so a mode need not
 * supply its own.
 */
package com.rensavan.wingman.client.flight;

import net.minecraft.client.Minecraft;

/**
 * A way of keeping the flight going, driven by {@link AutopilotManager} once per ACTIVE tick.
 */
public interface FlightMode {
    FlightModeType getType();

    default String getDisplayName() {
        return this.getType().getDisplayName();
    }

    /** Whether a flight can start in this mode now; see {@link #getActivationFailureReason()}. */
    boolean canActivate(Minecraft client);

    String getActivationFailureReason();

    /** Advances the mode by one tick; it may call back into the manager. */
    void tick(Minecraft client, AutopilotManager manager);

    /** The pitch the mode wants, used where the manager sets none of its own. */
    float getDesiredPitch();

    /** Clears the mode's timers and flags before a new flight or after a switch. */
    void reset();
}
