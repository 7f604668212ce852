// Stand-in for NeoForge's NeoForgeStreamCodecs: an enum on the wire as its ordinal.
package net.neoforged.neoforge.network.codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;

public final class NeoForgeStreamCodecs {
    public static <E extends Enum<E>> StreamCodec<ByteBuf, E> enumCodec(Class<E> type) {
        return new StreamCodec<>((buf, value) -> buf.writeInt(value.ordinal()), buf -> type.getEnumConstants()[buf.readInt()]);
    }
}
