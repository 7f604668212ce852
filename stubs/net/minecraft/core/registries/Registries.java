// Stand-in for Minecraft's Registries: the registries the mod and ItemStack name.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public interface Registries {
    Registry<DamageType> DAMAGE_TYPE = new Registry<>();
    Registry<EntityType<?>> ENTITY_TYPE = new Registry<>();
    Registry<Item> ITEM = new Registry<>();
}
