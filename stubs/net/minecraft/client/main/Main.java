// Game stand-in (stubs/): the start. Loads the mod from fabric.mod.json's `client` entrypoints as
// Fabric does, joins the world "New World", then reads one input line at a time from standard
// input (../shared/jobs.md lists them). After each line the queued tasks run and a frame is drawn.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Map;

public class Main {
    private static final Map<String, Item> ITEMS = Map.of("elytra", Items.ELYTRA, "firework_rocket", Items.FIREWORK_ROCKET);
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() { };
    private static final Minecraft CLIENT = Minecraft.getInstance();
    private static boolean mouseDown;

    public static void main(String[] args) throws IOException {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            handle(line);
        }
    }

    public static void start() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        // Each callback gets null as its build context, where Fabric passes a real
        // CommandBuildContext.
        ClientCommandRegistrationCallback.EVENT.forEach(callback -> callback.register(DISPATCHER, null));
        CLIENT.joinWorld("New World");
    }

    public static void handle(String line) {
        try {
            run(line.stripLeading(), line.trim().split(" +"));
        } catch (CommandSyntaxException e) {
            System.out.println("[CHAT] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        try {
            CLIENT.runTasks();
            BufferedImage frame = CLIENT.renderFrame();
            if (line.trim().startsWith("png ")) {
                ImageIO.write(frame, "png", new File(line.trim().substring(4).strip()));
            }
        } catch (RuntimeException | IOException e) {
            System.out.println("error: " + e);
        }
    }

    private static void run(String line, String[] a) throws CommandSyntaxException {
        LocalPlayer player = CLIENT.player;
        Screen screen = CLIENT.gui.screen();
        switch (a[0]) {
            case "" -> { }
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                    CLIENT.tick();
                }
            }
            case "status" -> System.out.println(player == null ? "not in a world" : String.format(
                    "pos %.1f %.1f %.1f speed %.1f m/s yaw %.1f pitch %.1f %s screen %s", player.getX(), player.getY(), player.getZ(),
                    player.getDeltaMovement().length() * 20.0, player.getYRot(), player.getXRot(),
                    player.isFallFlying() ? "flying" : player.onGround() ? "on ground" : "in the air",
                    screen == null ? "none" : screen.getClass().getSimpleName()));
            case "key" -> KeyMapping.ALL.get(a[1]).click();
            case "give" -> player.getInventory().add(new ItemStack(ITEMS.get(a[1]), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "wear" -> {
                ItemStack stack = a[1].equals("none") ? ItemStack.EMPTY : new ItemStack(ITEMS.get(a[1]), 1);
                stack.setDamageValue(a.length > 2 ? Integer.parseInt(a[2]) : 0);
                player.setItemSlot(EquipmentSlot.CHEST, stack);
            }
            case "tp" -> player.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "fill" -> CLIENT.level.fill(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]),
                    Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6]));
            case "join" -> CLIENT.joinWorld(line.substring(5).strip());
            case "leave" -> CLIENT.disconnect();
            // The first modmenu entrypoint found is used whichever mod it belongs to, whereas Mod
            // Menu looks up each mod's own entrypoint.
            case "modmenu" -> CLIENT.gui.setScreen(FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)
                    .getFirst().getModConfigScreenFactory().create(screen));
            case "move" -> {
                double x = Double.parseDouble(a[1]);
                double y = Double.parseDouble(a[2]);
                double dx = x - CLIENT.mouseHandler.xpos();
                double dy = y - CLIENT.mouseHandler.ypos();
                CLIENT.mouseHandler.onMove(x, y);
                if (screen != null && mouseDown) {
                    screen.mouseDragged(new MouseButtonEvent(x, y, 0), dx, dy);
                }
            }
            case "click", "release" -> {
                MouseButtonEvent event = new MouseButtonEvent(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0);
                CLIENT.mouseHandler.onMove(event.x(), event.y());
                mouseDown = a[0].equals("click");
                if (screen != null && mouseDown) {
                    screen.mouseClicked(event, false);
                } else if (screen != null) {
                    screen.mouseReleased(event);
                }
            }
            case "scroll" -> screen.mouseScrolled(Double.parseDouble(a[1]), Double.parseDouble(a[2]), 0, Double.parseDouble(a[3]));
            case "esc" -> screen.onClose();
            case "suggest" -> System.out.println("suggestions: " + String.join(" ",
                    DISPATCHER.getCompletionSuggestions(line.substring(7).stripLeading().substring(1), SOURCE).join().getList()));
            case "png" -> { } // handle() writes the frame drawn after this line
            default -> {
                if (!line.startsWith("/")) {
                    System.out.println("unknown input: " + line.strip());
                    return;
                }
                // Every slash line goes to this one client dispatcher, and nothing is sent on to a
                // server when it fails.
                DISPATCHER.execute(line.strip().substring(1), SOURCE);
            }
        }
    }
}
