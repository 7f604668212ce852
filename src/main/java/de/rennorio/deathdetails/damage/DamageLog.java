/*
 * Keeps a player's recent hits in the order they happened, oldest first. Each add first drops
 * entries more than 1200 game ticks older than the new hit, then appends it, so the list only
 * spans that window. Readers get an unmodifiable view, and the two codecs store the list under the
 * field name "sources" or send it over the network.
 */
package de.rennorio.deathdetails.damage;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public class DamageLog {

    public static final MapCodec<DamageLog> CODEC = RecordCodecBuilder.mapCodec(inst -> inst.group(
            DamageEntry.CODEC.listOf().fieldOf("sources").forGetter(x -> x.entries)
    ).apply(inst, DamageLog::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, DamageLog> STREAM_CODEC = StreamCodec.composite(
            DamageEntry.STREAM_CODEC.apply(ByteBufCodecs.list()), x -> x.entries,
            DamageLog::new);

    private final List<DamageEntry> entries;

    public static DamageLog create() {
        return new DamageLog(new ArrayList<>());
    }

    /**
     * Copies into a new ArrayList so add and removeIf work whatever list a codec passes in.
     */
    private DamageLog(List<DamageEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    /**
     * The view follows later adds but cannot be changed through it.
     */
    public List<DamageEntry> getEntries() {
        return Collections.unmodifiableList(this.entries);
    }

    public void add(long gameTime, LivingDamageEvent.Post event) {
        Map<DamageEntry.Reduction, Float> reductions = new HashMap<>();
        for (DamageEntry.Reduction value : DamageEntry.Reduction.values()) {
            reductions.put(value, event.getReduction(value.neoforge));
        }

        // Example: a hit at tick 5000 gives cutoff 3800; an entry at 3799 is removed, one at 3800
        // stays.
        long cutoff = gameTime - 1200;
        this.entries.removeIf(x -> x.damageTime() < cutoff);

        // The new entry goes last, keeping the list oldest-first.
        this.entries.add(new DamageEntry(gameTime, new Source(event.getSource()), event.getOriginalDamage(), reductions, event.getInflictedDamage(), event.getHealthDamage(), event.getBlockedDamage()));
    }
}
