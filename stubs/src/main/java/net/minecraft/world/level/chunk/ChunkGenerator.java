// Stand-in for Minecraft 1.20.1's ChunkGenerator (not the game's code): only passed through to structure placement.
package net.minecraft.world.level.chunk;

/**
 * Has no members, unlike the game's abstract ChunkGenerator.
 */
public abstract class ChunkGenerator {
}
