/*
 * Draws the death screen's list of hits as a table of relative time, source icon and name, an
 * optional damage bar, health taken and damage mitigated. The constructor turns each DamageEntry
 * into a Row with fixed texts and numbers, and works out every column position from the widget
 * width; drawing only reads these values. The only state that changes is the scroll offset: the
 * mouse wheel moves it, and each frame clamps it before rows, hover detection and the scrollbar
 * use it. Hovering a row shows that hit's breakdown by reduction stage as a tooltip.
 */
package de.rennorio.deathdetails.client;

import de.rennorio.deathdetails.damage.DamageEntry;
import de.rennorio.deathdetails.damage.Source;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;

/**
 * The death screen's damage log: a scrollable grid of damage entries with inline damage bars.
 * <p>
 * The rows are built once from the given entries; scrolling is an offset window over that list.
 */
public class DamageLogGrid extends AbstractWidget {

    /** Pixel height of one damage-entry row. */
    public static final int ROW_HEIGHT = 18;

    // Layout constants, all in pixels.
    private static final int HEADER_HEIGHT = 13;
    private static final int BORDER = 1;
    private static final int PADDING = 4;
    private static final int COLUMN_GAP = 4;
    private static final int ICON_WIDTH = 18;
    private static final int TIME_WIDTH = 35;
    private static final int NUMBER_WIDTH = 40;
    private static final int BAR_WIDTH = 58;
    private static final int BAR_HEIGHT = 5;
    private static final int SCROLLBAR_WIDTH = 4;
    private static final int MIN_NAME_WIDTH = 46;

    // Palette, as ARGB.
    private static final int COLOR_BACKGROUND = 0xB4080306;
    private static final int COLOR_HEADER_TOP = 0x50FF5555;
    private static final int COLOR_HEADER_BOTTOM = 0x10FF5555;
    private static final int COLOR_FRAME = 0x66FF6B6B;
    private static final int COLOR_ROW_ODD = 0x18FFFFFF;
    private static final int COLOR_ROW_HOVERED = 0x33FFFFFF;
    private static final int COLOR_ROW_FATAL = 0x30FF3030;
    private static final int COLOR_ACCENT_FATAL = 0xFFFF5555;
    private static final int COLOR_HEADER_TEXT = 0xFFFFD5D5;
    private static final int COLOR_TIME_TEXT = 0xFFA0A0A0;
    private static final int COLOR_NAME_TEXT = 0xFFFFFFFF;
    private static final int COLOR_TAKEN_TEXT = 0xFFFF6B6B;
    private static final int COLOR_REDUCED_TEXT = 0xFF7FB2FF;
    private static final int COLOR_BAR_TRACK = 0x80000000;
    private static final int COLOR_BAR_TAKEN_TOP = 0xFFFF5555;
    private static final int COLOR_BAR_TAKEN_BOTTOM = 0xFF9E1B1B;
    private static final int COLOR_BAR_REDUCED_TOP = 0xFF6E90C6;
    private static final int COLOR_BAR_REDUCED_BOTTOM = 0xFF33507A;
    private static final int COLOR_SCROLLBAR_TRACK = 0x40000000;
    private static final int COLOR_SCROLLBAR_THUMB = 0xA0FFFFFF;

    private final Font font;
    private final List<Row> rows;
    private final int visibleRows;
    /**
     * The count of rows that don't fit; 0 means everything fits, so no scrollbar and no gutter are
     * drawn.
     */
    private final int maxScroll;
    /** The largest single incoming hit, used as the bar length reference. */
    private final float maxDamage;
    /**
     * Column positions are fixed in the constructor: right edges for the right-aligned time and
     * number columns, left edges for the icon, name and bar.
     */
    private final int timeRight;
    private final int iconX;
    private final int nameX;
    private final int nameWidth;
    private final int barX;
    private final int barWidth;
    private final int takenRight;
    private final int reducedRight;
    /**
     * Index of the first shown row, kept between 0 and maxScroll once clamped.
     */
    private int scroll;

