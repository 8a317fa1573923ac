/*
 * Registers a HUD element that, on every frame of a flight with the overlay on, builds text lines
 * from the autopilot manager and the player and draws them in a filled box at the configured place
 * and scale. buildLines is the only source of content and dimensions turns it into a box size. As
 * a result, getHudDimensions reports exactly the box that renderHudBox draws for the same state.
 * The preview flag chooses between the sample lines and no lines when no flight is on.
 */
package com.rensavan.wingman.client.hud;

import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.flight.AutopilotManager;
import com.rensavan.wingman.client.flight.FlightModeType;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * The in-game flight HUD: a translucent box of text lines about the flight. The HUD editor draws
 * the same box, with sample values when no flight is on.
 */
public class WingmanHud {
    /**
     * Space, in unscaled pixels, between the box edge and the text on every side.
     */
    private static final int PADDING = 4;
    /**
     * Vertical step from the top of one line to the top of the next.
     */
    private static final int LINE_HEIGHT = 10;

    public static void register() {
        // Registered last, so it draws after the HUD elements added before it.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("wingman", "hud"), (context, tickCounter) -> {
            WingmanConfig config = WingmanConfig.getInstance();
            // Shown only during a flight, and only while "HUD Overlay" is on.
            if (!config.showHud || AutopilotManager.getInstance().getState() == AutopilotManager.State.INACTIVE) return;
            // preview is false here, so if buildLines finds no flight, player or destination,
            // nothing is drawn.
            renderHudBox(context, Minecraft.getInstance(), config.hudX, config.hudY, config.hudScale, false);
        });
    }

    /**
     * The unscaled {width, height} of the box that renderHudBox would draw now.
     */
    public static int[] getHudDimensions(Minecraft client, boolean preview) {
        // The lines are built afresh on each call, so the size can change from frame to frame, for
        // example when the Rockets line appears or disappears. The scaled size is these values
        // times the scale.
        return dimensions(client, buildLines(client, preview));
    }

    private static int[] dimensions(Minecraft client, List<Component> lines) {
        // Width is that of the widest line, in font pixels.
        int width = 0;
        for (Component line : lines) {
            width = Math.max(width, client.font.width(line.getString()));
        }
        // Every line but the last takes a full LINE_HEIGHT; the last needs only the font's own
        // height. For example, 8 lines with a font line height of 9 and padding 4 give 7*10 + 9 +
        // 8 = 87.
        return new int[] {width + PADDING * 2, (lines.size() - 1) * LINE_HEIGHT + client.font.lineHeight + PADDING * 2};
    }

    /**
     * Draws the box with its top-left corner at x, y, scaled by scale through the GUI's pose.
     */
    public static void renderHudBox(GuiGraphicsExtractor context, Minecraft client, int x, int y, double scale, boolean preview) {
        List<Component> lines = buildLines(client, preview);
        if (lines.isEmpty()) return;
        int[] dims = dimensions(client, lines);
        // The push/pop pair keeps the translate and scale from reaching later HUD drawing.
        // Translating before scaling keeps the corner at x, y in unscaled GUI pixels while the box
        // grows from there by scale.
        context.pose().pushMatrix();
        context.pose().translate(x, y);
        context.pose().scale((float) scale);
        // The fill colour is ARGB: partly transparent black, so the world shows through.
        context.fill(0, 0, dims[0], dims[1], 0x90000000);
        for (int i = 0; i < lines.size(); i++) {
            // Line i sits i * LINE_HEIGHT below the top padding, matching the height worked out in
            // dimensions.
            context.text(client.font, lines.get(i), PADDING, PADDING + i * LINE_HEIGHT, 0xFFFFFFFF);
        }
        context.pose().popMatrix();
    }

    /**
     * The lines of the live flight; with no flight, sample lines for the preview, else none.
     */
    private static List<Component> buildLines(Minecraft client, boolean preview) {
        AutopilotManager manager = AutopilotManager.getInstance();
        LocalPlayer player = client.player;
        Vec3 destination = manager.getDestination();
        List<Component> lines = new ArrayList<>();
        // If any piece is missing (no active flight, no player or no destination), there is
        // nothing live to show.
        if (!manager.isActive() || player == null || destination == null) {
            // Outside the editor, this empty list makes renderHudBox draw nothing.
            if (!preview) return lines;
            lines.add(Component.literal("Wingman: Cruising").withStyle(ChatFormatting.GOLD));
            lines.add(line("Mode", "Rocket", ChatFormatting.WHITE));
            lines.add(line("Target", "home", ChatFormatting.AQUA));
            lines.add(line("Distance", "1250 m", ChatFormatting.WHITE));
            lines.add(line("Altitude", "Y 220", ChatFormatting.WHITE));
            lines.add(line("Speed", "32.0 m/s", ChatFormatting.WHITE));
            lines.add(line("Rockets", "64", ChatFormatting.WHITE));
            lines.add(line("Elytra", "100%", ChatFormatting.GREEN));
            return lines;
        }

        // Landing takes precedence over climbing; any other active state shows as cruising.
        String state = manager.getState() == AutopilotManager.State.LANDING ? "Landing"
                : manager.isClimbingFirst() ? "Climbing first" : "Cruising";
        lines.add(Component.literal("Wingman: " + state).withStyle(ChatFormatting.GOLD));
        lines.add(line("Mode", manager.getActiveMode().getDisplayName(), ChatFormatting.WHITE));

        // A named destination shows its name; otherwise X and Z, and Y when one was given.
        String target = manager.getDestinationName() != null ? manager.getDestinationName()
                : String.format("%.0f, %.0f", destination.x, destination.z);
        // The Y suffix appears only for unnamed targets. For example, coordinates 300.4, 199.6
        // with a target Y of 80 show as "300, 200 (Y: 80)".
        if (manager.getDestinationName() == null && manager.getTargetY() != null) {
            target += String.format(" (Y: %.0f)", manager.getTargetY());
        }
        lines.add(line("Target", target, ChatFormatting.AQUA));
        // Horizontal distance only; the difference in height is left out.
        double distance = Math.hypot(destination.x - player.getX(), destination.z - player.getZ());
        lines.add(line("Distance", String.format("%.0f m", distance), ChatFormatting.WHITE));
        lines.add(line("Altitude", String.format("Y %.0f", player.getY()), ChatFormatting.WHITE));
        // Blocks per tick times 20 gives m/s, the same conversion the flight modes use.
        lines.add(line("Speed", String.format("%.1f m/s", player.getDeltaMovement().length() * 20.0), ChatFormatting.WHITE));
        // The rocket count is shown only in Rocket mode, so a glide-mode box is one line shorter.
        if (manager.getActiveMode().getType() == FlightModeType.ROCKET) {
            lines.add(line("Rockets", String.valueOf(manager.getRocketMode().getRocketsAvailable()), ChatFormatting.WHITE));
        }

        ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
        // Only a damageable item gets an Elytra line. An item without durability, such as an empty
        // slot, reports 0 and is skipped, which also keeps the division below from dividing by
        // zero.
        if (chest.getMaxDamage() > 0) {
            // This is the share of durability left. For example, a maximum of 400 with 388 damage
            // leaves 12/400 = 0.03, shown as "3%".
            double fraction = (double) (chest.getMaxDamage() - chest.getDamageValue()) / chest.getMaxDamage();
            // Red from the durability warning threshold down.
            ChatFormatting color = fraction <= WingmanConfig.getInstance().durabilityWarningThreshold ? ChatFormatting.RED : ChatFormatting.GREEN;
            lines.add(line("Elytra", String.format("%.0f%%", fraction * 100.0), color));
        }
        return lines;
    }

    /**
     * The label is gray and the value keeps its own colour, joined as one component.
     */
    private static Component line(String label, String value, ChatFormatting valueColor) {
        return Component.literal(label + ": ").withStyle(ChatFormatting.GRAY)
                .append(Component.literal(value).withStyle(valueColor));
    }
}
