// Stand-in for Minecraft 1.20.1's client level: client-side, with its level data (hardcore or not).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.LevelAccessor;

public record ClientLevel(ClientLevelData m_6106_) implements LevelAccessor {
    @Override public boolean m_5776_() { return true; }

    public record ClientLevelData(boolean m_5466_) {
    }
}
