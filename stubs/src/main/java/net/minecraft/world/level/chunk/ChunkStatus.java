// Stand-in for Minecraft 1.20.1's ChunkStatus (not the game's code): the stand-in world's chunks are all there at once.
package net.minecraft.world.level.chunk;

/**
 * Carries no order or parent, unlike the game's sequence of chunk statuses.
 */
public final class ChunkStatus {

    public static final ChunkStatus f_62319_ = new ChunkStatus();

    private ChunkStatus() {
    }
}
