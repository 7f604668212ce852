// Stand-in for Minecraft's ClientLevel: the client's world, which can be left.
package net.minecraft.client.multiplayer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public static final Component DEFAULT_QUIT_MESSAGE = Component.translatable("multiplayer.status.quitting");

    public void disconnect(Component reason) {
        System.out.println("Left the level: " + reason.getString());
    }
}
