/*
 * Swaps the game's death screen for DetailedDeathScreen as it opens, only when the client option
 * is on, carrying over the cause of death, hardcore flag and player.
 */
package de.rennorio.deathdetails.client;

import net.minecraft.client.gui.screens.DeathScreen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

@EventBusSubscriber(Dist.CLIENT)
public class ClientEventHandler {

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        // A screen that is already a DetailedDeathScreen is left as it is, so the swap happens
        // only once.
        if (event.getNewScreen() instanceof DeathScreen deathScreen && ClientConfig.CONFIG.enableDetailedDeathScreen.getAsBoolean() && !(event.getNewScreen() instanceof DetailedDeathScreen)) {
            event.setNewScreen(new DetailedDeathScreen(deathScreen.causeOfDeath, deathScreen.hardcore, deathScreen.player));
        }
    }
}
