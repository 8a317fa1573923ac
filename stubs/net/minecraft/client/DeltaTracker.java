// Game stand-in (stubs/): Minecraft's frame timing handed to HUD elements.
package net.minecraft.client;

public interface DeltaTracker {
    /**
     * No timing methods here; Minecraft's DeltaTracker reports tick deltas.
     */
    DeltaTracker ONE = new DeltaTracker() { };
}
