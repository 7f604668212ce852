/*
 * Feeds a file of recorded hits through the mod without a running game, then shows the resulting
 * death screen. Each line becomes one LivingDamageEvent.Post on a single server player. After the
 * last line, that player's attachments are saved and loaded into a second server player built on
 * the same client player, then pushed to the client with syncData. Finally a DeathScreen is opened
 * and shown in a window. The mod and both handler classes must be set up before the first event is
 * posted.
 */
package de.rennorio.deathdetails.example;

import de.rennorio.deathdetails.DeathDetails;
import de.rennorio.deathdetails.client.ClientEventHandler;
import de.rennorio.deathdetails.damage.DamageEventHandler;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/** Plays the game's part for {@code <hits file> [--hardcore]}; the README tells the file's lines. */
public final class DeathDetailsExample {
    /**
     * One holder per entity id, so each type, and for non-players its spawn egg, is registered
     * only on its first use.
     */
    private static final Map<String, Holder<EntityType<?>>> ENTITY_TYPES = new HashMap<>();
    /**
     * Weapon items by id, each created and registered the first time a line names it.
     */
    private static final Map<String, Item> ITEMS = new HashMap<>();

    public static void main(String[] args) throws IOException {
        // Selects Log4j's simple logger context; Log4j reads this property when its LogManager
        // first starts, so it has to be set before anything logs.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // Building the mod binds DAMAGE_LOG, which getData and syncData below rely on.
        new DeathDetails(BusBuilder.builder().build(), new ModContainer(DeathDetails.MODID));
        NeoForge.EVENT_BUS.register(DamageEventHandler.class);
        NeoForge.EVENT_BUS.register(ClientEventHandler.class);

        Minecraft minecraft = new Minecraft();
        minecraft.level = new ClientLevel();
        LocalPlayer clientPlayer = new LocalPlayer(minecraft, entityType("player"), minecraft.level);
        Level level = new Level();
        ServerPlayer serverPlayer = new ServerPlayer(entityType("player"), level, clientPlayer);

        // Fields are tick, damage type id, attacker, weapon id, incoming damage, the value passed
        // last to the event, then name=amount stages; for example 100 mob zombie:Zed iron_sword 9
        // 3 blocked=2 ARMOR=3 ABSORPTION=1 gives inflicted 9 - 2 - 3 - 1 = 3.
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] f = line.strip().split("\\s+");
            // A blank line strips to an empty string and splits to one empty field, so it is
            // skipped along with comments; any other line needs at least six fields or the
            // indexing below throws.
            if (f[0].isEmpty() || f[0].startsWith("#")) {
                continue;
            }
            // Set before posting, since the logged entry takes its time from the level's game
            // time.
            level.setGameTime(Long.parseLong(f[0]));
            Entity attacker = null;
            // A dash means no attacker; the split stops at the first colon, so zombie:Sir:Zed
            // names the zombie Sir:Zed, and a bare type leaves the custom name null.
            if (!f[2].equals("-")) {
                String[] typeAndName = f[2].split(":", 2);
                attacker = new Entity(entityType(typeAndName[0]), level);
                attacker.setCustomName(typeAndName.length > 1 ? Component.literal(typeAndName[1]) : null);
            }
            ItemStack weapon = f[3].equals("-") ? null : new ItemStack(ITEMS.computeIfAbsent(f[3], id -> register(Registries.ITEM, id, new Item()).value()));
            float incoming = Float.parseFloat(f[4]);
            float blocked = 0F;
            float inflicted = incoming;
            Map<DamageContainer.Reduction, Float> reductions = new EnumMap<>(DamageContainer.Reduction.class);
            // Every stage amount, blocked included, comes off inflicted; any name other than
            // blocked must match a Reduction constant exactly, or valueOf throws
            // IllegalArgumentException.
            for (int i = 6; i < f.length; i++) {
                String[] stage = f[i].split("=");
                float amount = Float.parseFloat(stage[1]);
                inflicted -= amount;
                if (stage[0].equals("blocked")) {
                    blocked = amount;
                } else {
                    reductions.put(DamageContainer.Reduction.valueOf(stage[0]), amount);
                }
            }
            DamageSource source = new DamageSource(register(Registries.DAMAGE_TYPE, f[1], new DamageType(f[1])), attacker, weapon);
            // Field 5 goes in as the last argument, which the log keeps as health lost.
            NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(serverPlayer, source, incoming, blocked, reductions, inflicted, Float.parseFloat(f[5])));
            // The count can lag the lines read, because entries more than 1200 ticks older than
            // the current hit are pruned: a hit at 3799 goes when one at 5000 arrives, while 3800
            // stays.
            System.out.println("Hit: " + line.strip() + " -> server log holds " + serverPlayer.getData(DeathDetails.DAMAGE_LOG).getEntries().size());
        }

        JsonObject saved = serverPlayer.serializeAttachments();
        System.out.println("Saved: " + saved);
        ServerPlayer loggedIn = new ServerPlayer(entityType("player"), level, clientPlayer);
        loggedIn.deserializeAttachments(saved);
        // Sends the loaded log on to clientPlayer, the player the death screen is opened for.
        loggedIn.syncData(DeathDetails.DAMAGE_LOG);

        // Only an exact --hardcore as the second argument turns hardcore on.
        boolean hardcore = args.length > 1 && args[1].equals("--hardcore");
        // setScreen posts ScreenEvent.Opening first, so the next line prints whichever screen the
        // handlers left in place, not necessarily DeathScreen.
        minecraft.setScreen(new DeathScreen(Component.literal("Player died"), hardcore, clientPlayer));
        System.out.println("Opened: " + minecraft.screen.getClass().getName());
        // Returns at once; the Swing frame ticks the screen every 50 ms and keeps the JVM running
        // until it is closed.
        minecraft.openWindow();
    }

    /**
     * Ids go in the default minecraft namespace, so mob becomes minecraft:mob.
     */
    private static <T> Holder<T> register(Registry<T> registry, String id, T value) {
        return registry.register(Identifier.withDefaultNamespace(id), value);
    }

    /**
     * The description key entity.minecraft.<id> is translated to the id with its first letter
     * upper-cased, so zombie gives Zombie; an empty id, as from :Zed, makes charAt throw.
     */
    private static Holder<EntityType<?>> entityType(String id) {
        return ENTITY_TYPES.computeIfAbsent(id, key -> {
            EntityType<?> type = new EntityType<>("entity.minecraft." + key);
            Language.getInstance().add("entity.minecraft." + key, Character.toUpperCase(key.charAt(0)) + key.substring(1));
            if (!key.equals("player")) {
                register(Registries.ITEM, key + "_spawn_egg", new SpawnEggItem(type));
            }
            return register(Registries.ENTITY_TYPE, key, type);
        });
    }
}
