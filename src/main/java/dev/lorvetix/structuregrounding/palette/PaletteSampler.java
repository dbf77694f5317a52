package dev.lorvetix.structuregrounding.palette;

import dev.lorvetix.structuregrounding.SGConfig;
import dev.lorvetix.structuregrounding.SGTags;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/**
 * Learns the surface palette of each biome from the terrain around a chunk.
 *
 * <p>It samples the centre chunk and its eight neighbours on a grid, skipping columns
 * inside structure piece boxes (plus a margin), and counts the top, filler and deep
 * blocks seen per biome. Palettes are then resolved per biome on first use, falling
 * back to {@link PaletteFallbacks} or the nearest sampled land column where a biome
 * was not sampled.
 */
public final class PaletteSampler {
    /** Sampling pitch in blocks. */
    private static final int STEP = 3;

    /**
     * Columns within this many blocks of any piece box are skipped, so structure blocks do not
     * enter the tallies.
     */
    private static final int EXCLUDE_MARGIN = 2;

    /** Depths below the surface at which deep blocks are sampled. */
    private static final int[] DEEP_DEPTHS = {6, 8, 10, 12};

    private final WorldGenLevel level;
    private final boolean variety;
    private final double minShare;
    /**
     * Keyed by the biome at the column's heightmap top; a tally can exist with nothing counted.
     */
    private final Map<Holder<Biome>, Tally> tallies = new HashMap<>();
    private final List<Sample> samples = new ArrayList<>();
    /**
     * Cache filled by paletteAt; a biome resolves once per sampler even when called from different
     * columns.
     */
    private final Map<Holder<Biome>, BiomePalette> palettes = new HashMap<>();
    /**
     * Keyed by m_45589_(x, z) of the block coordinates.
     */
    private final Long2ObjectOpenHashMap<Holder<Biome>> columnBiomes = new Long2ObjectOpenHashMap<>();

    private PaletteSampler(WorldGenLevel level) {
        this.level = level;
        // Config is read once, so a change affects only samplers built afterwards.
        this.variety = SGConfig.variety();
        this.minShare = SGConfig.variantMinShare();
    }

    /**
     * Samples the area around the {@code center} chunk (± 1 chunk), skipping columns near
     * the structure pieces found there.
     */
    public static PaletteSampler build(WorldGenLevel level, @Nullable StructureManager structureManager, ChunkPos center) {
        PaletteSampler sampler = new PaletteSampler(level);
        sampler.sampleArea(center, collectExclusions(structureManager, center));
        return sampler;
    }

    /** Palette for the column at {@code (x, z)}, by the biome of its natural surface; resolved once per biome and cached. */
    public BiomePalette paletteAt(int x, int z) {
        Holder<Biome> biome = columnBiome(x, z);
        BiomePalette palette = palettes.get(biome);
        if (palette == null) {
            palette = resolve(biome, x, z);
            palettes.put(biome, palette);
        }
        return palette;
    }

    /** Y of the topmost block at {@code (x, z)}, by the {@code WORLD_SURFACE_WG} heightmap. */
    public int naturalSurface(int x, int z) {
        // The heightmap gives the first y above the topmost block, hence the minus one.
        return level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
    }

    /** The biome at the natural surface of {@code (x, z)}, clamped into the level's height range. Memoized per column. */
    public Holder<Biome> columnBiome(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        Holder<Biome> biome = columnBiomes.get(key);
        if (biome == null) {
            int y = naturalSurface(x, z);
            // Clamped into the level's height range, so an empty column whose heightmap sits at
            // the bottom still queries a valid position.
            y = Math.max(level.m_141937_(), Math.min(level.m_151558_() - 1, y));
            biome = level.m_204166_(new BlockPos(x, y, z));
            columnBiomes.put(key, biome);
        }
        return biome;
    }

    private static List<BoundingBox> collectExclusions(@Nullable StructureManager structureManager, ChunkPos center) {
        List<BoundingBox> boxes = new ArrayList<>();
        if (structureManager == null) return boxes;
        try {
            // The predicate keeps every structure; starts failing m_73603_ add no boxes.
            for (StructureStart start : structureManager.m_220477_(center, s -> true)) {
                if (start == null || !start.m_73603_()) continue;
                for (StructurePiece piece : start.m_73602_()) {
                    BoundingBox box = piece.m_73547_();
                    if (box != null) boxes.add(box);
                }
            }
        } catch (Throwable ignored) {
            // degrade to no exclusion
        }
        return boxes;
    }

