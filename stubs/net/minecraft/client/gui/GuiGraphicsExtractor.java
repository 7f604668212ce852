// Stand-in for Minecraft's GuiGraphicsExtractor: draws with Java2D onto an image and keeps the texts, sprites and tooltip.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final Graphics2D g;
    private final List<String> texts = new ArrayList<>();
    private final List<Identifier> sprites = new ArrayList<>();
    private List<Component> tooltip = List.of();
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(BufferedImage image, int scale) {
        g = image.createGraphics();
        g.scale(scale, scale);
        g.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        g.setColor(new Color(color, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {
        g.setPaint(new GradientPaint(0, y1, new Color(top, true), 0, y2, new Color(bottom, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void horizontalLine(int x1, int x2, int y, int color) {
        fill(x1, y, x2 + 1, y + 1, color);
    }

    public void outline(int x, int y, int width, int height, int color) {
        g.setColor(new Color(color, true));
        g.drawRect(x, y, width - 1, height - 1);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        texts.add(text.text());
        g.setColor(new Color(color, true));
        for (int i = 0; i < text.text().length(); i++) {
            g.drawString(String.valueOf(text.text().charAt(i)), x + i * Font.ADVANCE, y + 8);
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getVisualOrderText(), x, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * Draws only a grey 16 by 16 outline, where Minecraft draws the stack's item.
     */
    public void item(ItemStack stack, int x, int y) {
        outline(x, y, 16, 16, 0xFFC0C0C0);
    }

    /**
     * Records the id and draws a yellow outline, where Minecraft draws the sprite's texture.
     */
    public void blitSprite(String pipeline, Identifier sprite, int x, int y, int width, int height) {
        sprites.add(sprite);
        outline(x, y, width, height, 0xFFFFFF55);
    }

    /**
     * Sets one clip that replaces any earlier one, and disableScissor clears all clipping, while
     * Minecraft keeps a stack of nested scissor areas.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        g.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void disableScissor() {
        g.setClip(null);
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = lines;
        tooltipX = x;
        tooltipY = y;
    }

    public void renderDeferredElements(Font font) {
        for (int i = 0; i < tooltip.size(); i++) {
            fill(tooltipX + 9, tooltipY + i * 10 - 3, tooltipX + 15 + font.width(tooltip.get(i)), tooltipY + i * 10 + 7, 0xF0100010);
            text(font, tooltip.get(i), tooltipX + 12, tooltipY + i * 10 - 2, 0xFFFFFFFF);
        }
    }

    public List<String> texts() {
        return texts;
    }

    public List<Identifier> sprites() {
        return sprites;
    }

    public List<String> tooltip() {
        return tooltip.stream().map(Component::getString).toList();
    }
}
