// Stand-in for Minecraft 1.20.1's title screen: its Singleplayer button opens the world list.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() { super(Component.m_237115_("menu.title")); }

    @Override
    protected void m_7856_() {
        // The game's title screen adds more buttons.
        m_142416_(Button.m_253074_(Component.m_237115_("menu.singleplayer"), button -> Minecraft.m_91087_().m_91152_(new SelectWorldScreen(this))).m_253136_());
    }
}
