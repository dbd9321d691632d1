// Stand-in for Minecraft 1.20.1's damage source: its type and the attacking entity, if any.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public record DamageSource(DamageType m_269415_, Entity m_7639_) {
}
