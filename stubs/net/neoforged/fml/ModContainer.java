// Stand-in for NeoForge's ModContainer: loads the mod's lang file and its config from config/<modid>-<type>.toml.
package net.neoforged.fml;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.minecraft.locale.Language;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Reads the config file at once with Java Properties, not a TOML parser; a missing file keeps the
 * defaults.
 */
public class ModContainer {
    private final String modId;
    private final Path configDir;

    public ModContainer(String modId) {
        this(modId, Path.of("config"));
    }

    public ModContainer(String modId, Path configDir) {
        this.modId = modId;
        this.configDir = configDir;
        Language.getInstance().loadModLanguage(modId);
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        Properties values = new Properties();
        try (Reader reader = Files.newBufferedReader(configDir.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"))) {
            values.load(reader);
        } catch (NoSuchFileException e) {
            // No file: the defaults stay.
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        spec.load(values);
    }
}
