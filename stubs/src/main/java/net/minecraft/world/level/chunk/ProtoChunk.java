// Stand-in for Minecraft 1.20.1's ProtoChunk (not the game's code): a chunk being generated, its blocks in an array.
package net.minecraft.world.level.chunk;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class ProtoChunk extends ChunkAccess {

    private final BlockState[] blocks;

    public ProtoChunk(ChunkPos chunkPos, int minY, int height) {
        super(chunkPos, minY, height);
        blocks = new BlockState[16 * 16 * height];
        Arrays.fill(blocks, Blocks.AIR.m_49966_());
    }

    private int index(BlockPos pos) {
        int y = pos.m_123342_() - minY;
        return y < 0 || y >= height ? -1 : (y * 16 + (pos.m_123343_() & 15)) * 16 + (pos.m_123341_() & 15);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        int i = index(pos);
        // Outside the height range this gives air; the game gives void air.
        return i < 0 ? Blocks.AIR.m_49966_() : blocks[i];
    }

    @Nullable
    @Override
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moved) {
        int i = index(pos);
        // A write out of range returns null; the game returns void air.
        if (i < 0) {
            return null;
        }
        BlockState old = blocks[i];
        blocks[i] = state;
        return old;
    }
}
