// Stand-in for Minecraft's TitleScreen: the screen after leaving a world, here only its title.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }
}
