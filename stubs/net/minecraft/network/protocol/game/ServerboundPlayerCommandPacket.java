// Game stand-in (stubs/): the packet that tells the server the player starts to glide.
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.Entity;

public record ServerboundPlayerCommandPacket(Entity entity, Action action) {
    /**
     * Only START_FALL_FLYING, while Minecraft's Action also holds sprint and riding actions.
     */
    public enum Action { START_FALL_FLYING }
}
