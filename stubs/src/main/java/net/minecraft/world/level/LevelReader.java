// Stand-in for Minecraft 1.20.1's LevelReader (not the game's code); the members of BlockGetter and
// LevelHeightAccessor that the mod calls are declared here.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader {

    BlockState m_8055_(BlockPos pos);

    int m_141937_();

    int m_151558_();

    /** The chunk at these chunk coordinates, or null where it is not there. */
    @Nullable
    ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean nonnull);

    /** The first free Y above the column's heightmap. */
    int m_6924_(Heightmap.Types type, int x, int z);

    Holder<Biome> m_204166_(BlockPos pos);

    RegistryAccess m_9598_();
}
