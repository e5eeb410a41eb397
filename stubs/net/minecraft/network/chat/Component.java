// Stand-in for Minecraft's Component: text only.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Component {
    private String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public Component withStyle(ChatFormatting... formats) {
        // Formats are ignored; Minecraft applies them to the style.
        return this;
    }

    public Component append(Component sibling) {
        text += sibling.text;
        return this;
    }

    public String getString() {
        return text;
    }
}
