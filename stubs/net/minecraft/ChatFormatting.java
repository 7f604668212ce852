// Stand-in for Minecraft's ChatFormatting: the colours the mod gives its texts.
package net.minecraft;

public enum ChatFormatting {
    WHITE, GRAY, BLUE, RED
}
