// Stand-in for Minecraft 1.20.1's StructurePiece (not the game's code): a box and the blocks its layout lays in it.
package net.minecraft.world.level.levelgen.structure;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;

public class StructurePiece {

    /** The block the piece lays at a position of its box, or null for none. */
    public interface Layout {
        @Nullable
        BlockState at(int x, int y, int z);
    }

    private final BoundingBox box;
    private final Layout layout;

    public StructurePiece(BoundingBox box, Layout layout) {
        this.box = box;
        this.layout = layout;
    }

    public BoundingBox m_73547_() {
        return box;
    }

    /** Writes the piece's blocks that lie inside {@code chunkBox}, as the game does chunk by chunk. */
    public void postProcess(WorldGenLevel level, BoundingBox chunkBox) {
        for (int x = box.m_162395_(); x <= box.m_162399_(); x++) {
            for (int z = box.m_162398_(); z <= box.m_162401_(); z++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    BlockState state = chunkBox.isInside(x, y, z) ? layout.at(x, y, z) : null;
                    if (state != null) {
                        level.m_7731_(new BlockPos(x, y, z), state, 2);
                    }
                }
            }
        }
    }
}
