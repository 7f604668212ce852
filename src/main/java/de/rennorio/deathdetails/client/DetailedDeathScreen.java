package de.rennorio.deathdetails.client;

import de.rennorio.deathdetails.DeathDetails;
import de.rennorio.deathdetails.damage.DamageEntry;
import de.rennorio.deathdetails.damage.DamageLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jspecify.annotations.Nullable;

/**
 * Death screen that shows a grid of recent damage above the respawn and title buttons. When the
 * player has no damage log, it keeps the plain DeathScreen behaviour.
 */
public class DetailedDeathScreen extends DeathScreen {

    private static final Identifier DRAFT_REPORT_SPRITE = Identifier.withDefaultNamespace("icon/draft_report");

    /** Y of the top of the damage grid. */
    private static final int GRID_TOP = 112;

    /** Maximum width the damage grid may occupy, centered horizontally on screen. */
    private static final int GRID_MAX_WIDTH = 340;

    /** At most this many damage rows are shown in the grid. */
    private static final int GRID_MAX_ROWS = 8;

    /** At most this many of the most recent damage entries are passed to the grid. */
    private static final int MAX_ENTRIES = 20;

    private static final int BUTTON_WIDTH = 200;
    private static final int BUTTON_HEIGHT = 20;
    private static final int BUTTON_GAP = 4;

    /** Breathing room between the bottom of the grid and the top button. */
    private static final int GRID_BUTTON_GAP = 10;

    /** Smallest gap kept between the bottom of the button stack and the screen edge. */
    private static final int SCREEN_MARGIN = 8;

    /**
     * Read once in the constructor, so damage arriving after the screen opens is not shown. Null
     * selects the plain DeathScreen path in init and tick.
     */
    private final @Nullable DamageLog damageLog;

    private final LocalPlayer player;
    private final boolean hardcore;
    private final List<Button> exitButtons = new ArrayList<>();
    private @Nullable Button exitToTitleButton;
    private int delayTicker;

    public DetailedDeathScreen(@Nullable Component causeOfDeath, boolean hardcore, LocalPlayer player) {
        super(causeOfDeath, hardcore, player);
        this.player = player;
        this.hardcore = hardcore;
        this.damageLog = player.getExistingDataOrNull(DeathDetails.DAMAGE_LOG);
    }

    @Override
    protected void init() {
        if (this.damageLog == null) {
            super.init();
            return;
        }

        // init runs again on every resize. Resetting here stops buttons piling up and disables the
        // buttons again for another 20 ticks.
        this.delayTicker = 0;
        this.exitButtons.clear();
        int gridBottom = addDamageLogGrid(this.damageLog);
        int buttonBlockHeight = BUTTON_HEIGHT * 2 + BUTTON_GAP;
        // Stay below the damage grid and leave room for the buttons without running off the bottom.
        int buttonsY = Math.max(this.height / 4 + 72, gridBottom + GRID_BUTTON_GAP);
        // The min runs after the max, so on a very short screen the buttons stay on screen and may
        // overlap the grid. Example: height 240 caps buttonsY at 240 - 8 - 44 = 188.
        buttonsY = Math.min(buttonsY, this.height - SCREEN_MARGIN - buttonBlockHeight);

        Component respawnMessage = Component.translatable(hardcore ? "deathScreen.spectate" : "deathScreen.respawn");
        this.exitButtons.add(this.addRenderableWidget(
                Button.builder(respawnMessage, button -> {
                            this.player.respawn();
                            // Disabled after the first click so a second click cannot send another
                            // respawn.
                            button.active = false;
                        })
                        .bounds(this.width / 2 - BUTTON_WIDTH / 2, buttonsY, BUTTON_WIDTH, BUTTON_HEIGHT)
                        .build()
        ));
        this.exitToTitleButton = this.addRenderableWidget(
                Button.builder(Component.translatable("deathScreen.titleScreen"), button -> this.minecraft
                                .getReportingContext()
                                .draftReportHandled(this.minecraft, this, this::handleExitToTitleScreen, true))
                        .bounds(this.width / 2 - BUTTON_WIDTH / 2, buttonsY + BUTTON_HEIGHT + BUTTON_GAP, BUTTON_WIDTH, BUTTON_HEIGHT)
                        .build()
        );
        this.exitButtons.add(this.exitToTitleButton);
        // Buttons start inactive; tick turns them on after 20 ticks.
        this.setExitButtonsActive(false);
    }

