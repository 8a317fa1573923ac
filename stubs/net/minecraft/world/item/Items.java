// Game stand-in (stubs/): Minecraft's items, only those Wingman and the start use.
package net.minecraft.world.item;

public class Items {
    public static final Item AIR = new Item(0);
    public static final Item ELYTRA = new Item(432);
    public static final Item FIREWORK_ROCKET = new Item(0);
}
