// Game stand-in (stubs/): Minecraft's font, here a monospaced one six GUI pixels a character.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        // Every character counts six pixels wide here, where Minecraft's font adds up each glyph's
        // own width.
        return text.length() * 6;
    }
}
