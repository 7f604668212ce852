// Stand-in for Minecraft's Component: literal or translatable text, made plain through Language.
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.util.FormattedCharSequence;

/**
 * Unlike Minecraft's Component, this stub carries no style or siblings.
 */
public interface Component extends FormattedText {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, List.of(), null);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, List.of(args), null);
    }

    MutableComponent copy();

    default FormattedCharSequence getVisualOrderText() {
        return Language.getInstance().getVisualOrder(this);
    }
}
