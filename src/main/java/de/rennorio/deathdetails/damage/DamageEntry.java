/*
 * Holds one recorded hit on a player: the game tick it happened, its source, the raw damage, how
 * much each kind of reduction removed, and the inflicted, health-lost and blocked amounts. Two
 * codecs cover it, one for saved data by field name and one for network sync in fixed order. Both
 * list the same seven fields as the record, so a field added to the record must be added to both.
 */
package de.rennorio.deathdetails.damage;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.network.codec.NeoForgeStreamCodecs;

public record DamageEntry(long damageTime, Source source, float damage, Map<Reduction, Float> reductions, float inflictedDamage, float healthLost, float blockedDamage) {

    /**
     * Reduction keys are written by each constant's serialized name, which is its enum name, so
     * renaming a constant stops older saved entries from decoding.
     */
    public static final Codec<DamageEntry> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.fieldOf("time").forGetter(DamageEntry::damageTime),
            Source.CODEC.fieldOf("source").forGetter(DamageEntry::source),
            Codec.FLOAT.fieldOf("damage").forGetter(DamageEntry::damage),
            Codec.unboundedMap(StringRepresentable.fromEnum(Reduction::values), Codec.FLOAT).fieldOf("reductions").forGetter(DamageEntry::reductions),
            Codec.FLOAT.fieldOf("inflictedDamage").forGetter(DamageEntry::inflictedDamage),
            Codec.FLOAT.fieldOf("healthLost").forGetter(DamageEntry::healthLost),
            Codec.FLOAT.fieldOf("blockedDamage").forGetter(DamageEntry::blockedDamage)
            ).apply(inst, DamageEntry::new));

    /**
     * Fields go over the wire without names in exactly this order, so sender and receiver must
     * share this list; reductions are read back into a HashMap.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, DamageEntry> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.LONG, DamageEntry::damageTime,
            Source.STREAM_CODEC, DamageEntry::source,
            ByteBufCodecs.FLOAT, DamageEntry::damage,
            ByteBufCodecs.map(HashMap::new, NeoForgeStreamCodecs.enumCodec(Reduction.class), ByteBufCodecs.FLOAT), DamageEntry::reductions,
            ByteBufCodecs.FLOAT, DamageEntry::inflictedDamage,
            ByteBufCodecs.FLOAT, DamageEntry::healthLost,
            ByteBufCodecs.FLOAT, DamageEntry::blockedDamage,
            DamageEntry::new);

    /**
     * Mirrors the six NeoForge reduction kinds so they can be serialized; DamageLog.add stores one
     * value per constant, so every recorded entry has all six keys.
     */
    public enum Reduction implements StringRepresentable {
        INVULNERABILITY(DamageContainer.Reduction.INVULNERABILITY),
        ARMOR(DamageContainer.Reduction.ARMOR),
        ENCHANTMENTS(DamageContainer.Reduction.ENCHANTMENTS),
        MOB_EFFECTS(DamageContainer.Reduction.MOB_EFFECTS),
        ABSORPTION(DamageContainer.Reduction.ABSORPTION),
        INNATE_RESISTANCE(DamageContainer.Reduction.INNATE_RESISTANCE);

        public final DamageContainer.Reduction neoforge;

        Reduction(DamageContainer.Reduction neoforge) {
            this.neoforge = neoforge;
        }

        @Override
        public String getSerializedName() {
            return this.name();
        }
    }
}
