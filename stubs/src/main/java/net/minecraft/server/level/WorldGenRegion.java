// Stand-in for Minecraft 1.20.1's WorldGenRegion (not the game's code): the WorldGenLevel of a few chunks being
// generated, with a biome per column. Writes go to the chunk's setBlockState, as in the game.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import java.util.function.BiFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.Heightmap;

public class WorldGenRegion implements WorldGenLevel {

    private final Long2ObjectOpenHashMap<ProtoChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final int minY;
    private final int height;
    private final BiFunction<Integer, Integer, Holder<Biome>> biomes;

    /** Chunks from (minChunkX, minChunkZ) to (maxChunkX, maxChunkZ), all air; {@code biomes} maps (x, z) to a biome. */
    public WorldGenRegion(int minChunkX, int minChunkZ, int maxChunkX, int maxChunkZ, int minY, int height,
            BiFunction<Integer, Integer, Holder<Biome>> biomes) {
        this.minY = minY;
        this.height = height;
        this.biomes = biomes;
        for (int cx = minChunkX; cx <= maxChunkX; cx++) {
            for (int cz = minChunkZ; cz <= maxChunkZ; cz++) {
                chunks.put(ChunkPos.m_45589_(cx, cz), new ProtoChunk(new ChunkPos(cx, cz), minY, height));
            }
        }
    }

    public Iterable<ProtoChunk> chunks() {
        return chunks.values();
    }

    @Nullable
    @Override
    public ChunkAccess m_6522_(int chunkX, int chunkZ, ChunkStatus status, boolean nonnull) {
        // The status and nonnull arguments are ignored here, so a chunk outside the region gives
        // null, whereas the game's WorldGenRegion throws when nonnull is true.
        return chunks.get(ChunkPos.m_45589_(chunkX, chunkZ));
    }

    @Nullable
    private ChunkAccess chunkAt(int x, int z) {
        return m_6522_(x >> 4, z >> 4, ChunkStatus.f_62319_, false);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        ChunkAccess chunk = chunkAt(pos.m_123341_(), pos.m_123343_());
        // Outside the region this reads air, where the game throws.
        return chunk == null ? Blocks.AIR.m_49966_() : chunk.m_8055_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        ChunkAccess chunk = chunkAt(pos.m_123341_(), pos.m_123343_());
        return chunk != null && chunk.m_6978_(pos, state, false) != null;
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        ChunkAccess chunk = chunkAt(x, z);
        // Outside the region this gives the floor Y, where the game throws.
        return chunk == null ? minY : chunk.m_5885_(type, x, z) + 1;
    }

    @Override
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biomes.apply(pos.m_123341_(), pos.m_123343_());
    }

    @Override
    public int m_141937_() {
        return minY;
    }

    @Override
    public int m_151558_() {
        return minY + height;
    }

    @Override
    public RegistryAccess m_9598_() {
        return BuiltInRegistries.ACCESS;
    }
}
