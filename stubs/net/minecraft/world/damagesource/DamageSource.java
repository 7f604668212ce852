// Stand-in for Minecraft's DamageSource: what a hit was, who is to blame and with which weapon.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> type;
    private final @Nullable Entity entity;
    private final @Nullable ItemStack weapon;

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity, @Nullable ItemStack weapon) {
        this.type = type;
        this.entity = entity;
        this.weapon = weapon;
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public @Nullable Entity getEntity() {
        return entity;
    }

    public @Nullable ItemStack getWeaponItem() {
        return weapon;
    }
}
