/*
 * Checks the mod end to end without a running game. Hits posted through hit land in the server
 * player's DAMAGE_LOG, which is pruned, synced to the client player, saved and loaded. Opening a
 * DeathScreen through die lets the handlers swap in the detailed screen, whose grid, buttons,
 * tooltips and narration are checked by drawing into an image and clicking widgets. Registrations
 * and handler classes are static state set once per class. Each instance calls load, which a test
 * may call again to switch config or start with an empty log.
 */
package de.rennorio.deathdetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.rennorio.deathdetails.client.ClientConfig;
import de.rennorio.deathdetails.client.ClientEventHandler;
import de.rennorio.deathdetails.client.DamageLogGrid;
import de.rennorio.deathdetails.client.DetailedDeathScreen;
import de.rennorio.deathdetails.damage.DamageEntry;
import de.rennorio.deathdetails.damage.DamageEventHandler;
import de.rennorio.deathdetails.damage.Source;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.MouseButtonEvent;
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
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer.Reduction;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DeathDetailsTest {
    /**
     * Registered once when the class loads and shared by every test, so later hit calls only add
     * damage types.
     */
    private static final Holder<EntityType<?>> PLAYER = register(Registries.ENTITY_TYPE, "player", new EntityType<>("entity.minecraft.player"));
    private static final Holder<EntityType<?>> ZOMBIE = register(Registries.ENTITY_TYPE, "zombie", new EntityType<>("entity.minecraft.zombie"));
    private static final Holder<DamageType> MOB = register(Registries.DAMAGE_TYPE, "mob", new DamageType("mob"));
    private static final ItemStack SWORD = new ItemStack(register(Registries.ITEM, "iron_sword", new Item()).value());
    /** The grid's second row at 480x360: rows start at y 127 and are 18 high. */
    private static final int ROW_2 = 150;
    /**
     * Config directory for the default loads; loadingBindsTheAttachmentAndLoadsTheClientConfig
     * expects the detailed screen enabled with it.
     */
    private static final Path NO_CONFIG = Path.of("target", "no-config");

    static {
        Language.getInstance().add("entity.minecraft.zombie", "Zombie");
        // Handlers are registered once per class here, while load rebuilds the mod for every test
        // instance.
        NeoForge.EVENT_BUS.register(DamageEventHandler.class);
        NeoForge.EVENT_BUS.register(ClientEventHandler.class);
    }

    private final Minecraft minecraft = new Minecraft();
    private final Level level = new Level();
    private LocalPlayer client;
    private ServerPlayer server;

    DeathDetailsTest() {
        load(NO_CONFIG);
    }

    /**
     * Rebuilds the mod with the given config directory and replaces the client level and both
     * players, which also empties the log.
     */
    private void load(Path configDir) {
        new DeathDetails(BusBuilder.builder().build(), new ModContainer(DeathDetails.MODID, configDir));
        minecraft.level = new ClientLevel();
        client = new LocalPlayer(minecraft, PLAYER, minecraft.level);
        server = new ServerPlayer(PLAYER, level, client);
    }

    private static <T> Holder<T> register(Registry<T> registry, String id, T value) {
        return registry.register(Identifier.withDefaultNamespace(id), value);
    }

    /**
     * inflicted is derived from the other amounts: for 9 incoming, 2 blocked, armor 3 and
     * absorption 1 it is 9 - 2 - 3 - 1 = 3; an attacker always comes with SWORD as the weapon, no
     * attacker with none.
     */
    private void hit(Entity target, long tick, String damageType, float incoming, float blocked, Map<Reduction, Float> reductions, float health, Entity attacker) {
        level.setGameTime(tick);
        float inflicted = incoming - blocked - (float) reductions.values().stream().mapToDouble(Float::doubleValue).sum();
        DamageSource source = new DamageSource(register(Registries.DAMAGE_TYPE, damageType, new DamageType(damageType)), attacker, attacker == null ? null : SWORD);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(target, source, incoming, blocked, reductions, inflicted, health));
    }

    /**
     * The same amount goes in as incoming and as the last argument, with nothing blocked or
     * reduced.
     */
    private void fall(long tick, float damage) {
        hit(server, tick, "fall", damage, 0F, Map.of(), damage, null);
    }

    /** A named zombie's sword (9 incoming, 2 blocked, armor 3, absorption 1, 3 lost), then a fatal fall of 7. */
    private void killedByAFallAfter(String attackerName) {
        Entity zombie = new Entity(ZOMBIE, level);
        zombie.setCustomName(Component.literal(attackerName));
        hit(server, 100, "mob", 9F, 2F, Map.of(Reduction.ARMOR, 3F, Reduction.ABSORPTION, 1F), 3F, zombie);
        // 40 ticks after the sword hit, which the grid shows as -2.0s against the fall's 0.0s.
        fall(140, 7F);
    }

    private static List<DamageEntry> log(Entity player) {
        return player.getData(DeathDetails.DAMAGE_LOG).getEntries();
    }

    /**
     * setScreen fires ScreenEvent.Opening, which may put another screen in place, so the result is
     * read back from minecraft.screen.
     */
    private Screen die(boolean hardcore) {
        minecraft.setScreen(new DeathScreen(null, hardcore, client));
        return minecraft.screen;
    }

    /**
     * Draws into an image of the screen's own size at scale 1; the returned object records texts,
     * sprites and tooltip for the asserts.
     */
    private GuiGraphicsExtractor draw(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(new BufferedImage(minecraft.screen.width, minecraft.screen.height, BufferedImage.TYPE_INT_ARGB), 1);
        minecraft.screen.extractRenderState(graphics, mouseX, mouseY, 0F);
        return graphics;
    }

    private static void tick(Screen screen, int ticks) {
        for (int i = 0; i < ticks; i++) {
            screen.tick();
        }
    }

    /**
     * Clicks one pixel inside the widget's top-left corner with button 0; on the detailed screen
     * index 0 is the grid, 1 respawn and 2 title.
     */
    private static void click(Screen screen, int widget) {
        AbstractWidget target = screen.children().get(widget);
        screen.mouseClicked(new MouseButtonEvent(target.getX() + 1, target.getY() + 1, 0), false);
    }

    /**
     * Collects each narration part as TYPE: text from the first child, the grid on the detailed
     * screen.
     */
    private static List<String> narration(Screen screen) {
        List<String> narrated = new ArrayList<>();
        screen.children().getFirst().updateNarration((type, text) -> narrated.add(type + ": " + text.getString()));
        return narrated;
    }

    @Test
    void loadingBindsTheAttachmentAndLoadsTheClientConfig() {
        assertSame(DeathDetails.DAMAGE_LOG.get(), NeoForgeRegistries.Keys.ATTACHMENT_TYPES.get(Identifier.parse("deathdetails:damage_log")).value());
        assertTrue(ClientConfig.CONFIG.enableDetailedDeathScreen.getAsBoolean());
    }

    @Test
    void serverPlayerHitsAreLoggedOlderThan1200TicksPrunedOthersIgnored() {
        Entity zombie = new Entity(ZOMBIE, level);
        fall(3799, 1F);
        fall(3800, 1F);
        hit(server, 5000, "mob", 9F, 2F, Map.of(Reduction.ARMOR, 3F), 4F, zombie);
        hit(zombie, 5000, "fall", 4F, 0F, Map.of(), 4F, null);

        assertEquals(List.of(3800L, 5000L), log(server).stream().map(DamageEntry::damageTime).toList());
        DamageEntry hit = log(server).get(1);
        assertEquals(new Source(MOB, ZOMBIE, zombie.getName(), SWORD), hit.source());
        // The entry holds its own copy of the weapon stack, equal to SWORD but not the same
        // object.
        assertNotSame(SWORD, hit.source().item());
        // Taken is 9 - 2 - 3 = 4; the entry lists all six reduction kinds, with 0 for those the
        // event did not give.
        assertEquals(List.of(9F, 4F, 4F, 2F, 3F, 0F, 6), List.of(hit.damage(), hit.inflictedDamage(), hit.healthLost(), hit.blockedDamage(),
                hit.reductions().get(DamageEntry.Reduction.ARMOR), hit.reductions().get(DamageEntry.Reduction.ABSORPTION), hit.reductions().size()));
        assertNull(zombie.getExistingDataOrNull(DeathDetails.DAMAGE_LOG));
    }

    @Test
    void eachHitSendsTheWholeLogToTheClient() {
        killedByAFallAfter("Zed");
        // After both hits the client's copy equals the whole server log, not just the latest
        // entry.
        assertEquals(log(server), client.getExistingDataOrNull(DeathDetails.DAMAGE_LOG).getEntries());
    }

    @Test
    void theLogIsSavedWithThePlayerAndLoadsBackEqualWithAbsentFieldsAbsent() {
        killedByAFallAfter("Zed");
        JsonObject saved = server.serializeAttachments();
        ServerPlayer loaded = new ServerPlayer(PLAYER, level, client);
        loaded.deserializeAttachments(saved);
        assertEquals(log(server), log(loaded));
        // sources holds entries oldest first, so index 1 is the fall, whose source saves only
        // damageType as it has no attacker, name or weapon.
        JsonObject fall = saved.getAsJsonObject("deathdetails:damage_log").getAsJsonArray("sources").get(1).getAsJsonObject();
        assertEquals(Set.of("damageType"), fall.getAsJsonObject("source").keySet());
    }

    @Test
    void theDeathScreenBecomesDetailedUnlessTheConfigIsOffOrThereIsNoLog(@TempDir Path config) throws IOException {
        killedByAFallAfter("Zed");
        assertInstanceOf(DetailedDeathScreen.class, die(false));

        Files.writeString(config.resolve("deathdetails-client.toml"), "# client\nenableDetailedDeathScreen = false\n");
        // load replaces the players, so the fall below gives this config a log to ignore.
        load(config);
        fall(100, 1F);
        assertEquals(DeathScreen.class, die(false).getClass());

        // Default config but no hits: the plain DeathScreen stays, its two buttons active at once.
        load(NO_CONFIG);
        Screen noLog = die(false);
        assertEquals(2, noLog.children().size());
        assertTrue(noLog.children().stream().allMatch(w -> w.active && !(w instanceof DamageLogGrid)));
    }

    @Test
    void theDetailedScreenListsNewestFirstAboveButtonsThatWakeOnThe20thTick() {
        killedByAFallAfter("Zed");
        Screen screen = die(false);
        List<AbstractWidget> widgets = screen.children();
        // Children are the grid, then respawn at or below the grid's bottom, then title below
        // respawn.
        assertTrue(widgets.get(1).getY() >= widgets.get(0).getBottom() && widgets.get(2).getY() > widgets.get(1).getY());
        List<String> texts = draw(0, 0).texts();
        // Newest first: the fatal fall is drawn before the earlier sword hit.
        assertTrue(texts.indexOf("Fall") < texts.indexOf("Zed"));

        tick(screen, 19);
        assertFalse(widgets.get(1).active || widgets.get(2).active);
        tick(screen, 1);
        assertTrue(widgets.get(1).active && widgets.get(2).active);
        // Re-initialising restarts the 20-tick delay, so the respawn button is inactive again.
        screen.init(minecraft, 480, 360);
        assertFalse(screen.children().get(1).active);

        // The draft-report icon is drawn only while the reporting context holds a draft.
        assertTrue(draw(0, 0).sprites().isEmpty());
        minecraft.getReportingContext().setDraftReport(true);
        assertEquals(List.of(Identifier.withDefaultNamespace("icon/draft_report")), draw(0, 0).sprites());
    }

    private Screen clickTitle(boolean hardcore) {
        Screen screen = die(hardcore);
        // 20 ticks make the title button clickable; the result is whatever screen the click leaves
        // open.
        tick(screen, 20);
        click(screen, 2);
        return minecraft.screen;
    }

    @Test
    void respawnDisablesItsButtonAndTheTitleButtonConfirmsUnlessHardcore() {
        killedByAFallAfter("Zed");
        Screen screen = die(false);
        tick(screen, 20);
        click(screen, 1);
        assertFalse(screen.children().get(1).active);

        Screen confirm = assertInstanceOf(DeathScreen.TitleConfirmScreen.class, clickTitle(false));
        // The confirm screen has its own 20-tick delay: a click at tick 19 changes nothing, one at
        // tick 20 on index 1 closes it to no screen.
        tick(confirm, 19);
        click(confirm, 1);
        assertSame(confirm, minecraft.screen);
        tick(confirm, 1);
        click(confirm, 1);
        assertNull(minecraft.screen);

        confirm = clickTitle(false);
        tick(confirm, 20);
        // Index 0 leads to the TitleScreen and clears the level.
        click(confirm, 0);
        assertInstanceOf(TitleScreen.class, minecraft.screen);
        assertNull(minecraft.level);

        // Hardcore skips the confirm step and labels the respawn button Spectate World.
        assertInstanceOf(TitleScreen.class, clickTitle(true));
        assertEquals("Spectate World", die(true).children().get(1).getMessage().getString());
    }

    @Test
    void theGridTakesTheNewest20EntriesInAsManyRowsAsFitUpTo8AndScrollsBetweenItsEnds() {
        // 25 falls at ticks 0 to 480, all within 1200 of the newest, so none are pruned; the grid
        // keeps the newest 20, down to tick 100, shown as (100 - 480) / 20 = -19.0s, while tick 80
        // at -20.0s is left out.
        for (int i = 0; i < 25; i++) {
            fall(i * 20L, 1F);
        }
        Screen screen = die(false);
        assertEquals(DamageLogGrid.gridHeight(8), screen.children().getFirst().getHeight());
        // Scrolling up at the top still reports handled and keeps 0.0s in view.
        assertTrue(screen.mouseScrolled(200, ROW_2, 0, 1));
        assertTrue(draw(0, 0).texts().contains("0.0s"));
        // 30 steps down exceed the 20 - 8 = 12 rows below the view, so the grid stops at its
        // bottom end.
        for (int i = 0; i < 30; i++) {
            screen.mouseScrolled(200, ROW_2, 0, -1);
        }
        List<String> texts = draw(0, 0).texts();
        assertTrue(texts.contains("-19.0s") && !texts.contains("-20.0s") && !texts.contains("0.0s"));
        assertFalse(screen.mouseScrolled(200, ROW_2, 0, 0));

        // At 240 high only two rows fit.
        screen.init(minecraft, 480, 240);
        assertEquals(DamageLogGrid.gridHeight(2), screen.children().getFirst().getHeight());
        load(NO_CONFIG);
        killedByAFallAfter("Zed");
        // Two entries fit in eight rows, so there is nothing to scroll and the event is not
        // handled.
        assertFalse(die(false).mouseScrolled(200, ROW_2, 0, -1));
    }

    @Test
    void theGridShowsEachHitInItsColumnsFatalFirstAndBreaksAHoveredOneDown() {
        killedByAFallAfter("Zed");
        die(false);
        // Starts past the first drawn text; each row is Time, Source, Taken, Reduced, and the
        // sword row's 6.0 reduced is 2 blocked + 3 armor + 1 absorption.
        assertEquals(List.of("Time", "Source", "Taken", "Reduced", "0.0s", "Fall", "7.0", "0.0", "-2.0s", "Zed", "3.0", "6.0"), draw(0, 0).texts().subList(1, 13));
        assertEquals(List.of("Zed", "Incoming: 9.0", "Armor: 3.0", "Absorption: 1.0", "Blocked: 2.0", "Health lost: 3.0"), draw(200, ROW_2).tooltip());
        // The fall row lists only incoming and health lost, since nothing was blocked or reduced.
        assertEquals(List.of("Fall", "Incoming: 7.0", "Health lost: 7.0"), draw(200, ROW_2 - 18).tooltip());
    }

    @Test
    void aNarrowGridDropsTheBarsForTheName() {
        killedByAFallAfter("Skeleton Archer Bones");
        // At 300 wide the name is cut to Skeleton ..., at 280 it is shown whole.
        die(false).init(minecraft, 300, 360);
        assertTrue(draw(0, 0).texts().contains("Skeleton ..."));
        minecraft.screen.init(minecraft, 280, 360);
        assertTrue(draw(0, 0).texts().contains("Skeleton Archer Bones"));
    }

    @Test
    void labelsPreferTheNameThenTheEntityTypeThenThePrettifiedDamageType() {
        killedByAFallAfter("Zed");
        // Four unnamed hits at one tick show prettified labels: sweet_berry_bush becomes Sweet
        // berry bush, fireSpell Fire Spell, inFIRE In FIRE and in.wall In wall.
        for (String msgId : List.of("sweet_berry_bush", "fireSpell", "inFIRE", "in.wall")) {
            hit(server, 150, msgId, 1F, 0F, Map.of(), 1F, null);
        }
        JsonObject saved = server.serializeAttachments();
        // Removes the sword hit's saved name, so its label falls back to ZOMBIE's translation,
        // Zombie.
        saved.getAsJsonObject("deathdetails:damage_log").getAsJsonArray("sources").get(0).getAsJsonObject().getAsJsonObject("source").remove("name");
        ServerPlayer loggedIn = new ServerPlayer(PLAYER, level, client);
        loggedIn.deserializeAttachments(saved);
        loggedIn.syncData(DeathDetails.DAMAGE_LOG);
        die(false);

        List<String> texts = draw(0, 0).texts();
        // Each row has four texts from index 6, newest first, so the last-posted in.wall hit leads
        // and the zombie hit comes last.
        assertEquals(List.of("In wall", "In FIRE", "Fire Spell", "Sweet berry bush", "Fall", "Zombie"),
                List.of(texts.get(6), texts.get(10), texts.get(14), texts.get(18), texts.get(22), texts.get(26)));
    }

    @Test
    void theGridNarratesTheFatalHitAndAnEmptyLogSaysSo() {
        killedByAFallAfter("Zed");
        assertEquals(List.of("TITLE: Damage Log", "HINT: Killed by Fall, taking 7.0 health"), narration(die(false)));

        load(NO_CONFIG);
        // getData creates an empty log so syncData has one to send; the screen then shows No
        // damage recorded and narrates only its title.
        server.getData(DeathDetails.DAMAGE_LOG);
        server.syncData(DeathDetails.DAMAGE_LOG);
        Screen screen = die(false);
        assertTrue(draw(0, 0).texts().contains("No damage recorded"));
        assertEquals(List.of("TITLE: Damage Log"), narration(screen));
    }
}
