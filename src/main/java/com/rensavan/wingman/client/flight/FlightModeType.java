/*
 * Two fixed modes, each pairing its enum constant with a readable label returned by
 * getDisplayName.
 */
package com.rensavan.wingman.client.flight;

/**
 * The flight modes the player can choose. wingman.json keeps the constant's name; chat and the
 * settings screen show the display name.
 */
public enum FlightModeType {
    ROCKET("Rocket"),
    GLIDE("Glide");

    private final String displayName;

    FlightModeType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return this.displayName;
    }
}
