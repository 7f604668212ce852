// Stand-in for Minecraft's LocalPlayer: the client's player; a respawn is printed and the host closes the screen.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class LocalPlayer extends Entity {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, Holder<EntityType<?>> type, ClientLevel level) {
        super(type, level);
        this.minecraft = minecraft;
    }

    public void respawn() {
        System.out.println("Respawn requested");
        minecraft.setScreen(null);
    }
}
