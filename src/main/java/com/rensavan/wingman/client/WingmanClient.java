package com.rensavan.wingman.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.rensavan.wingman.client.command.WingmanCommand;
import com.rensavan.wingman.client.config.WingmanConfig;
import com.rensavan.wingman.client.flight.AutopilotManager;
import com.rensavan.wingman.client.gui.WingmanSettingsScreen;
import com.rensavan.wingman.client.hud.WingmanHud;
import com.rensavan.wingman.client.waypoint.WaypointManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Fabric client entrypoint that wires up the config, key mappings, commands, HUD, connection hooks
 * and the per-tick handler.
 */
public class WingmanClient implements ClientModInitializer {

    public static KeyMapping toggleAutopilotKey;
    public static KeyMapping openSettingsKey;

    // Create custom category for the keybindings
    public static final KeyMapping.Category WINGMAN_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("wingman", "category")
    );

    @Override
    public void onInitializeClient() {
        // Config is loaded before anything else is registered in this method.
        WingmanConfig.load();

        // Key code -1 leaves the mapping unbound, so it does nothing until the player assigns a
        // key in the controls menu.
        toggleAutopilotKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.wingman.toggle_autopilot",
                InputConstants.Type.KEYSYM,
                -1, // Unbound default
                WINGMAN_CATEGORY
        ));

        openSettingsKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.wingman.open_settings",
                InputConstants.Type.KEYSYM,
                -1, // Unbound default
                WINGMAN_CATEGORY
        ));

        // Register client-side command dispatcher
        WingmanCommand.register();

        // Register the HUD renderer
        WingmanHud.register();

        // Clear/Load waypoints when joining or leaving singleplayer/multiplayer
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            WaypointManager.getInstance().onWorldJoin();
        });
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Leaving any world also ends the flight, so a later join never starts with the
            // previous world's autopilot still running.
            WaypointManager.getInstance().onWorldLeave();
            // Stop the autopilot when leaving the world
            AutopilotManager.getInstance().stop("Disconnected from server/world");
        });

        // Client tick event to handle key inputs, GUI actions, and target tracking
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Autopilot ticks every client tick, even while a screen is open; only the key
            // handling below depends on no screen being shown.
            AutopilotManager.getInstance().tick(client);

            if (client.gui.screen() == null) {
                // Handle toggle keybinding logic if no screen is open
                while (toggleAutopilotKey.consumeClick()) {
                    // Each queued press toggles once, so an even number of presses within one tick
                    // ends in the same state it started in.
                    AutopilotManager manager = AutopilotManager.getInstance();
                    if (manager.isActive()) {
                        manager.stop("Toggled off via keybind");
                    } else {
                        // If we have an active destination, resume it
                        if (manager.getDestination() != null) {
                            // Resumes with the stored target Y, which can be null when the
                            // destination came from "/wingman go" without a y argument.
                            manager.start(manager.getDestination(), manager.getTargetY(), manager.getDestinationName());
                        } else {
                            // No destination to resume; tell the user how to set one
                            AutopilotManager.sendFeedback(Component.literal("No destination set! Use ").withStyle(ChatFormatting.YELLOW)
                                    .append(Component.literal("/wingman go <x> <z>").withStyle(ChatFormatting.AQUA))
                                    .append(Component.literal(" or /wingman goto <name>.").withStyle(ChatFormatting.YELLOW)));
                        }
                    }
                }

                // Handle open settings keybinding if no screen is open
                while (openSettingsKey.consumeClick()) {
                    // The null parent is passed because no screen is open at this point.
                    client.gui.setScreen(new WingmanSettingsScreen(null));
                }
            }
        });
    }
}
