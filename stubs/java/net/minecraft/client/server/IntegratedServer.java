// Stand-in for Minecraft 1.20.1's integrated server: holds its world's session.lock while it runs.
package net.minecraft.client.server;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class IntegratedServer {
    private final Path world;

    public IntegratedServer(Path world) throws IOException {
        this.world = world;
        Files.writeString(world.resolve("session.lock"), "");
    }

    public Path m_129843_(LevelResource resource) { return world.resolve(resource.id()); }

    /** Stops the server; the client then leaves the world. */
    public void m_7570_(boolean waitForShutdown) {
        world.resolve("session.lock").toFile().delete();
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
        Minecraft mc = Minecraft.m_91087_();
        mc.server = null;
        mc.f_91073_ = null;
        mc.f_91074_ = null;
    }
}
