// Stand-in for Minecraft 1.20.1's entity: a position, a UUID and a name.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

import java.util.UUID;

public class Entity {
    public double x, y, z;
    private final UUID uuid = UUID.randomUUID();
    private final String name;

    public Entity(String name) { this.name = name; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public UUID m_20148_() { return uuid; }
    public Component m_7755_() { return Component.m_237115_(name); }
}
