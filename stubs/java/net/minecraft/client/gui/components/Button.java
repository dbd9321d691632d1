// Stand-in for Minecraft 1.20.1's button: a message, a place, a size and what a press does.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button {
    public final Component message;
    private final OnPress onPress;
    public int x, y, width, height;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(new Button(message, onPress)); }
    public void press() { onPress.onPress(this); }

    public interface OnPress {
        void onPress(Button button);
    }

    /**
     * Unsized buttons stay 0 by 0 here; the real builder defaults to 150 by 20.
     */
    public record Builder(Button button) {
        public Builder m_252794_(int x, int y) { button.x = x; button.y = y; return this; }
        public Builder m_253046_(int width, int height) { button.width = width; button.height = height; return this; }
        public Button m_253136_() { return button; }
    }
}
