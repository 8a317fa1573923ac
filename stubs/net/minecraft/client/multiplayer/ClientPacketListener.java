// Game stand-in (stubs/): the connection to the server. The stand-in has no server: the
// player's own tick checks whether it may glide.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;

public class ClientPacketListener {
    /**
     * Packets are dropped here, where Minecraft's listener sends them to the server.
     */
    public void send(ServerboundPlayerCommandPacket packet) {
    }
}
