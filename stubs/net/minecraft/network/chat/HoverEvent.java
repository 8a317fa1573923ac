// Game stand-in (stubs/): Minecraft's hover action on chat text.
package net.minecraft.network.chat;

public interface HoverEvent {
    record ShowText(Component value) implements HoverEvent {
    }
}
