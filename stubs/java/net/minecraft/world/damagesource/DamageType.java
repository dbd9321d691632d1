// Stand-in for Minecraft 1.20.1's damage type: its message id, such as "lava".
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_) {
}