    /**
     * @param x          left edge
     * @param y          top edge
     * @param width      full widget width, including the scrollbar gutter
     * @param visibleRows number of rows shown at once
     * @param font       the screen font
     * @param entries    the logged hits; the first one is shown as the fatal hit and is the time reference
     */
    public DamageLogGrid(int x, int y, int width, int visibleRows, Font font, List<DamageEntry> entries) {
        super(x, y, width, gridHeight(visibleRows), Component.translatable("deathdetails.gui.damage_log.title"));
        this.font = font;
        this.visibleRows = visibleRows;
        // For 12 entries and 5 visible rows this is 7; for 3 entries it is 0.
        this.maxScroll = Math.max(0, entries.size() - visibleRows);

        // Any entry with the same time as the first reads 0.0s; an empty list leaves the reference
        // unused.
        long reference = entries.isEmpty() ? 0L : entries.getFirst().damageTime();
        float largest = 0F;
        this.rows = new ArrayList<>(entries.size());
        for (DamageEntry entry : entries) {
            rows.add(Row.of(entry, reference));
            largest = Math.max(largest, entry.damage());
        }
        // With no entries, or only zero-damage hits, this stays 0 and renderBar draws only empty
        // tracks.
        this.maxDamage = largest;

        // Left-anchored column layout: time | icon | name ... | bar | taken | reduced.
        int left = x + BORDER + PADDING;
        // The scrollbar gutter is reserved only when there is something to scroll.
        int right = x + width - BORDER - PADDING - (maxScroll > 0 ? COLUMN_GAP + SCROLLBAR_WIDTH : 0);
        int inner = right - left;

        int barWidth = BAR_WIDTH;
        // Worked example: width 300 with scrolling gives inner 300 - 10 - 8 = 282 and fixed 207,
        // so the name column gets 75 pixels next to a bar.
        int fixed = TIME_WIDTH + COLUMN_GAP + ICON_WIDTH + COLUMN_GAP + barWidth + COLUMN_GAP + NUMBER_WIDTH + COLUMN_GAP + NUMBER_WIDTH;
        // At width 250 without scrolling, inner is 240 and only 33 pixels are left, under
        // MIN_NAME_WIDTH; dropping the bar and one gap cuts fixed to 145, and the name gets 95.
        if (inner - fixed < MIN_NAME_WIDTH) {
            // Too narrow for the bar: drop it so the name gets its space.
            barWidth = 0;
            fixed = TIME_WIDTH + COLUMN_GAP + ICON_WIDTH + COLUMN_GAP + NUMBER_WIDTH + COLUMN_GAP + NUMBER_WIDTH;
        }
        this.barWidth = barWidth;
        // Kept at 1 pixel or more even when the widget is narrower than the fixed columns.
        this.nameWidth = Math.max(1, inner - fixed);

        int cursor = left;
        this.timeRight = cursor + TIME_WIDTH;
        cursor = timeRight + COLUMN_GAP;
        this.iconX = cursor;
        cursor += ICON_WIDTH;
        // The name starts directly after the icon cell, with no gap between them.
        this.nameX = cursor;
        cursor += nameWidth + COLUMN_GAP;
        this.barX = cursor;
        // Without a bar, the number columns move left into its place.
        if (barWidth > 0) {
            cursor += barWidth + COLUMN_GAP;
        }
        this.takenRight = cursor + NUMBER_WIDTH;
        this.reducedRight = takenRight + COLUMN_GAP + NUMBER_WIDTH;
    }

    /** The total height the grid needs for {@code visibleRows} rows, borders and header included. */
    public static int gridHeight(int visibleRows) {
        // Five rows give 16 + 5 * 18 = 106 pixels.
        return chromeHeight() + visibleRows * ROW_HEIGHT;
    }