    private static boolean excluded(List<BoundingBox> boxes, int x, int z) {
        for (BoundingBox b : boxes) {
            // Bounds are inclusive: a box spanning x 10 to 20 excludes x 8 to 22.
            if (x >= b.m_162395_() - EXCLUDE_MARGIN && x <= b.m_162399_() + EXCLUDE_MARGIN
                    && z >= b.m_162398_() - EXCLUDE_MARGIN && z <= b.m_162401_() + EXCLUDE_MARGIN) {
                return true;
            }
        }
        return false;
    }

    private void sampleArea(ChunkPos center, List<BoundingBox> exclusions) {
        // The window reaches 16 blocks past the centre chunk on each side; columns outside it are
        // dropped even in a loaded neighbour.
        int minX = center.m_45604_() - 16;
        int minZ = center.m_45605_() - 16;
        int maxX = center.m_45608_() + 16;
        int maxZ = center.m_45609_() + 16;
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int cx = center.f_45578_ - 1; cx <= center.f_45578_ + 1; cx++) {
            for (int cz = center.f_45579_ - 1; cz <= center.f_45579_ + 1; cz++) {
                ChunkAccess chunk;
                try {
                    // Chunks that are unavailable or throw are skipped, so the tallies may cover
                    // fewer than nine chunks.
                    chunk = level.m_6522_(cx, cz, ChunkStatus.f_62319_, false);
                } catch (Throwable t) {
                    chunk = null;
                }
                if (chunk == null) continue;
                int x0 = cx << 4;
                int z0 = cz << 4;
                // Grid aligned to world coordinates, so it is the same across chunks.
                for (int x = x0 + Math.floorMod(-x0, STEP); x < x0 + 16; x += STEP) {
                    if (x < minX || x > maxX) continue;
                    for (int z = z0 + Math.floorMod(-z0, STEP); z < z0 + 16; z += STEP) {
                        if (z < minZ || z > maxZ || excluded(exclusions, x, z)) continue;
                        try {
                            sampleColumn(chunk, x, z, cursor);
                        } catch (Throwable ignored) {
                            // unavailable column → skip
                        }
                    }
                }
            }
        }
    }

    private void sampleColumn(ChunkAccess chunk, int x, int z, BlockPos.MutableBlockPos cursor) {
        int minY = chunk.m_141937_();
        int top = chunk.m_5885_(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        // A heightmap at or below the bottom marks an empty column.
        if (top <= minY) return;
        // Skip columns where something other than air or a replaceable block sits above the surface.
        BlockState above = chunk.m_8055_(cursor.m_122178_(x, top + 1, z));
        if (!above.m_60795_() && !above.m_247087_()) return;
        // Under water, read the bed instead and count its top as a wet top.
        BlockState surface = chunk.m_8055_(cursor.m_122178_(x, top, z));
        boolean wet = false;
        int y = top;
        // Any fluid, including a waterlogged block, switches the read to the ocean floor
        // heightmap.
        if (!surface.m_60819_().m_76178_()) {
            y = chunk.m_5885_(Heightmap.Types.OCEAN_FLOOR_WG, x, z);
            if (y <= minY) return;
            surface = chunk.m_8055_(cursor.m_122178_(x, y, z));
            if (!surface.m_60819_().m_76178_()) return; // still holds fluid — no bed to read
            wet = true;
        }
        // The biome is taken at the heightmap top, not at the bed, so water columns tally under
        // their surface biome.
        Holder<Biome> biome = level.m_204166_(new BlockPos(x, top, z));
        Tally tally = tallies.computeIfAbsent(biome, bio -> new Tally());
        if (learnable(surface)) {
            (wet ? tally.wetTop : tally.top).addTo(surface.m_60734_(), 1);
        }
        // Filler is read two blocks below the read surface and only strictly above the bottom.
        if (y - 2 > minY) {
            BlockState filler = chunk.m_8055_(cursor.m_122178_(x, y - 2, z));
            if (learnable(filler)) tally.filler.addTo(filler.m_60734_(), 1);
        }
        for (int d : DEEP_DEPTHS) {
            // Depths ascend, so once one is too deep every later one is too.
            if (y - d <= minY) break; // too shallow for this depth (or any deeper on the same column)
            BlockState deep = chunk.m_8055_(cursor.m_122178_(x, y - d, z));
            if (learnable(deep)) tally.deep.addTo(deep.m_60734_(), 1);
        }
        // Only land columns can lend their biome's tally to unsampled biomes.
        if (!wet) {
            // Only these samples feed nearestLandTally.
            samples.add(new Sample(x, z, biome));
        }
    }

    /** Counts toward the palette: not air, no fluid, no block entity, in {@link SGTags#LEARNABLE} and not in {@link SGTags#PROTECTED}. */
    private static boolean learnable(BlockState s) {
        return !s.m_60795_() && s.m_60819_().m_76178_() && !s.m_155947_()
                && s.m_204336_(SGTags.LEARNABLE) && !s.m_204336_(SGTags.PROTECTED);
    }

    private BiomePalette resolve(Holder<Biome> biome, int x, int z) {
        PaletteFallbacks.Fallback fallback = PaletteFallbacks.forBiome(biome);
        Tally tally = tallies.get(biome);
        // A tally with only wet tops still counts as the biome's own, ahead of any specific
        // fallback.
        if (tally != null && tally.hasTop()) {
            return fromTally(tally, fallback.palette());
        }
        // A specific fallback beats a neighbour's sampled palette.
        if (fallback.specific()) {
            return fallback.palette();
        }
        // Otherwise borrow the tally of the nearest sampled land column.
        Tally nearest = nearestLandTally(x, z);
        if (nearest != null) {
            return fromTally(nearest, fallback.palette());
        }
        // No neighbour to learn from: use the fallback.
        return fallback.palette();
    }

    @Nullable
    private Tally nearestLandTally(int x, int z) {
        Tally best = null;
        // Squared distance in long avoids int overflow; on ties the earliest sample added wins.
        long bestDist = Long.MAX_VALUE;
        for (Sample s : samples) {
            Tally t = tallies.get(s.biome());
            // Biomes with only wet tops never lend a tally.
            if (t == null || t.top.isEmpty()) continue;
            long dx = s.x() - x;
            long dz = s.z() - z;
            long d = dx * dx + dz * dz;
            if (d < bestDist) {
                bestDist = d;
                best = t;
            }
        }
        return best;
    }

    /**
     * Builds the three layer picks from a tally, using the fallback palette for layers
     * that were never sampled.
     */
    private BiomePalette fromTally(Tally t, BiomePalette fallback) {
        // Land tops win; wet tops are used only when no land top was counted. hasTop or the
        // nearest search guarantees one is non-empty.
        Pick top = Pick.fromCounts(!t.top.isEmpty() ? t.top : t.wetTop, variety, minShare);
        Pick filler;
        if (!t.filler.isEmpty()) {
            filler = Pick.fromCounts(t.filler, variety, minShare);
        } else {
            // No filler sampled — derive one from the primary top block.
            filler = Pick.single(deriveFiller(top.primary(), fallback));
        }
        Pick deep;
        if (!t.deep.isEmpty()) {
            deep = Pick.fromCounts(t.deep, variety, minShare);
        } else {
            // Every palette from PaletteFallbacks is single-block, so the position is arbitrary.
            deep = Pick.single(fallback.deep(0, 0, 0).m_60734_());
        }
        return new BiomePalette(top, filler, deep);
    }

    /** Filler for a biome whose filler layer was never sampled. */
    private static Block deriveFiller(BlockState top, BiomePalette fallback) {
        // Checked in order: the first match decides, and the fallback filler is the last resort.
        if (top.m_60713_(Blocks.f_220864_)) {
            return Blocks.f_220864_;
        }
        if (top.m_204336_(BlockTags.f_144274_)) {
            return Blocks.f_50493_; // tagged soils: fill with dirt
        }
        if (top.m_60734_() instanceof FallingBlock) {
            return top.m_60734_(); // gravity-prone tops fill with themselves
        }
        return fallback.filler(0, 0, 0).m_60734_();
    }

    /**
     * A land column that was sampled; nearestLandTally looks up its biome's tally.
     */
    private record Sample(int x, int z, Holder<Biome> biome) {}

    private static final class Tally {
        final Object2IntOpenHashMap<Block> top = new Object2IntOpenHashMap<>();
        /** Tops read from the bed of water columns. */
        final Object2IntOpenHashMap<Block> wetTop = new Object2IntOpenHashMap<>();
        final Object2IntOpenHashMap<Block> filler = new Object2IntOpenHashMap<>();
        final Object2IntOpenHashMap<Block> deep = new Object2IntOpenHashMap<>();

        boolean hasTop() {
            return !top.isEmpty() || !wetTop.isEmpty();
        }
    }
}
