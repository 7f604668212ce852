// Stand-in for NeoForge's DamageContainer: the stages that reduce a hit.
package net.neoforged.neoforge.common.damagesource;

public final class DamageContainer {
    public enum Reduction {
        INVULNERABILITY, ARMOR, ENCHANTMENTS, MOB_EFFECTS, ABSORPTION, INNATE_RESISTANCE
    }
}
