// Stand-in for Minecraft 1.20.1's GUI drawing: keeps each string drawn, with its place and colour.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color) {
    }

    public final List<Text> drawn = new ArrayList<>();

    public void m_280488_(Font font, String text, int x, int y, int color) { drawn.add(new Text(text, x, y, color)); }
}
