// Stand-in for Minecraft 1.20.1's world opening: starts the integrated server on saves/<folder> and joins it.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.LevelEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class WorldOpenFlows {
    /** The world is hardcore when its placeholder level.dat says so. */
    public void m_233133_(Screen parent, String folder) {
        Minecraft mc = Minecraft.m_91087_();
        Path world = Path.of("saves", folder);
        try {
            mc.server = new IntegratedServer(world);
            // Reads level.dat as text; the game reads it as compressed NBT.
            mc.f_91073_ = new ClientLevel(new ClientLevel.ClientLevelData(Files.readString(world.resolve("level.dat")).contains("hardcore")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        mc.f_91074_ = new LocalPlayer();
        mc.m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(mc.f_91073_));
    }
}
