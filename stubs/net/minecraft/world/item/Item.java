// Stand-in for Minecraft's Item: a kind of item, known by its id in Registries.ITEM.
package net.minecraft.world.item;

public class Item {
}
