// Stand-in for Minecraft's Language: English for the game's death-screen keys and each loaded mod's lang file; else the key.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static final Language INSTANCE = new Language();

    /**
     * Only these few game keys are known, while Minecraft's Language holds every key of the game's
     * language file.
     */
    private final Map<String, String> translations = new HashMap<>(Map.of(
            "deathScreen.title", "You Died!",
            "deathScreen.title.hardcore", "Game Over!",
            "deathScreen.respawn", "Respawn",
            "deathScreen.spectate", "Spectate World",
            "deathScreen.titleScreen", "Title Screen",
            "deathScreen.quit.confirm", "Are you sure you want to quit?",
            "multiplayer.status.quitting", "Quitting"));

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }

    public void add(String key, String text) {
        translations.put(key, text);
    }

    public FormattedCharSequence getVisualOrder(FormattedText text) {
        return new FormattedCharSequence(text.getString());
    }

    public void loadModLanguage(String modId) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json")) {
            if (in != null) {
                JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(e -> add(e.getKey(), e.getValue().getAsString()));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
