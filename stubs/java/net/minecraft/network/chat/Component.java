// Stand-in for Minecraft 1.20.1's text component: a translation key, shown in the loaded language or as itself.
package net.minecraft.network.chat;

import java.util.HashMap;
import java.util.Map;

public record Component(String key) {
    public static final Map<String, String> LANG = new HashMap<>();

    public static Component m_237115_(String key) { return new Component(key); }
    public String getString() { return LANG.getOrDefault(key, key); }
}
