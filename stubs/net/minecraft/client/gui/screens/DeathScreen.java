// Stand-in for Minecraft's DeathScreen: title, cause, respawn and title buttons; TitleConfirmScreen asks yes or no after its delay.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

public class DeathScreen extends Screen {
    public final @Nullable Component causeOfDeath;
    public final boolean hardcore;
    public final LocalPlayer player;

    public DeathScreen(@Nullable Component causeOfDeath, boolean hardcore, LocalPlayer player) {
        super(Component.translatable(hardcore ? "deathScreen.title.hardcore" : "deathScreen.title"));
        this.causeOfDeath = causeOfDeath;
        this.hardcore = hardcore;
        this.player = player;
    }

    @Override
    protected void init() {
        // Both buttons are active from the start here, while Minecraft's death screen keeps them
        // disabled for a short delay.
        addRenderableWidget(Button.builder(Component.translatable(hardcore ? "deathScreen.spectate" : "deathScreen.respawn"), b -> player.respawn())
                .bounds(width / 2 - 100, height / 4 + 72, 200, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("deathScreen.titleScreen"), b -> {
            minecraft.disconnectWithSavingScreen();
            minecraft.setScreen(new TitleScreen());
        }).bounds(width / 2 - 100, height / 4 + 96, 200, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        if (causeOfDeath != null) {
            graphics.centeredText(font, causeOfDeath, width / 2, 85, 0xFFFFFFFF);
        }
    }

    public static class TitleConfirmScreen extends Screen {
        private final Consumer<Boolean> callback;
        private final Component yes;
        private final Component no;
        private int delay;

        public TitleConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yes, Component no) {
            super(title);
            this.callback = callback;
            this.yes = yes;
            this.no = no;
        }

        @Override
        protected void init() {
            addRenderableWidget(Button.builder(yes, b -> callback.accept(true)).bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
            addRenderableWidget(Button.builder(no, b -> callback.accept(false)).bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
            setDelay(delay);
        }

        public void setDelay(int ticks) {
            delay = ticks;
            children().forEach(button -> button.active = ticks <= 0);
        }

        @Override
        public void tick() {
            if (delay > 0) {
                setDelay(delay - 1);
            }
        }
    }
}
