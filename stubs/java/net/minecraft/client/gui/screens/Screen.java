// Stand-in for Minecraft 1.20.1's screen: a size, a font and the buttons that its init adds.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

import java.util.ArrayList;
import java.util.List;

public class Screen {
    public final List<Button> buttons = new ArrayList<>();
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;

    protected Screen(Component title) {
    }

    public void open(int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = new Font();
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    /**
     * Draws nothing here, not even the added buttons, which the real screen renders.
     */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    protected void m_169413_() { buttons.clear(); }

    protected <T extends Button> T m_142416_(T button) {
        buttons.add(button);
        return button;
    }
}
