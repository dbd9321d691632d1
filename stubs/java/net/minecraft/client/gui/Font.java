// Stand-in for Minecraft 1.20.1's font: six pixels a character.
package net.minecraft.client.gui;

public class Font {
    /**
     * Every character is six wide here; the game measures each glyph.
     */
    public int m_92895_(String text) { return text.length() * 6; }
}
