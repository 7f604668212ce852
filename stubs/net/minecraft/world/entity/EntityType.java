// Stand-in for Minecraft's EntityType: a kind of entity, described by its translation key.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;

public class EntityType<T> {
    private final String descriptionId;

    public EntityType(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public Component getDescription() {
        return Component.translatable(descriptionId);
    }
}
