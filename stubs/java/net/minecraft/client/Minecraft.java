// Stand-in for Minecraft 1.20.1's client: its player, level, screen, integrated server and queued tasks.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldOpenFlows;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public Screen f_91080_;
    public IntegratedServer server;

    public static Minecraft m_91087_() { return INSTANCE; }
    public IntegratedServer m_91092_() { return server; }
    public WorldOpenFlows m_231466_() { return new WorldOpenFlows(); }
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * Opens screens at a fixed 320 by 240; null just clears the screen, where the real client
     * shows the title screen when no level exists.
     */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.open(320, 240);
    }

    /** One client tick: runs the queued tasks between the tick's start and end events. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
