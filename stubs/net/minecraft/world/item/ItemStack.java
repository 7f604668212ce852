// Stand-in for Minecraft's ItemStack: one item or EMPTY, saved and synced as its id (EMPTY as "").
package net.minecraft.world.item;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

import org.jspecify.annotations.Nullable;

/**
 * Holds only an item, with no count or components; it is empty only for a null item, while
 * Minecraft also treats air or a zero count as empty.
 */
public record ItemStack(@Nullable Item item) {
    public static final ItemStack EMPTY = new ItemStack(null);
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>(stack -> new JsonPrimitive(stack.id()), json -> of(json.getAsString()));
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>(
            (buf, stack) -> ByteBufCodecs.STRING_UTF8.encode(buf, stack.id()), buf -> of(ByteBufCodecs.STRING_UTF8.decode(buf)));

    public ItemStack copy() {
        return new ItemStack(item);
    }

    public boolean isEmpty() {
        return item == null;
    }

    private String id() {
        return isEmpty() ? "" : Registries.ITEM.getKey(item).toString();
    }

    private static ItemStack of(String id) {
        return id.isEmpty() ? EMPTY : new ItemStack(Registries.ITEM.get(Identifier.parse(id)).value());
    }
}
