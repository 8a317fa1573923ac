// Game stand-in (stubs/): the Minecraft client. Joins and leaves singleplayer worlds, ticks the
// player and the END_CLIENT_TICK listeners, runs queued tasks and draws frames into an image.
package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.Level;

import java.awt.image.BufferedImage;
import java.util.ArrayDeque;
import java.util.Queue;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler(this);
    public LocalPlayer player;
    public Level level;
    public MultiPlayerGameMode gameMode;
    private IntegratedServer singleplayerServer;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Always queued until runTasks; Minecraft runs a task at once when called on its own thread
     * outside another task.
     */
    public void execute(Runnable task) {
        this.tasks.add(task);
    }

    public void runTasks() {
        while (!this.tasks.isEmpty()) {
            this.tasks.poll().run();
        }
    }

    public IntegratedServer getSingleplayerServer() {
        return this.singleplayerServer;
    }

    /**
     * Always null here, as only singleplayer worlds exist; Minecraft gives the entry of a
     * multiplayer server.
     */
    public ServerData getCurrentServer() {
        return null;
    }

    /** Leaves the current world, if any, then joins the named one standing at 0 64 0. */
    public void joinWorld(String name) {
        this.disconnect();
        this.singleplayerServer = new IntegratedServer(() -> name);
        this.level = new Level();
        this.player = new LocalPlayer(this.level);
        this.player.setPos(0, 64, 0);
        this.gameMode = new MultiPlayerGameMode();
        ClientPlayConnectionEvents.JOIN.forEach(listener -> listener.onPlayReady(this.player.connection, null, this));
    }

    public void disconnect() {
        if (this.player != null) {
            ClientPlayConnectionEvents.DISCONNECT.forEach(listener -> listener.onPlayDisconnect(this.player.connection, this));
        }
        this.player = null;
        this.level = null;
        this.gameMode = null;
        this.singleplayerServer = null;
    }

    public void tick() {
        if (this.player != null) {
            this.player.tick();
        }
        ClientTickEvents.END_CLIENT_TICK.forEach(listener -> listener.onEndTick(this));
    }

    /** One frame: the mouse turns the player, then the HUD and the open screen are drawn. */
    public BufferedImage renderFrame() {
        this.mouseHandler.handleAccumulatedMovement();
        GuiGraphicsExtractor context = new GuiGraphicsExtractor(Gui.WIDTH, Gui.HEIGHT, Gui.SCALE);
        int mouseX = (int) this.mouseHandler.xpos();
        int mouseY = (int) this.mouseHandler.ypos();
        if (this.level != null) {
            // Sky blue stands in for the world behind the HUD.
            context.fill(0, 0, Gui.WIDTH, Gui.HEIGHT, 0xFF78A7FF);
            HudElementRegistry.ELEMENTS.values().forEach(element -> element.extractRenderState(context, DeltaTracker.ONE));
        }
        if (this.gui.screen() != null) {
            this.gui.screen().extractBackground(context, mouseX, mouseY, 0);
            this.gui.screen().extractRenderState(context, mouseX, mouseY, 0);
        }
        return context.image();
    }
}
