// Stand-in for Minecraft 1.20.1's Biome (not the game's code): known by its key and tags only.
package net.minecraft.world.level.biome;

public final class Biome {
}
