// Game stand-in (stubs/): Minecraft's item type.
package net.minecraft.world.item;

public class Item {
    private final int maxDamage;

    public Item(int maxDamage) {
        this.maxDamage = maxDamage;
    }

    public int getMaxDamage() {
        return this.maxDamage;
    }
}
