// Game stand-in (stubs/): Fabric's packet sender, handed to join listeners.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