    /** Vertical pixels taken by the borders, the header and its separator line, outside the row area. */
    public static int chromeHeight() {
        // Top border, header, separator line and bottom border: 1 + 13 + 1 + 1 = 16.
        return BORDER + HEADER_HEIGHT + BORDER + BORDER;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = getX();
        int top = getY();
        int right = getRight();
        int bottom = getBottom();

        // Panel and header.
        graphics.fill(left, top, right, bottom, COLOR_BACKGROUND);
        graphics.fillGradient(left + BORDER, top + BORDER, right - BORDER, top + BORDER + HEADER_HEIGHT, COLOR_HEADER_TOP, COLOR_HEADER_BOTTOM);
        graphics.horizontalLine(left + BORDER, right - BORDER - 1, top + BORDER + HEADER_HEIGHT, COLOR_FRAME);
        graphics.outline(left, top, getWidth(), getHeight(), COLOR_FRAME);

        // Column headers (time is relative to the first entry).
        int headerTextY = top + BORDER + PADDING / 2 + 1;
        drawRightAligned(graphics, Component.translatable("deathdetails.gui.damage_log.time"), timeRight, headerTextY, TIME_WIDTH, COLOR_HEADER_TEXT);
        drawLeftAligned(graphics, Component.translatable("deathdetails.gui.damage_log.source"), nameX, headerTextY, nameWidth + ICON_WIDTH, COLOR_HEADER_TEXT);
        drawRightAligned(graphics, Component.translatable("deathdetails.gui.damage_log.taken"), takenRight, headerTextY, NUMBER_WIDTH, COLOR_HEADER_TEXT);
        drawRightAligned(graphics, Component.translatable("deathdetails.gui.damage_log.reduced"), reducedRight, headerTextY, NUMBER_WIDTH, COLOR_HEADER_TEXT);

        // The row area starts below the header and its separator line.
        int rowsTop = top + BORDER + HEADER_HEIGHT + BORDER;
        // With no entries only a centred placeholder is drawn; no scissor, hover, scrollbar or
        // tooltip follows.
        if (rows.isEmpty()) {
            graphics.centeredText(font, Component.translatable("deathdetails.gui.damage_log.empty"), (left + right) / 2, rowsTop + (visibleRows * ROW_HEIGHT - 9) / 2, COLOR_TIME_TEXT);
            return;
        }

        // Clamped before hit-testing and drawing, so a stale offset can never index past the list.
        scroll = Mth.clamp(scroll, 0, maxScroll);
        // Clips rows and item icons to the row area, inside the side and bottom borders.
        graphics.enableScissor(left + BORDER, rowsTop, right - BORDER, bottom - BORDER);
        int hovered = hoveredRow(mouseX, mouseY, rowsTop);
        for (int slot = 0; slot < visibleRows; slot++) {
            int index = scroll + slot;
            // Because scroll never exceeds maxScroll, a window is only partly filled when there
            // are fewer entries than visible rows.
            if (index >= rows.size()) {
                break;
            }
            renderRow(graphics, rows.get(index), index, rowsTop + slot * ROW_HEIGHT, index == hovered);
        }
        graphics.disableScissor();
        // The scrollbar is drawn after the scissor is turned off, so it lies outside the clipped
        // area.
        renderScrollbar(graphics, rowsTop, bottom - BORDER);

        if (hovered >= 0) {
            // The tooltip uses the same hovered index as the highlighted row.
            graphics.setComponentTooltipForNextFrame(font, rows.get(hovered).tooltip(), mouseX, mouseY);
        }
    }

