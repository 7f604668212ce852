/*
 * Captures what caused a hit: the damage type, plus the attacking entity's type and name and the
 * weapon item when present. The public constructor builds it from a live damage source; the
 * private Optional constructor lets both codecs turn absent fields into null. Both codecs write
 * the three nullable parts as optional fields, so a source with no entity or weapon round-trips
 * with those parts null.
 */
package de.rennorio.deathdetails.damage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.RegistryFixedCodec;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

public record Source(Holder<DamageType> damageType, @Nullable Holder<EntityType<?>> type, @Nullable Component name, @Nullable ItemStack item) {

    /**
     * Only the codecs reach this constructor, since they decode the nullable parts as Optional.
     */
    private Source(Holder<DamageType> damageType, Optional<Holder<EntityType<?>>> type, Optional<Component> name, Optional<ItemStack> item) {
        this(damageType, type.orElse(null), name.orElse(null), item.orElse(null));
    }

    /**
     * Damage and entity types are stored as registry references, so decoding needs registry
     * access.
     */
    public static final Codec<Source> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            RegistryFixedCodec.create(Registries.DAMAGE_TYPE).fieldOf("damageType").forGetter(Source::damageType),
            RegistryFixedCodec.create(Registries.ENTITY_TYPE).optionalFieldOf("type").forGetter(x -> Optional.ofNullable(x.type())),
            ComponentSerialization.CODEC.optionalFieldOf("name").forGetter(x -> Optional.ofNullable(x.name())),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("item").forGetter(x -> Optional.ofNullable(x.item()))
    ).apply(inst, Source::new));

    /**
     * Order here must match the canonical component order after the mapping through the Optional
     * constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Source> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.holderRegistry(Registries.DAMAGE_TYPE), Source::damageType,
            ByteBufCodecs.optional(ByteBufCodecs.holderRegistry(Registries.ENTITY_TYPE)), x -> Optional.ofNullable(x.type()),
            ByteBufCodecs.optional(ComponentSerialization.STREAM_CODEC), x -> Optional.ofNullable(x.name()),
            ByteBufCodecs.optional(ItemStack.OPTIONAL_STREAM_CODEC), x -> Optional.ofNullable(x.item()),
            Source::new);

    /**
     * Entity type and name come from the same entity, so both are set or both are null.
     */
    public Source(DamageSource source) {
        Holder<EntityType<?>> type = null;
        Component name = null;
        if (source.getEntity() != null) {
            type = source.getEntity().typeHolder();
            name = source.getEntity().getName();
        }
        // The locals before this(...) need a Java version that allows statements before a
        // constructor call. The weapon item may be null; a copy keeps it as it was at the hit.
        this(source.typeHolder(), type, name, source.getWeaponItem() == null ? null : source.getWeaponItem().copy());
    }
}
