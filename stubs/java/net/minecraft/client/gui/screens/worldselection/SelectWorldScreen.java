// Stand-in for Minecraft 1.20.1's world-select screen (the list of worlds is not drawn).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class SelectWorldScreen extends Screen {
    public SelectWorldScreen(Screen parent) { super(Component.m_237115_("selectWorld.title")); }

    @Override
    protected void m_7856_() {
    }
}