    private void renderRow(GuiGraphicsExtractor graphics, Row row, int index, int rowTop, boolean hovered) {
        int left = getX() + BORDER;
        int right = getRight() - BORDER;
        // Fatal is tied to list index 0, not to the first visible slot, so its tint scrolls away
        // with that row; stripes also follow the list index, so they stay with their rows while
        // scrolling.
        boolean fatal = index == 0;
        if (fatal) {
            // The first entry is the fatal hit.
            graphics.fill(left, rowTop, right, rowTop + ROW_HEIGHT, COLOR_ROW_FATAL);
            graphics.fill(left, rowTop, left + 2, rowTop + ROW_HEIGHT, COLOR_ACCENT_FATAL);
        } else if ((index & 1) == 1) {
            graphics.fill(left, rowTop, right, rowTop + ROW_HEIGHT, COLOR_ROW_ODD);
        }
        // The hover tint is drawn over the fatal or stripe fill, so the two colours stack.
        if (hovered) {
            graphics.fill(left, rowTop, right, rowTop + ROW_HEIGHT, COLOR_ROW_HOVERED);
        }

        // This puts the text (18 - 9) / 2 = 4 pixels below the row top.
        int textY = rowTop + (ROW_HEIGHT - 9) / 2;
        drawRightAligned(graphics, row.time(), timeRight, textY, TIME_WIDTH, COLOR_TIME_TEXT);
        // A source with neither an item nor a spawn egg leaves the icon cell blank.
        if (!row.icon().isEmpty()) {
            graphics.item(row.icon(), iconX, rowTop + 1);
        }
        // The fatal row's name uses the same red as the health-taken numbers.
        drawLeftAligned(graphics, row.label(), nameX, textY, nameWidth, fatal ? COLOR_TAKEN_TEXT : COLOR_NAME_TEXT);
        // Skipped when the constructor dropped the bar for lack of width.
        if (barWidth > 0) {
            renderBar(graphics, row, rowTop + (ROW_HEIGHT - BAR_HEIGHT) / 2);
        }
        drawRightAligned(graphics, row.taken(), takenRight, textY, NUMBER_WIDTH, COLOR_TAKEN_TEXT);
        drawRightAligned(graphics, row.reduced(), reducedRight, textY, NUMBER_WIDTH, COLOR_REDUCED_TEXT);
    }

    /** A damage bar: total incoming length, with the mitigated slice tinted behind the lost one. */
    private void renderBar(GuiGraphicsExtractor graphics, Row row, int barTop) {
        int barBottom = barTop + BAR_HEIGHT;
        graphics.fill(barX, barTop, barX + barWidth, barBottom, COLOR_BAR_TRACK);
        // Zero or negative values draw only the track, and this guard keeps the divisions below
        // from dividing by zero.
        if (maxDamage <= 0F || row.damage() <= 0F) {
            return;
        }
        // Worked example with barWidth 58 and maxDamage 10: a hit of 5 gives a total of 29; health
        // lost 2 gives taken round(11.6) = 12; mitigation 3 gives round(17.4) = 17, which fits in
        // the 29 - 12 left. Any positive hit gets at least 1 pixel.
        int total = Math.max(1, Math.round(barWidth * row.damage() / maxDamage));
        int taken = Mth.clamp(Math.round(total * row.takenAmount() / row.damage()), 0, total);
        // Clamping to what taken leaves keeps both slices inside total, even when health lost plus
        // mitigation exceeds the incoming damage or rounding overshoots.
        int reduced = Mth.clamp(Math.round(total * row.reducedAmount() / row.damage()), 0, total - taken);
        if (taken > 0) {
            graphics.fillGradient(barX, barTop, barX + taken, barBottom, COLOR_BAR_TAKEN_TOP, COLOR_BAR_TAKEN_BOTTOM);
        }
        if (reduced > 0) {
            graphics.fillGradient(barX + taken, barTop, barX + taken + reduced, barBottom, COLOR_BAR_REDUCED_TOP, COLOR_BAR_REDUCED_BOTTOM);
        }
    }

