// Game stand-in (stubs/): the game mode's inventory clicks and item use.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import java.util.List;

public class MultiPlayerGameMode {
    /** A quick move of an elytra from the inventory menu goes into an empty chest slot. */
    public void handleContainerInput(int containerId, int slotId, int button, ContainerInput input, LocalPlayer player) {
        List<ItemStack> items = player.getInventory().getNonEquipmentItems();
        int index = slotId >= 36 ? slotId - 36 : slotId;
        // Other slots and other click types do nothing here, while Minecraft applies every click
        // to the menu and sends it to the server.
        if (slotId < 9 || slotId > 44 || input != ContainerInput.QUICK_MOVE) {
            return;
        }
        if (items.get(index).is(Items.ELYTRA) && player.getItemBySlot(EquipmentSlot.CHEST).isEmpty()) {
            player.setItemSlot(EquipmentSlot.CHEST, items.get(index));
            items.set(index, ItemStack.EMPTY);
        }
    }

    /** Using a firework rocket while gliding spends it and pushes the glide. */
    public void useItem(LocalPlayer player, InteractionHand hand) {
        ItemStack stack = hand == InteractionHand.MAIN_HAND ? player.getInventory().getSelectedItem() : player.getItemBySlot(EquipmentSlot.OFFHAND);
        if (stack.is(Items.FIREWORK_ROCKET) && player.isFallFlying()) {
            stack.shrink(1);
            player.boostWithRocket();
        }
    }
}
