// Stand-in for Minecraft 1.20.1's ChunkAccess (not the game's code): a 16x16 column of blocks; heightmaps are read
// from the blocks themselves.
package net.minecraft.world.level.chunk;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess {

    protected final ChunkPos chunkPos;
    protected final int minY;
    protected final int height;

    protected ChunkAccess(ChunkPos chunkPos, int minY, int height) {
        this.chunkPos = chunkPos;
        this.minY = minY;
        this.height = height;
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    public int m_141937_() {
        return minY;
    }

    public abstract BlockState m_8055_(BlockPos pos);

    /** Sets the block and returns the one it replaced (null outside the chunk's height). */
    @Nullable
    public abstract BlockState m_6978_(BlockPos pos, BlockState state, boolean moved);

    /** Y of the topmost block the heightmap counts, or one below the floor where there is none. */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int y = minY + height - 1; y >= minY; y--) {
            if (type.counts(m_8055_(pos.m_122178_(x, y, z)))) {
                return y;
            }
        }
        return minY - 1;
    }
}
