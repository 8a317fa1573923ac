// Game stand-in (stubs/): Minecraft's equipment slots, only those Wingman uses.
package net.minecraft.world.entity;

public enum EquipmentSlot { CHEST, OFFHAND }
