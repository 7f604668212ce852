// Stand-in for Minecraft's ServerPlayer: its synced attachments reach its client's player as bytes.
package net.minecraft.server.level;

import java.util.function.Supplier;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;

public class ServerPlayer extends Entity {
    private final LocalPlayer client;

    public ServerPlayer(Holder<EntityType<?>> type, Level level, LocalPlayer client) {
        super(type, level);
        this.client = client;
    }

    public <T> void syncData(Supplier<AttachmentType<T>> type) {
        // Hands the bytes straight to one client player with no packet, unlike NeoForge, which
        // sends one.
        client.receiveSync(type.get(), encodeSync(type.get()));
    }
}