    private void renderScrollbar(GuiGraphicsExtractor graphics, int rowsTop, int rowsBottom) {
        if (maxScroll <= 0) {
            return;
        }
        int scrollbarLeft = getRight() - BORDER - COLUMN_GAP - SCROLLBAR_WIDTH;
        int trackHeight = rowsBottom - rowsTop;
        graphics.fill(scrollbarLeft, rowsTop, scrollbarLeft + SCROLLBAR_WIDTH, rowsBottom, COLOR_SCROLLBAR_TRACK);
        // The thumb is the visible share of the track, at least 8 pixels: 5 of 12 rows on a
        // 90-pixel track gives 37.
        int thumbHeight = Math.max(8, trackHeight * visibleRows / rows.size());
        // Multiplying before dividing keeps integer precision; at scroll 7 of 7 the thumb starts
        // 53 pixels down and ends at the track bottom.
        int thumbTop = rowsTop + (trackHeight - thumbHeight) * scroll / maxScroll;
        graphics.fill(scrollbarLeft, thumbTop, scrollbarLeft + SCROLLBAR_WIDTH, thumbTop + thumbHeight, COLOR_SCROLLBAR_THUMB);
    }

    private int hoveredRow(int mouseX, int mouseY, int rowsTop) {
        // isHovered limits this to the widget; the extra checks exclude the header and the side
        // borders.
        if (!isHovered() || mouseY < rowsTop || mouseX < getX() + BORDER || mouseX >= getRight() - BORDER) {
            return -1;
        }
        int slot = (mouseY - rowsTop) / ROW_HEIGHT;
        int index = scroll + slot;
        // Rejects the bottom border pixel, where slot equals visibleRows, and empty slots past the
        // last row.
        return slot < visibleRows && index < rows.size() ? index : -1;
    }

    private void drawLeftAligned(GuiGraphicsExtractor graphics, Component text, int x, int y, int maxWidth, int color) {
        graphics.text(font, trim(text, maxWidth), x, y, color);
    }

    private void drawRightAligned(GuiGraphicsExtractor graphics, Component text, int right, int y, int maxWidth, int color) {
        FormattedCharSequence trimmed = trim(text, maxWidth);
        graphics.text(font, trimmed, right - font.width(trimmed), y, color);
    }

