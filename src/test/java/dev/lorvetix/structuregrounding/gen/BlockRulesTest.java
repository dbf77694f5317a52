/*
 * Unit tests of three BlockRules helpers. withSnowy sets the snowy flag from the state above,
 * covers sorts states into covering or not, and clearUnsupportedPlant removes a plant, both halves
 * if it is tall, when its ground no longer suits it. Only the last needs the config and a flat
 * world.
 */
package dev.lorvetix.structuregrounding.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.lorvetix.structuregrounding.TestSupport;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BlockRulesTest {

    @TempDir
    Path game;

    @Test
    void snowyFollowsWhatLiesAbove() {
        BlockState grass = Blocks.f_50440_.m_49966_();
        BlockState snowyGrass = grass.m_61124_(BlockStateProperties.f_61451_, true);
        // f_50125_ above sets snowy=true and air above clears it; f_49992_ has no snowy property,
        // so it comes back unchanged.
        assertEquals(snowyGrass, BlockRules.withSnowy(grass, Blocks.f_50125_.m_49966_()));
        assertEquals(grass, BlockRules.withSnowy(snowyGrass, Blocks.AIR.m_49966_()));
        assertEquals(Blocks.f_49992_.m_49966_(), BlockRules.withSnowy(Blocks.f_49992_.m_49966_(), Blocks.f_50125_.m_49966_()));
    }

    @Test
    void fluidsAndSolidBlocksCoverButASnowLayerDoesNot() {
        assertTrue(BlockRules.covers(Blocks.WATER.m_49966_()));
        assertTrue(BlockRules.covers(Blocks.f_50069_.m_49966_()));
        assertFalse(BlockRules.covers(Blocks.f_50125_.m_49966_()));
        assertFalse(BlockRules.covers(Blocks.GRASS.m_49966_()));
    }

    @Test
    void plantsThatLostTheirGroundAreClearedWholeAndOthersStay() throws Exception {
        TestSupport.config(game);
        // Sand at y 10 everywhere but x = 2, which has grass_block.
        WorldGenRegion level = TestSupport.flat((x, z) -> TestSupport.biome(Biomes.PLAINS),
                (x, z) -> new Block[] {x == 2 ? Blocks.f_50440_ : Blocks.f_49992_});
        // Three plants along z = 0: GRASS alone at x 0 and two TALL_GRASS halves at x 1, both on
        // f_49992_, and TALL_GRASS at x 2 on f_50440_.
        place(level, 0, Blocks.GRASS, Blocks.AIR);
        place(level, 1, Blocks.TALL_GRASS, Blocks.TALL_GRASS);
        place(level, 2, Blocks.TALL_GRASS, Blocks.TALL_GRASS);
        for (int x = 0; x < 3; x++) {
            // Only the base at y 11 is passed. The air at y 12 of x = 1 therefore proves the upper
            // half is removed with it, while x = 2 on f_50440_ keeps both halves.
            BlockRules.clearUnsupportedPlant(level, new BlockPos(x, 11, 0));
        }
        assertEquals(Blocks.AIR, level.m_8055_(new BlockPos(0, 11, 0)).m_60734_());
        assertEquals(Blocks.AIR, level.m_8055_(new BlockPos(1, 12, 0)).m_60734_());
        assertEquals(Blocks.TALL_GRASS, level.m_8055_(new BlockPos(2, 12, 0)).m_60734_());
    }

    /**
     * Writes lower at y 11 and upper at y 12 of row z = 0, directly above flat's single ground
     * block at y 10.
     */
    private static void place(WorldGenRegion level, int x, Block lower, Block upper) {
        level.m_7731_(new BlockPos(x, 11, 0), lower.m_49966_(), 2);
        level.m_7731_(new BlockPos(x, 12, 0), upper.m_49966_(), 2);
    }
}
