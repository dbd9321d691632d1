// Stand-in for Minecraft 1.20.1's LevelAccessor: a level that knows its side.
package net.minecraft.world.level;

public interface LevelAccessor {
    boolean m_5776_();
}
