// Stand-in for Forge's level events: a level has loaded.
package net.minecraftforge.event.level;

import net.minecraft.world.level.LevelAccessor;

public class LevelEvent {
    public record Load(LevelAccessor getLevel) {
    }
}
