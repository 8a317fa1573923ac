// Game stand-in (stubs/): Minecraft's input constants, only what Wingman calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
