// Stand-in for Minecraft 1.20.1's local player: its death opens the death screen, and it can respawn.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer() { super("Player"); }

    public void m_7583_() { dead = false; }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        Minecraft.m_91087_().m_91152_(new DeathScreen());
    }
}
