/*
 * Tests the palette code at two levels. First come Pick, built from block counts with a variety
 * flag and a minimum share, and PaletteFallbacks per biome. Then come PaletteSampler.build runs
 * over flat worlds, checking which block becomes primaryTop at a spot, each after the config is
 * loaded.
 */
package dev.lorvetix.structuregrounding.palette;

import static dev.lorvetix.structuregrounding.TestSupport.biome;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lorvetix.structuregrounding.TestSupport;

import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaletteTest {

    @TempDir
    Path game;

    /**
     * Uses two counts only. The assertions fit a share of count over total: gravel at 10 of 100 is
     * dropped at minShare 0.15 and kept at 0.05.
     */
    private static Pick pick(boolean variety, double minShare, Block first, int firstCount, Block second, int secondCount) {
        Object2IntOpenHashMap<Block> counts = new Object2IntOpenHashMap<>();
        counts.put(first, firstCount);
        counts.put(second, secondCount);
        return Pick.fromCounts(counts, variety, minShare);
    }

    /** The blocks a pick gives over a 48 x 48 area at y 0..15. */
    private static Set<BlockState> picked(Pick pick) {
        Set<BlockState> seen = new HashSet<>();
        for (int x = 0; x < 48; x++) {
            for (int z = 0; z < 48; z++) {
                // y is x % 16, so the x sweep also walks y 0..15, three times over.
                seen.add(pick.pick(x, x % 16, z));
            }
        }
        return seen;
    }

    @Test
    void pickKeepsTheDominantBlockAndMinoritiesOnlyAboveTheirShare() {
        BlockState sand = Blocks.f_49992_.m_49966_();
        // Without variety, even 40 of 100 gravel never shows. With variety, gravel at a 0.1 share
        // appears only once minShare is below it.
        assertEquals(Set.of(sand), picked(pick(false, 0.15, Blocks.f_49992_, 60, Blocks.GRAVEL, 40)));
        assertEquals(Set.of(sand), picked(pick(true, 0.15, Blocks.f_49992_, 90, Blocks.GRAVEL, 10)));
        assertEquals(Set.of(sand, Blocks.GRAVEL.m_49966_()), picked(pick(true, 0.05, Blocks.f_49992_, 90, Blocks.GRAVEL, 10)));
    }

    @Test
    void aTerracottaPrimaryBandsByHeight() {
        // With f_50352_ as the larger count, the pick depends on y alone. Any y gives the same
        // state at (0, 0) and (17, 29), and y 0..31 yields exactly two states.
        Pick strata = pick(true, 0.15, Blocks.f_50352_, 60, Blocks.f_49993_, 40);
        Set<BlockState> byHeight = new HashSet<>();
        for (int y = 0; y < 32; y++) {
            assertEquals(strata.pick(0, y, 0), strata.pick(17, y, 29));
            byHeight.add(strata.pick(0, y, 0));
        }
        assertEquals(2, byHeight.size());
    }

    @Test
    void fallbacksAreSpecificSecondaryOrTheDefault() {
        PaletteFallbacks.Fallback desert = PaletteFallbacks.forBiome(biome(Biomes.DESERT));
        assertTrue(desert.specific());
        assertEquals(Blocks.f_49992_.m_49966_(), desert.palette().primaryTop());
        // Fallback is compared by value, so each check covers both the palette and the specific
        // flag.
        assertEquals(new PaletteFallbacks.Fallback(PaletteFallbacks.DEFAULT, true), PaletteFallbacks.forBiome(biome(Biomes.FOREST)));
        assertEquals(new PaletteFallbacks.Fallback(PaletteFallbacks.DEFAULT, false), PaletteFallbacks.forBiome(biome(Biomes.PLAINS)));
    }

    @Test
    void anUnsampledBiomeBorrowsTheNearestLandTally() throws Exception {
        TestSupport.config(game);
        // Plains only on x = 1, which the 3-block grid never samples; desert terrain of red sand elsewhere.
        WorldGenLevel level = TestSupport.flat((x, z) -> biome(x == 1 ? Biomes.PLAINS : Biomes.DESERT),
                (x, z) -> new Block[] {Blocks.f_49993_});
        // paletteAt(1, 5) looks up the plains. With no plains samples, it must fall back to the
        // tally of sampled desert columns, all f_49993_.
        assertEquals(Blocks.f_49993_.m_49966_(), PaletteSampler.build(level, null, new ChunkPos(0, 0)).paletteAt(1, 5).primaryTop());
    }

    @Test
    void aWaterColumnCountsItsBedAsAWetTop() throws Exception {
        TestSupport.config(game);
        // Columns are CLAY at y 10 under WATER at 11 and 12. CLAY coming back as primaryTop shows
        // the sampler reads through the water to the bed.
        WorldGenLevel level = TestSupport.flat((x, z) -> biome(Biomes.PLAINS),
                (x, z) -> new Block[] {Blocks.CLAY, Blocks.WATER, Blocks.WATER});
        assertEquals(Blocks.CLAY.m_49966_(), PaletteSampler.build(level, null, new ChunkPos(0, 0)).paletteAt(5, 5).primaryTop());
    }

    @Test
    void columnsInsideAStructureBoxAreNotSampled() throws Exception {
        TestSupport.config(game);
        // Gravel inside the box, which covers most of the sampled area; sand outside it.
        BoundingBox box = new BoundingBox(-16, 0, -16, 24, 20, 24);
        WorldGenLevel level = TestSupport.flat((x, z) -> biome(Biomes.PLAINS),
                (x, z) -> new Block[] {box.isInside(x, 10, z) ? Blocks.GRAVEL : Blocks.f_49992_});
        StructureManager structures = new StructureManager(List.of(new StructureStart(new Structure(),
                List.of(new StructurePiece(box, (x, y, z) -> null)))));
        ChunkPos center = new ChunkPos(0, 0);
        // With the manager, the box columns are skipped and f_49992_ wins; with null, every column
        // counts and GRAVEL wins.
        assertEquals(Blocks.f_49992_.m_49966_(), PaletteSampler.build(level, structures, center).paletteAt(5, 5).primaryTop());
        assertEquals(Blocks.GRAVEL.m_49966_(), PaletteSampler.build(level, null, center).paletteAt(5, 5).primaryTop());
    }
}