    /**
     * Builds the damage grid and returns its bottom edge (for positioning the buttons).
     * The grid shows the most recent entries, newest first, with at most {@link #GRID_MAX_ROWS}
     * rows and no more rows than fit between the grid top and the buttons.
     */
    private int addDamageLogGrid(DamageLog log) {
        List<DamageEntry> allEntries = log.getEntries();
        // Keep the most recent MAX_ENTRIES (entries are appended oldest-first), newest first.
        List<DamageEntry> entries = new ArrayList<>(
                allEntries.subList(Math.max(0, allEntries.size() - MAX_ENTRIES), allEntries.size()));
        Collections.reverse(entries);

        int buttonBlockHeight = BUTTON_HEIGHT * 2 + BUTTON_GAP;
        // How many rows fit between the grid top and the button block (leaving a screen margin).
        int availableHeight = this.height - GRID_TOP - GRID_BUTTON_GAP - buttonBlockHeight - SCREEN_MARGIN;
        // Each row takes 18 pixels. Example: height 240 leaves 240 - 112 - 10 - 44 - 8 = 66 pixels
        // before chrome.
        int fittingRows = (availableHeight - DamageLogGrid.chromeHeight()) / DamageLogGrid.ROW_HEIGHT;
        // At least one row, even when nothing fits or the log is empty. Upper bound is
        // GRID_MAX_ROWS and the entry count, and never below 1, so the clamp range stays valid.
        int maxRows = Mth.clamp(fittingRows, 1, Math.min(GRID_MAX_ROWS, Math.max(1, entries.size())));

        // Keeps the screen margin on both sides, plus 4 more pixels.
        int gridWidth = Math.min(this.width - SCREEN_MARGIN * 2 - 4, GRID_MAX_WIDTH);
        int gridLeft = (this.width - gridWidth) / 2;
        this.addRenderableWidget(new DamageLogGrid(gridLeft, GRID_TOP, gridWidth, maxRows, this.font, entries));
        return GRID_TOP + DamageLogGrid.gridHeight(maxRows);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // exitToTitleButton is only set when this class built the buttons. The icon sits inside
        // the right end of the button.
        if (this.exitToTitleButton != null && this.minecraft.getReportingContext().hasDraftReport()) {
            graphics.blitSprite(
                    RenderPipelines.GUI_TEXTURED,
                    DRAFT_REPORT_SPRITE,
                    this.exitToTitleButton.getX() + this.exitToTitleButton.getWidth() - 17,
                    this.exitToTitleButton.getY() + 3,
                    15,
                    15);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (this.damageLog != null) {
            this.delayTicker++;
            // Equality fires the enable exactly once, on the 20th tick.
            if (this.delayTicker == 20) {
                this.setExitButtonsActive(true);
            }
        }
    }

    private void setExitButtonsActive(boolean isActive) {
        for (Button exitButton : this.exitButtons) {
            exitButton.active = isActive;
        }
    }

    private void handleExitToTitleScreen() {
        // Hardcore goes to the title screen without a confirmation.
        if (this.hardcore) {
            this.exitToTitleScreen();
        } else {
            DeathScreen.TitleConfirmScreen confirm = new DeathScreen.TitleConfirmScreen(
                    result -> {
                        if (result) {
                            this.exitToTitleScreen();
                        } else {
                            // Picking respawn in the confirmation respawns and closes the screen.
                            this.player.respawn();
                            this.minecraft.setScreen(null);
                        }
                    },
                    Component.translatable("deathScreen.quit.confirm"),
                    CommonComponents.EMPTY,
                    Component.translatable("deathScreen.titleScreen"),
                    Component.translatable("deathScreen.respawn")
            );
            this.minecraft.setScreen(confirm);
            // The confirmation's buttons also wait 20 ticks.
            confirm.setDelay(20);
        }
    }

    private void exitToTitleScreen() {
        // The level may already be gone.
        if (this.minecraft.level != null) {
            this.minecraft.level.disconnect(ClientLevel.DEFAULT_QUIT_MESSAGE);
        }
        this.minecraft.disconnectWithSavingScreen();
        this.minecraft.setScreen(new TitleScreen());
    }
}
