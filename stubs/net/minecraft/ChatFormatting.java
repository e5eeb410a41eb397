// Stand-in for Minecraft's ChatFormatting.
package net.minecraft;

public enum ChatFormatting {
    GOLD, RED, DARK_RED, LIGHT_PURPLE, YELLOW, GREEN, GRAY, BOLD
}
