// Stand-in for NeoForge's LivingDamageEvent: Post tells what a hit did, stage by stage.
package net.neoforged.neoforge.event.entity.living;

import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/**
 * Post is built from plain values rather than a DamageContainer, so nothing keeps them consistent
 * with each other; a stage missing from the map reads as 0.
 */
public final class LivingDamageEvent {
    public static class Post extends Event {
        private final Entity entity;
        private final DamageSource source;
        private final float originalDamage;
        private final float blockedDamage;
        private final Map<DamageContainer.Reduction, Float> reductions;
        private final float inflictedDamage;
        private final float healthDamage;

        public Post(Entity entity, DamageSource source, float originalDamage, float blockedDamage, Map<DamageContainer.Reduction, Float> reductions, float inflictedDamage, float healthDamage) {
            this.entity = entity;
            this.source = source;
            this.originalDamage = originalDamage;
            this.blockedDamage = blockedDamage;
            this.reductions = reductions;
            this.inflictedDamage = inflictedDamage;
            this.healthDamage = healthDamage;
        }

        public Entity getEntity() {
            return entity;
        }

        public DamageSource getSource() {
            return source;
        }

        public float getOriginalDamage() {
            return originalDamage;
        }

        public float getBlockedDamage() {
            return blockedDamage;
        }

        public float getReduction(DamageContainer.Reduction stage) {
            return reductions.getOrDefault(stage, 0F);
        }

        public float getInflictedDamage() {
            return inflictedDamage;
        }

        public float getHealthDamage() {
            return healthDamage;
        }
    }
}
