// Stand-in for Minecraft 1.20.1's death screen: its vanilla buttons, which the mod's mixin replaces.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class DeathScreen extends Screen {
    public DeathScreen() { super(Component.m_237115_("deathScreen.title")); }

    @Override
    protected void m_7856_() {
        // Unlike the real buttons, these do nothing when pressed.
        m_142416_(Button.m_253074_(Component.m_237115_("deathScreen.respawn"), button -> {}).m_253136_());
        m_142416_(Button.m_253074_(Component.m_237115_("deathScreen.titleScreen"), button -> {}).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
