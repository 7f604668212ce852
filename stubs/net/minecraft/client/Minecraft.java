// Stand-in for Minecraft's Minecraft: opens screens through ScreenEvent.Opening; shows them in a window at GUI scale 2.
package net.minecraft.client;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.chat.report.ReportingContext;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.jspecify.annotations.Nullable;

public class Minecraft {
    private static final int SCALE = 2;

    public final Font font = new Font();
    public @Nullable ClientLevel level;
    public @Nullable Screen screen;
    private final ReportingContext reportingContext = new ReportingContext();
    private int guiWidth = 480;
    private int guiHeight = 360;

    public ReportingContext getReportingContext() {
        return reportingContext;
    }

    /**
     * Only clears the level and prints; the real method disconnects from the world and shows a
     * saving screen while doing so.
     */
    public void disconnectWithSavingScreen() {
        level = null;
        System.out.println("Disconnected, world saved");
    }

    /**
     * A null just closes the screen here, while vanilla opens a title screen when there is no
     * level or a death screen for a dying player, and calls removed() on the screen being
     * replaced.
     */
    public void setScreen(@Nullable Screen newScreen) {
        if (newScreen != null) {
            newScreen = NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(newScreen)).getNewScreen();
        }
        screen = newScreen;
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
        System.out.println("Screen: " + (screen == null ? "none (in game)" : screen.getClass().getSimpleName()));
    }

    public void openWindow() {
        SwingUtilities.invokeLater(() -> {
            JPanel panel = new JPanel() {
                @Override
                protected void paintComponent(Graphics g) {
                    if (getWidth() / SCALE != guiWidth || getHeight() / SCALE != guiHeight) {
                        guiWidth = getWidth() / SCALE;
                        guiHeight = getHeight() / SCALE;
                        if (screen != null) {
                            screen.init(Minecraft.this, guiWidth, guiHeight);
                        }
                    }
                    Point mouse = Objects.requireNonNullElse(getMousePosition(), new Point(-1, -1));
                    BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
                    GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(image, SCALE);
                    graphics.fill(0, 0, guiWidth, guiHeight, 0xFF3A1010);
                    if (screen != null) {
                        screen.extractRenderState(graphics, mouse.x / SCALE, mouse.y / SCALE, 0F);
                        graphics.renderDeferredElements(font);
                    }
                    g.drawImage(image, 0, 0, null);
                }
            };
            panel.setPreferredSize(new Dimension(guiWidth * SCALE, guiHeight * SCALE));
            MouseAdapter mouse = new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (screen != null && SwingUtilities.isLeftMouseButton(e)) {
                        screen.mouseClicked(new MouseButtonEvent(e.getX() / (double) SCALE, e.getY() / (double) SCALE, 0), e.getClickCount() > 1);
                    }
                }

                @Override
                public void mouseWheelMoved(MouseWheelEvent e) {
                    if (screen != null) {
                        screen.mouseScrolled(e.getX() / (double) SCALE, e.getY() / (double) SCALE, 0D, -e.getPreciseWheelRotation());
                    }
                }
            };
            panel.addMouseListener(mouse);
            panel.addMouseWheelListener(mouse);
            new Timer(50, e -> {
                if (screen != null) {
                    screen.tick();
                }
                panel.repaint();
            }).start();
            JFrame frame = new JFrame("Minecraft");
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);
        });
    }
}
