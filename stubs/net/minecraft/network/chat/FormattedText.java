// Stand-in for Minecraft's FormattedText: a piece of text.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.stream.Collectors;

public interface FormattedText {
    String getString();

    static FormattedText composite(FormattedText... parts) {
        String text = Arrays.stream(parts).map(FormattedText::getString).collect(Collectors.joining());
        return () -> text;
    }
}
