// Stand-in for Minecraft's Entity: a type, a level, a custom name and attachments.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentHolder;

import org.jspecify.annotations.Nullable;

/**
 * Gives an entity's name as its custom name when one is set, otherwise its type's translatable
 * description.
 */
public class Entity extends AttachmentHolder {
    private final Holder<EntityType<?>> type;
    private final Level level;
    private @Nullable Component customName;

    public Entity(Holder<EntityType<?>> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Holder<EntityType<?>> typeHolder() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setCustomName(@Nullable Component customName) {
        this.customName = customName;
    }

    public Component getName() {
        return customName != null ? customName : type.value().getDescription();
    }
}
