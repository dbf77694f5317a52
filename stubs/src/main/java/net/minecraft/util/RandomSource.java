// Stand-in for Minecraft 1.20.1's RandomSource (not the game's code): only passed through to structure placement.
package net.minecraft.util;

public interface RandomSource {
}
