// Game stand-in (stubs/): Minecraft's click action on chat text.
package net.minecraft.network.chat;

public interface ClickEvent {
    /**
     * Running a command is the only click action here, while Minecraft's ClickEvent has several
     * more.
     */
    record RunCommand(String command) implements ClickEvent {
    }
}
