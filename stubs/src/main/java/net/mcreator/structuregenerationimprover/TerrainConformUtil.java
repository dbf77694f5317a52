// Stand-in for Structure Generation Improver's TerrainConformUtil (not SGI's code): during the SURFACE step it raises
// the terrain under each structure piece in the chunk up to the piece's floor, writing dirt into the chunk.
package net.mcreator.structuregenerationimprover;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public final class TerrainConformUtil {

    private TerrainConformUtil() {
    }

    public static void applyDuringSurface(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk) {
        ChunkPos pos = chunk.m_7697_();
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (StructureStart start : structureManager.m_220477_(pos, structure -> true)) {
            for (StructurePiece piece : start.m_73602_()) {
                BoundingBox box = piece.m_73547_();
                for (int x = Math.max(box.m_162395_(), pos.m_45604_()); x <= Math.min(box.m_162399_(), pos.m_45608_()); x++) {
                    for (int z = Math.max(box.m_162398_(), pos.m_45605_()); z <= Math.min(box.m_162401_(), pos.m_45609_()); z++) {
                        for (int y = chunk.m_5885_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) + 1; y < box.minY(); y++) {
                            chunk.m_6978_(cursor.m_122178_(x, y, z), Blocks.f_50493_.m_49966_(), false);
                        }
                    }
                }
            }
        }
    }
}
