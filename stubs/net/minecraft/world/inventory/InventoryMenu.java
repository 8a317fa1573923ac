// Game stand-in (stubs/): the player's inventory menu. Its slots 9-35 are the main inventory and
// 36-44 the hotbar.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public final int containerId = 0;
}
