// Stand-in for Minecraft's CommonComponents: the shared texts the mod uses.
package net.minecraft.network.chat;

public interface CommonComponents {
    Component ELLIPSIS = Component.literal("...");
    Component EMPTY = Component.literal("");
}
