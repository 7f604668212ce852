// Stand-in for Minecraft's Holder: a registered value together with its id.
package net.minecraft.core;

import net.minecraft.resources.Identifier;

public record Holder<T>(Identifier id, T value) {
}
