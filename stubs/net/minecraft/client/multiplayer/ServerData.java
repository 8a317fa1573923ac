// Game stand-in (stubs/): a multiplayer server entry; the stand-in joins singleplayer worlds only.
package net.minecraft.client.multiplayer;

public class ServerData {
    public String ip;
}
