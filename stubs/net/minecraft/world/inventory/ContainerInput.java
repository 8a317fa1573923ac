// Game stand-in (stubs/): Minecraft's kinds of click in a container, only the one Wingman uses.
package net.minecraft.world.inventory;

public enum ContainerInput { QUICK_MOVE }