    /** Truncates cell text so it can never spill into the neighbouring column. */
    private FormattedCharSequence trim(Component text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text.getVisualOrderText();
        }
        // Room for the ellipsis is reserved first, so the shortened text plus the ellipsis stays
        // within maxWidth.
        FormattedText shortened = font.substrByWidth(text, maxWidth - font.width(CommonComponents.ELLIPSIS));
        return Language.getInstance().getVisualOrder(FormattedText.composite(shortened, CommonComponents.ELLIPSIS));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // The grid has nothing to click.
        return false;
    }

    @Override
    public boolean mouseScrolled(double x, double y, double scrollX, double scrollY) {
        // Reports the event as not handled when nothing can scroll.
        if (maxScroll <= 0 || scrollY == 0D) {
            return false;
        }
        // Moves one row per event whatever the wheel delta; a positive scrollY lowers the offset,
        // towards the fatal hit.
        scroll = Mth.clamp(scroll - (int) Math.signum(scrollY), 0, maxScroll);
        return true;
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(NarratedElementType.TITLE, getMessage());
        // When there are entries, the hint names the fatal hit's source and the health it took.
        if (!rows.isEmpty()) {
            Row fatal = rows.getFirst();
            output.add(NarratedElementType.HINT, Component.translatable("deathdetails.gui.damage_log.narration", fatal.label(), fatal.taken()));
        }
    }

    /**
     * One grid row with its texts pre-built.
     */
    private record Row(DamageEntry entry, Component label, ItemStack icon, Component time, Component taken, Component reduced, float damage, float takenAmount, float reducedAmount) {

        /**
         * Time divides the gap from the reference by 20 to give seconds, so an entry 60 before the
         * reference reads "-3.0s". Blocked 2 plus reductions of 1.5 and 0.5 show as "4.0"
         * mitigated.
         */
        static Row of(DamageEntry entry, long reference) {
            // Blocked damage and every reduction count as mitigated.
            float reducedAmount = entry.blockedDamage();
            for (float amount : entry.reductions().values()) {
                reducedAmount += amount;
            }
            return new Row(
                    entry,
                    label(entry.source()),
                    icon(entry.source()),
                    Component.literal(String.format(Locale.ROOT, "%.1fs", (entry.damageTime() - reference) / 20F)),
                    Component.literal(format(entry.healthLost())),
                    Component.literal(format(reducedAmount)),
                    entry.damage(),
                    entry.healthLost(),
                    reducedAmount);
        }

        /** The hover breakdown of a single hit. */
        List<Component> tooltip() {
            List<Component> lines = new ArrayList<>();
            lines.add(label.copy().withStyle(ChatFormatting.WHITE));
            lines.add(Component.translatable("deathdetails.gui.damage_log.tooltip.incoming", format(entry.damage())).withStyle(ChatFormatting.GRAY));
            // Stages are listed in enum declaration order and only when above 0; each stage's
            // translation key ends in its lowercased name.
            for (DamageEntry.Reduction stage : DamageEntry.Reduction.values()) {
                float amount = entry.reductions().getOrDefault(stage, 0F);
                if (amount > 0F) {
                    lines.add(Component.translatable("deathdetails.gui.damage_log.reduction." + stage.name().toLowerCase(Locale.ROOT), format(amount)).withStyle(ChatFormatting.BLUE));
                }
            }
            if (entry.blockedDamage() > 0F) {
                lines.add(Component.translatable("deathdetails.gui.damage_log.tooltip.blocked", format(entry.blockedDamage())).withStyle(ChatFormatting.BLUE));
            }
            lines.add(Component.translatable("deathdetails.gui.damage_log.tooltip.taken", format(entry.healthLost())).withStyle(ChatFormatting.RED));
            return lines;
        }

        /**
         * Picks the most specific text: a custom name, otherwise the entity type's name, otherwise
         * the damage type's message id made readable.
         */
        private static Component label(Source source) {
            if (source.name() != null) {
                return source.name();
            }
            Holder<EntityType<?>> type = source.type();
            if (type != null) {
                return type.value().getDescription();
            }
            return Component.literal(prettify(source.damageType().value().msgId()));
        }

        /**
         * Prefers the stated item, then the spawn egg for the entity type, otherwise an empty
         * stack, which renderRow skips.
         */
        private static ItemStack icon(Source source) {
            ItemStack item = source.item();
            if (item != null && !item.isEmpty()) {
                return item;
            }
            Holder<EntityType<?>> type = source.type();
            if (type != null) {
                return SpawnEggItem.byId(type.value()).map(ItemStack::new).orElse(ItemStack.EMPTY);
            }
            return ItemStack.EMPTY;
        }

        /** "critical_awkward_flame" / "fireSpell" -> "Critical awkward flame" / "Fire Spell". */
        private static String prettify(String msgId) {
            StringBuilder builder = new StringBuilder(msgId.length() + 4);
            for (int i = 0; i < msgId.length(); i++) {
                char c = msgId.charAt(i);
                if (c == '_' || c == '.') {
                    builder.append(' ');
                } else if (i > 0 && Character.isUpperCase(c) && !Character.isUpperCase(msgId.charAt(i - 1))) {
                    builder.append(' ').append(c);
                } else {
                    builder.append(i == 0 ? Character.toUpperCase(c) : c);
                }
            }
            return builder.toString();
        }

        /**
         * Locale.ROOT keeps a dot as the decimal separator whatever the player's locale; 3 shows
         * as "3.0".
         */
        private static String format(float value) {
            return String.format(Locale.ROOT, "%.1f", value);
        }
    }
}
