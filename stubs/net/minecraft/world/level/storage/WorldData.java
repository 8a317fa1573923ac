// Game stand-in (stubs/): Minecraft's saved world data, only its name.
package net.minecraft.world.level.storage;

@FunctionalInterface
public interface WorldData {
    String getLevelName();
}
