/*
 * Builds the client-side /wingman command tree and hands it to Brigadier through Fabric's
 * registration callback. Each branch reads its arguments and then passes the work to the
 * AutopilotManager or WaypointManager singletons, or opens one of the mod's screens. Chat feedback
 * mostly goes through AutopilotManager.sendFeedback, though the waypoint list entries are sent
 * straight to the player. Handlers return 1 when they act and 0 when they reject the input, such
 * as a missing player or an unknown waypoint name.
 */
package com.rensavan.wingman.client.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.rensavan.wingman.client.flight.AutopilotManager;
import com.rensavan.wingman.client.flight.FlightModeType;
import com.rensavan.wingman.client.gui.WingmanHudEditScreen;
import com.rensavan.wingman.client.gui.WingmanSettingsScreen;
import com.rensavan.wingman.client.waypoint.Waypoint;
import com.rensavan.wingman.client.waypoint.WaypointManager;

import java.util.Map;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.Vec3;

/**
 * Registers custom client-side commands for managing the mod.
 * Supports Fabric Client Command API with Brigadier autocompletion.
 */
public class WingmanCommand {

    /**
     * The dispatcher only exists inside the callback, so nothing is registered here directly.
     * WingmanClient calls this once during client initialization, and Fabric builds the tree each
     * time it fires the event.
     */
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            registerCommands(dispatcher);
        });
    }

    /**
     * Puts every subcommand under one "wingman" literal, so each branch's argument names apply
     * only within that branch.
     */
    private static void registerCommands(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(ClientCommands.literal("wingman")
                // /wingman go <x> <z> [y]
                .then(ClientCommands.literal("go")
                        .then(ClientCommands.argument("x", DoubleArgumentType.doubleArg())
                                .then(ClientCommands.argument("z", DoubleArgumentType.doubleArg())
                                        .executes(ctx -> {
                                            // The arguments come in the order x, z, then an
                                            // optional y, unlike the usual x y z order. For
                                            // example, "/wingman go 100 -200" flies to x=100 and
                                            // z=-200, and "/wingman go 100 -200 150" also sets
                                            // y=150.
                                            double x = DoubleArgumentType.getDouble(ctx, "x");
                                            double z = DoubleArgumentType.getDouble(ctx, "z");
                                            // With no y argument, the vector's Y is 0 and the
                                            // target Y passed to start is null, while the y branch
                                            // below passes the same value in both places.
                                            Vec3 dest = new Vec3(x, 0, z);
                                            AutopilotManager.getInstance().start(dest, null, null);
                                            return 1;
                                        })
                                        .then(ClientCommands.argument("y", DoubleArgumentType.doubleArg())
                                                .executes(ctx -> {
                                                    double x = DoubleArgumentType.getDouble(ctx, "x");
                                                    double z = DoubleArgumentType.getDouble(ctx, "z");
                                                    double y = DoubleArgumentType.getDouble(ctx, "y");
                                                    Vec3 dest = new Vec3(x, y, z);
                                                    // The given y is used both as the vector's Y and as
                                                    // the explicit target altitude.
                                                    AutopilotManager.getInstance().start(dest, y, null);
                                                    return 1;
                                                })
                                        )
                                )
                        )
                )
                // /wingman mark <name>
                .then(ClientCommands.literal("mark")
                        .then(ClientCommands.argument("name", StringArgumentType.word())
                                .executes(ctx -> {
                                    // StringArgumentType.word() accepts a single unquoted word, so
                                    // waypoint names can't contain spaces. This also lets the
                                    // [FLY] and [DEL] click commands in the list parse the name
                                    // back as one argument.
                                    String name = StringArgumentType.getString(ctx, "name");
                                    LocalPlayer player = Minecraft.getInstance().player;
                                    // Returns 0 without marking anything when no local player
                                    // exists, because there is no position to record.
                                    if (player == null) return 0;
                                    
                                    // Stores the player's exact double coordinates. The
                                    // confirmation rounds them with %.0f, so an x of 12.7 is shown
                                    // as 13 but saved as 12.7.
                                    Waypoint wp = new Waypoint(name, player.getX(), player.getY(), player.getZ());
                                    WaypointManager.getInstance().addWaypoint(wp);
                                    
                                    AutopilotManager.sendFeedback(Component.literal("Marked waypoint ").withStyle(ChatFormatting.GREEN)
                                            .append(Component.literal(name).withStyle(ChatFormatting.AQUA))
                                            .append(Component.literal(String.format(" at [%.0f, %.0f, %.0f]", wp.getX(), wp.getY(), wp.getZ())).withStyle(ChatFormatting.GRAY)));
                                    return 1;
                                })
                        )
                )
                // /wingman unmark <name>
                .then(ClientCommands.literal("unmark")
                        .then(ClientCommands.argument("name", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // Suggestions read the current key set each time they are
                                    // requested, so a newly marked waypoint shows up at once.
                                    WaypointManager.getInstance().getAllWaypoints().keySet().forEach(builder::suggest);
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    boolean removed = WaypointManager.getInstance().removeWaypoint(name);
                                    if (removed) {
                                        AutopilotManager.sendFeedback(Component.literal("Removed waypoint ").withStyle(ChatFormatting.YELLOW)
                                                .append(Component.literal(name).withStyle(ChatFormatting.AQUA)));
                                    } else {
                                        AutopilotManager.sendFeedback(Component.literal("Waypoint not found: ").withStyle(ChatFormatting.RED)
                                                .append(Component.literal(name).withStyle(ChatFormatting.GRAY)));
                                    }
                                    // A name that doesn't match leaves the waypoints unchanged and
                                    // returns 0, which Brigadier treats as a failed run.
                                    return removed ? 1 : 0;
                                })
                        )
                )
                // /wingman goto <name>
                .then(ClientCommands.literal("goto")
                        .then(ClientCommands.argument("name", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    WaypointManager.getInstance().getAllWaypoints().keySet().forEach(builder::suggest);
                                    return builder.buildFuture();
                                })
                                .executes(ctx -> {
                                    String name = StringArgumentType.getString(ctx, "name");
                                    Waypoint wp = WaypointManager.getInstance().getWaypoint(name);
                                    // getWaypoint returns null for an unknown name, so the handler
                                    // reports it and returns 0 before building a destination.
                                    if (wp == null) {
                                        AutopilotManager.sendFeedback(Component.literal("Waypoint not found: ").withStyle(ChatFormatting.RED)
                                                .append(Component.literal(name).withStyle(ChatFormatting.GRAY)));
                                        return 0;
                                    }
                                    
                                    Vec3 dest = new Vec3(wp.getX(), wp.getY(), wp.getZ());
                                    // Passes the waypoint's own Y as the target altitude along
                                    // with its name. The toggle keybind in WingmanClient later
                                    // reads these back through getTargetY and getDestinationName
                                    // when it resumes a stopped flight.
                                    AutopilotManager.getInstance().start(dest, wp.getY(), wp.getName());
                                    return 1;
                                })
                        )
                )
                // /wingman waypoints
                .then(ClientCommands.literal("waypoints")
                        .executes(ctx -> {
                            Map<String, Waypoint> all = WaypointManager.getInstance().getAllWaypoints();
                            // An empty list is not an error, so this path still returns 1 after
                            // telling the player how to save a waypoint.
                            if (all.isEmpty()) {
                                AutopilotManager.sendFeedback(Component.literal("No waypoints saved for this world. Use ").withStyle(ChatFormatting.GRAY)
                                        .append(Component.literal("/wingman mark <name>").withStyle(ChatFormatting.YELLOW))
                                        .append(Component.literal(" to save one.").withStyle(ChatFormatting.GRAY)));
                                return 1;
                            }

                            // Print list of waypoints
                            AutopilotManager.sendFeedback(Component.literal("--- Saved Waypoints (" + all.size() + ") ---").withStyle(ChatFormatting.GOLD));
                            for (Waypoint wp : all.values()) {
                                // Each line shows the name, the rounded coordinates and two
                                // clickable tags. The tags run the goto or unmark command for that
                                // exact name, and hovering over them shows what the click will do.
                                MutableComponent wpText = Component.literal(" \u2022 ").withStyle(ChatFormatting.DARK_GRAY)
                                        .append(Component.literal(wp.getName()).withStyle(ChatFormatting.AQUA))
                                        .append(Component.literal(String.format(" [%.0f, %.0f, %.0f]", wp.getX(), wp.getY(), wp.getZ())).withStyle(ChatFormatting.GRAY))
                                        // Clickable /goto option
                                        .append(Component.literal(" [FLY]").withStyle(style -> style.withColor(ChatFormatting.GREEN)
                                                .withClickEvent(new ClickEvent.RunCommand("/wingman goto " + wp.getName()))
                                                .withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to fly to " + wp.getName())))))
                                        .append(Component.literal(" "))
                                        // Clickable /unmark option
                                        .append(Component.literal("[DEL]").withStyle(style -> style.withColor(ChatFormatting.RED)
                                                .withClickEvent(new ClickEvent.RunCommand("/wingman unmark " + wp.getName()))
                                                .withHoverEvent(new HoverEvent.ShowText(Component.literal("Click to delete " + wp.getName())))));
                                
                                // Send each entry straight to the player's chat
                                if (Minecraft.getInstance().player != null) {
                                    // The player is checked before each entry is sent, so entries
                                    // are skipped if no player is present.
                                    Minecraft.getInstance().player.sendSystemMessage(wpText);
                                }
                            }
                            return 1;
                        })
                )
                // /wingman stop
                .then(ClientCommands.literal("stop")
                        .executes(ctx -> {
                            // The reason string is passed to stop in the same way the keybind and
                            // disconnect paths in WingmanClient pass their own reasons.
                            AutopilotManager.getInstance().stop("User command");
                            return 1;
                        })
                )
                // /wingman mode rocket/glide
                .then(ClientCommands.literal("mode")
                        .then(ClientCommands.literal("rocket")
                                .executes(ctx -> {
                                    // Only the ROCKET and GLIDE literals exist, so any other mode
                                    // name fails to parse before this handler runs.
                                    AutopilotManager.getInstance().switchMode(FlightModeType.ROCKET);
                                    return 1;
                                })
                        )
                        .then(ClientCommands.literal("glide")
                                .executes(ctx -> {
                                    AutopilotManager.getInstance().switchMode(FlightModeType.GLIDE);
                                    return 1;
                                })
                        )
                )
                // /wingman settings
                .then(ClientCommands.literal("settings")
                        .executes(ctx -> {
                            // Hands the screen change to the client's main executor instead of
                            // setting it directly inside the command callback. A null parent is
                            // passed, which matches the settings keybind in WingmanClient.
                            Minecraft.getInstance().execute(() -> {
                                Minecraft.getInstance().gui.setScreen(new WingmanSettingsScreen(null));
                            });
                            return 1;
                        })
                )
                // /wingman hud
                .then(ClientCommands.literal("hud")
                        .executes(ctx -> {
                            // Opens the HUD editing screen through the same executor pattern as
                            // the settings command, also with a null parent.
                            Minecraft.getInstance().execute(() -> {
                                Minecraft.getInstance().gui.setScreen(new WingmanHudEditScreen(null));
                            });
                            return 1;
                        })
                )
        );
    }
}
