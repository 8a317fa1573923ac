// Game stand-in (stubs/): Minecraft's registry access handed to command registration.
package net.minecraft.commands;

/**
 * It is empty here, while Minecraft's version provides registry lookups.
 */
public interface CommandBuildContext {
}
