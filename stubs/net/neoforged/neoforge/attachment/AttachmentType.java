// Stand-in for NeoForge's AttachmentType: a default, a saved form and a sync codec; it is its own builder.
package net.neoforged.neoforge.attachment;

import com.mojang.serialization.MapCodec;

import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

import org.jspecify.annotations.Nullable;

/**
 * The builder is the type itself: serialize and sync set fields on it, and build returns that same
 * object.
 */
public final class AttachmentType<T> {
    final Supplier<T> defaultValue;
    @Nullable MapCodec<T> serializer;
    @Nullable StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec;

    private AttachmentType(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <T> AttachmentType<T> builder(Supplier<T> defaultValue) {
        return new AttachmentType<>(defaultValue);
    }

    public AttachmentType<T> serialize(MapCodec<T> serializer) {
        this.serializer = serializer;
        return this;
    }

    public AttachmentType<T> sync(StreamCodec<? super RegistryFriendlyByteBuf, T> syncCodec) {
        this.syncCodec = syncCodec;
        return this;
    }

    public AttachmentType<T> build() {
        return this;
    }
}
