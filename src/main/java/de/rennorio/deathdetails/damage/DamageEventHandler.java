/*
 * After a server player takes damage, records the hit in that player's attached damage log and
 * syncs the log to the client.
 */
package de.rennorio.deathdetails.damage;

import de.rennorio.deathdetails.DeathDetails;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber
public class DamageEventHandler {

    @SubscribeEvent
    public static void onDamage(LivingDamageEvent.Post event) {
        // Other living entities are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            player.getData(DeathDetails.DAMAGE_LOG).add(player.level().getGameTime(), event);
            player.syncData(DeathDetails.DAMAGE_LOG);
        }
    }
}
