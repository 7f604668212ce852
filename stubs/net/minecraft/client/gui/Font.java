// Stand-in for Minecraft's Font: every character advances 5 pixels.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int ADVANCE = 5;

    public int width(FormattedText text) {
        return text.getString().length() * ADVANCE;
    }

    public int width(FormattedCharSequence text) {
        return text.text().length() * ADVANCE;
    }

    /**
     * Drops any style; the real Font's cut keeps styles.
     */
    public FormattedText substrByWidth(FormattedText text, int maxWidth) {
        String whole = text.getString();
        String cut = whole.substring(0, Math.clamp(maxWidth / ADVANCE, 0, whole.length()));
        return () -> cut;
    }
}
