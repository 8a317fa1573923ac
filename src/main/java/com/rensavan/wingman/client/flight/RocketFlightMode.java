/*
 * Each tick either counts down the cooldown left by the last rocket or, once that is over and
 * speed is under 25 m/s, fires a rocket if one is in reach. With no rocket in reach, it tells the
 * manager once per flight that rockets are exhausted. getRocketsAvailable and forceUseRocket look
 * at the same slots, the offhand and hotbar slots 0–8. Because of that, the activation check, the
 * HUD count and the firing always agree. reset() clears both the cooldown and the exhaustion flag.
 */
package com.rensavan.wingman.client.flight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Keeps the flight at speed with firework rockets from the offhand or the hotbar.
 */
public class RocketFlightMode implements FlightMode {
    /** A rocket pushes for about 1.5 s, so rockets are never fired closer together than this. */
    private static final int ROCKET_COOLDOWN_TICKS = 30;
    /** Below this speed (m/s) the next rocket is fired. */
    private static final double CRUISE_SPEED = 25.0;

    private int cooldownTicks = 0;
    private boolean exhaustionReported = false;

    @Override
    public FlightModeType getType() {
        return FlightModeType.ROCKET;
    }

    @Override
    public boolean canActivate(Minecraft client) {
        return this.getRocketsAvailable() > 0;
    }

    @Override
    public String getActivationFailureReason() {
        return "No firework rockets in your hotbar or offhand.";
    }

    /**
     * Counts the rockets that {@link #forceUseRocket} can reach: the offhand and the hotbar.
     */
    public int getRocketsAvailable() {
        LocalPlayer player = Minecraft.getInstance().player;
        // With no player yet, the count is 0, so canActivate refuses.
        if (player == null) return 0;
        int count = 0;
        ItemStack offhand = player.getItemBySlot(EquipmentSlot.OFFHAND);
        if (offhand.is(Items.FIREWORK_ROCKET)) {
            count += offhand.getCount();
        }
        // Indices 0–8 of the non-equipment list are the hotbar. Stacks add up, so 3 rockets in the
        // offhand and 64 in slot 2 count as 67.
        for (int i = 0; i < 9; i++) {
            ItemStack stack = player.getInventory().getNonEquipmentItems().get(i);
            if (stack.is(Items.FIREWORK_ROCKET)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    @Override
    public void tick(Minecraft client, AutopilotManager manager) {
        LocalPlayer player = client.player;
        if (player == null) return;
        // While cooling down, no speed check is made. After a rocket is fired, ticks 1–30 only
        // count down, so the next rocket comes 31 ticks later at the earliest.
        if (this.cooldownTicks > 0) {
            this.cooldownTicks--;
            return;
        }
        double speed = player.getDeltaMovement().length() * 20.0;
        // At or above cruise speed, no rocket is spent; 1.3 blocks/tick, for example, is 26 m/s
        // and fires nothing.
        if (speed >= CRUISE_SPEED) return;
        if (this.getRocketsAvailable() > 0) {
            this.forceUseRocket(client, player);
        } else if (!this.exhaustionReported) {
            // Reported once; the manager then switches to glide or lands.
            this.exhaustionReported = true;
            manager.onRocketsExhausted();
        }
    }

    /**
     * Fires one rocket now: from the offhand if it holds one, else by selecting the hotbar slot
     * that does, using it, and selecting the previous slot again.
     */
    public void forceUseRocket(Minecraft client, LocalPlayer player) {
        // Without a game mode, nothing is fired and the cooldown is left as it was.
        if (client.gameMode == null) return;
        // The cooldown is set before either firing path runs.
        this.cooldownTicks = ROCKET_COOLDOWN_TICKS;
        // The offhand comes first because using it does not need the selected hotbar slot to
        // change.
        if (player.getItemBySlot(EquipmentSlot.OFFHAND).is(Items.FIREWORK_ROCKET)) {
            client.gameMode.useItem(player, InteractionHand.OFF_HAND);
            return;
        }
        Inventory inventory = player.getInventory();
        for (int i = 0; i < 9; i++) {
            if (inventory.getNonEquipmentItems().get(i).is(Items.FIREWORK_ROCKET)) {
                // The player's selection is saved and put back around the use, so only this one
                // useItem call sees slot i. The first hotbar slot holding a rocket is the one
                // used.
                int previousSlot = inventory.getSelectedSlot();
                inventory.setSelectedSlot(i);
                client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
                inventory.setSelectedSlot(previousSlot);
                return;
            }
        }
    }

    @Override
    public float getDesiredPitch() {
        // The manager sets every rocket-mode pitch itself.
        return 0.0f;
    }

    @Override
    public void reset() {
        // Zeroed so the first tick of a new flight can fire at once and exhaustion can be reported
        // again.
        this.cooldownTicks = 0;
        this.exhaustionReported = false;
    }
}
