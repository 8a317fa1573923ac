// Game stand-in (stubs/): the local player. Walks nowhere, but falls, jumps, glides on an elytra
// (losing height, gaining speed in a dive), is pushed by rockets, and lands on solid blocks.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.util.EnumMap;
import java.util.Map;

public class LocalPlayer extends Entity {
    /** How many ticks one rocket pushes the glide along. */
    private static final int ROCKET_PUSH_TICKS = 30;

    public final ClientPacketListener connection = new ClientPacketListener();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    private final Inventory inventory = new Inventory();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Level level;
    private boolean fallFlying;
    private int rocketTicks;
    private int flightTicks;

    public LocalPlayer(Level level) {
        this.level = level;
        this.onGround = true;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return this.equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        this.equipment.put(slot, stack);
    }

    public boolean isFallFlying() {
        return this.fallFlying;
    }

    /** Gliding lies the player flat, with the eyes 0.4 above the feet. */
    @Override
    protected double getEyeHeight() {
        return this.fallFlying ? 0.4 : 1.62;
    }

    public void startFallFlying() {
        this.fallFlying = true;
    }

    public boolean isInWater() {
        // The flat world holds no water.
        return false;
    }

    public void jumpFromGround() {
        this.deltaMovement = new Vec3(this.deltaMovement.x, 0.42, this.deltaMovement.z);
    }

    /** A rocket used in flight pushes the glide along the look direction for a while. */
    public void boostWithRocket() {
        this.rocketTicks = ROCKET_PUSH_TICKS;
    }

    /** Chat: each message is one line of plain text, a click command after its text in braces. */
    public void sendSystemMessage(Component message) {
        StringBuilder line = new StringBuilder("[CHAT] ");
        message.visit((style, text) -> {
            line.append(text);
            if (style.clickEvent() instanceof ClickEvent.RunCommand(String command) && !text.isBlank()) {
                line.append('{').append(command).append('}');
            }
        }, Style.EMPTY);
        System.out.println(line);
    }

    public void tick() {
        ItemStack chest = this.getItemBySlot(EquipmentSlot.CHEST);
        // Gliding needs an elytra with more than one point of durability left.
        if (!chest.is(Items.ELYTRA) || chest.getDamageValue() >= chest.getMaxDamage() - 1) {
            this.fallFlying = false;
        }
        Vec3 motion = this.deltaMovement;
        if (this.fallFlying) {
            Vec3 look = this.getViewVector(1.0f);
            // Gravity along the path speeds up a dive and slows a climb; air drag takes 1%.
            double speed = (Math.max(0.0, motion.dot(look)) + 0.06 * Math.sin(Math.toRadians(this.getXRot()))) * 0.99;
            if (this.rocketTicks > 0) {
                this.rocketTicks--;
                // Each tick moves the speed halfway toward 1.7, for a fixed 30 ticks. Minecraft's
                // rocket entity instead eases each axis halfway toward 1.5 times the look, plus a
                // tenth of the look, for as long as the rocket lives.
                speed += (1.7 - speed) * 0.5;
            }
            speed = Math.max(0.0, speed);
            // The glide sinks a little, and falls faster the slower it gets.
            double sink = Math.max(0.04, 0.3 - speed * 0.5);
            motion = look.scale(speed).add(0, -sink, 0);
            // An elytra wears one point a second of flight.
            if (++this.flightTicks % 20 == 0) {
                chest.setDamageValue(chest.getDamageValue() + 1);
            }
        } else if (this.onGround) {
            motion = new Vec3(motion.x * 0.5, motion.y - 0.08, motion.z * 0.5);
        } else {
            motion = new Vec3(motion.x * 0.91, (motion.y - 0.08) * 0.98, motion.z * 0.91);
        }
        this.move(motion);
    }

    private void move(Vec3 motion) {
        Vec3 next = this.position.add(motion);
        // The player counts as a point here, so only the block at the feet is tested, where
        // Minecraft collides the whole bounding box.
        if (this.level.isSolid(next.x, this.position.y, next.z)) {
            // Ran into a wall: the horizontal motion stops there.
            motion = new Vec3(0, motion.y, 0);
            next = this.position.add(motion);
        }
        if (this.level.isSolid(next.x, next.y, next.z)) {
            // Came down onto a block, or up against one: stop at its face.
            next = new Vec3(next.x, motion.y < 0 ? Math.floor(next.y) + 1.0 : this.position.y, next.z);
            motion = new Vec3(motion.x, 0, motion.z);
        }
        this.position = next;
        this.onGround = this.level.isSolid(next.x, next.y - 1.0E-3, next.z);
        if (this.onGround) {
            // Touching the ground ends a glide.
            motion = new Vec3(motion.x, 0, motion.z);
            this.fallFlying = false;
            this.rocketTicks = 0;
        }
        this.deltaMovement = motion;
    }
}
