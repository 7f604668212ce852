// Stand-in for Minecraft's MutableComponent: a literal text or a translation key with arguments, and a colour.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jspecify.annotations.Nullable;

public record MutableComponent(@Nullable String text, @Nullable String key, List<Object> args, @Nullable ChatFormatting style) implements Component {
    public MutableComponent withStyle(ChatFormatting style) {
        return new MutableComponent(text, key, args, style);
    }

    @Override
    public MutableComponent copy() {
        // Returns this same record, while Minecraft's copy makes a new component.
        return this;
    }

    @Override
    public String getString() {
        if (key == null) {
            return text;
        }
        Object[] plain = args.stream().map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        return String.format(Language.getInstance().getOrDefault(key), plain);
    }
}
