// Stand-in for NeoForge's AttachmentHolder: attachments, saved to JSON under their ids and synced as bytes.
package net.neoforged.neoforge.attachment;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.jspecify.annotations.Nullable;

/**
 * Attachments live in one map keyed by type; getData stores the default on first read, and
 * getExistingDataOrNull never creates one. Saving uses JSON keyed by registry id rather than NBT,
 * and sync happens only through explicit encodeSync and receiveSync calls.
 */
public abstract class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        AttachmentType<T> attachment = type.get();
        return (T) attachments.computeIfAbsent(attachment, a -> attachment.defaultValue.get());
    }

    @SuppressWarnings("unchecked")
    public <T> @Nullable T getExistingDataOrNull(Supplier<AttachmentType<T>> type) {
        return (T) attachments.get(type.get());
    }

    @SuppressWarnings("unchecked")
    public JsonObject serializeAttachments() {
        JsonObject json = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.serializer != null) {
                JsonObject data = new JsonObject();
                ((AttachmentType<Object>) type).serializer.encode(value, data);
                json.add(NeoForgeRegistries.Keys.ATTACHMENT_TYPES.getKey(type).toString(), data);
            }
        });
        return json;
    }

    public void deserializeAttachments(JsonObject json) {
        json.entrySet().forEach(e -> {
            AttachmentType<?> type = NeoForgeRegistries.Keys.ATTACHMENT_TYPES.get(Identifier.parse(e.getKey())).value();
            attachments.put(type, Objects.requireNonNull(type.serializer).decode(e.getValue().getAsJsonObject()));
        });
    }

    protected <T> byte[] encodeSync(AttachmentType<T> type) {
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        Objects.requireNonNull(type.syncCodec).encode(buf, getData(() -> type));
        return ByteBufUtil.getBytes(buf);
    }

    public <T> void receiveSync(AttachmentType<T> type, byte[] bytes) {
        ByteBuf buf = Unpooled.wrappedBuffer(bytes);
        attachments.put(type, Objects.requireNonNull(type.syncCodec).decode(new RegistryFriendlyByteBuf(buf)));
    }
}
