// Stand-in for Minecraft 1.20.1's living entity: it can die, which Forge announces.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class LivingEntity extends Entity {
    public boolean dead;

    public LivingEntity(String name) { super(name); }

    public void die(DamageSource source) {
        dead = true;
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
    }
}
