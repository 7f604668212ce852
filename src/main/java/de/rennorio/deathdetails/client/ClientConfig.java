/*
 * Defines the client option that switches the detailed death screen on or off. The static block
 * builds the spec and the live config object as one pair: SPEC is registered at mod construction
 * and CONFIG is read when a screen opens.
 */
package de.rennorio.deathdetails.client;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ClientConfig {
    public static final ModConfigSpec SPEC;
    public static final ClientConfig CONFIG;

    static {
        Pair<ClientConfig, ModConfigSpec> configure = new ModConfigSpec.Builder().configure(ClientConfig::new);
        SPEC = configure.getRight();
        CONFIG = configure.getLeft();
    }

    public final ModConfigSpec.BooleanValue enableDetailedDeathScreen;

    public ClientConfig(ModConfigSpec.Builder builder) {
        this.enableDetailedDeathScreen = builder
                .comment("Enable the detailed death screen")
                .define("enableDetailedDeathScreen", true);
    }
}
