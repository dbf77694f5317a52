/*
 * Integration tests of grounding. Each generate call rewrites the config, builds fresh
 * ExampleWorld terrain, runs SGI's surface pass unless told not to, and then runs the features
 * pass. Because level is replaced on every call, one test can generate several times with
 * different edits and check each result.
 */
package dev.lorvetix.structuregrounding.gen;

import static example.ExampleWorld.FLOOR;
import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.lorvetix.structuregrounding.TestSupport;

import example.ExampleWorld;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example's outpost, placed through StructureStart.placeInChunk with the mixins applied. Plains at x = -5, desert at x = 5. */
class GroundingTest {

    @TempDir
    Path game;

    private WorldGenRegion level;

    private void generate(String... edits) throws Exception {
        generate(ExampleWorld.outpost(), true, edits);
    }

    /**
     * With surface false the ground under the outpost stays as terrain made it, no higher than y
     * 23, so the dirt at FLOOR - 1 = 27 has nothing solid directly under it.
     */
    private void generate(StructureStart start, boolean surface, String... edits) throws Exception {
        TestSupport.config(game, edits);
        level = ExampleWorld.terrain();
        StructureManager structures = new StructureManager(List.of(start));
        if (surface) {
            ExampleWorld.surface(level, structures);
        }
        ExampleWorld.features(level, structures);
    }

    private Block at(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void groundTakesTheLocalPaletteAndPathsAdaptToTheBiome() throws Exception {
        generate();
        // x = -5 lies in the plains and x = 5 in the desert, so the floor and the layer under it
        // take each side's own blocks. Under the default ADAPT the path survives only in the
        // plains.
        assertEquals(Blocks.f_50440_, at(-5, FLOOR, 2));
        assertEquals(Blocks.f_50493_, at(-5, FLOOR - 1, 2));
        assertEquals(Blocks.f_49992_, at(5, FLOOR, 2));
        assertEquals(Blocks.f_49992_, at(5, FLOOR - 1, 2));
        assertEquals(Blocks.DIRT_PATH, at(-5, FLOOR, 0));
        assertEquals(Blocks.f_49992_, at(5, FLOOR, 0));
    }

    @Test
    void excludedOrDisabledStructuresAreLeftAsPlaced() throws Exception {
        generate("structures.excluded_structures = [\"example:border_outpost\"]");
        // Excluding the structure's id leaves the desert side exactly as the piece wrote it:
        // f_50440_ on the floor and DIRT_PATH on the path.
        assertEquals(Blocks.f_50440_, at(5, FLOOR, 2));
        assertEquals(Blocks.DIRT_PATH, at(5, FLOOR, 0));
        generate("structures.enabled = false");
        assertEquals(Blocks.f_50440_, at(5, FLOOR, 2));
    }

    @Test
    void keepLeavesEveryPathAndAlwaysReplacesEveryPath() throws Exception {
        // KEEP leaves the path even in the desert; ALWAYS swaps it for each side's floor block,
        // f_50440_ at x -5 and f_49992_ at x 5.
        generate("structures.path_mode = \"KEEP\"");
        assertEquals(Blocks.DIRT_PATH, at(5, FLOOR, 0));
        generate("structures.path_mode = \"ALWAYS\"");
        assertEquals(Blocks.f_50440_, at(-5, FLOOR, 0));
        assertEquals(Blocks.f_49992_, at(5, FLOOR, 0));
    }

    @Test
    void maxDepthStopsBelowTheNaturalSurface() throws Exception {
        generate("structures.max_depth = 0");
        // Depth 0 still replaces the floor itself, but the block one below keeps the piece's
        // f_50493_.
        assertEquals(Blocks.f_49992_, at(5, FLOOR, 2));
        assertEquals(Blocks.f_50493_, at(5, FLOOR - 1, 2));
    }

    @Test
    void sandOverAirGetsTheDeepBlockUnlessGravitySupportIsOff() throws Exception {
        // Without SGI's pass the outpost's dirt layer hangs over air.
        generate(ExampleWorld.outpost(), false);
        // Over air, the layer at FLOOR - 1 gets f_50062_ instead of the f_49992_ it gets on
        // ground, and it keeps f_49992_ when gravity support is off.
        assertEquals(Blocks.f_50062_, at(5, FLOOR - 1, 2));
        generate(ExampleWorld.outpost(), false, "structures.gravity_support = false");
        assertEquals(Blocks.f_49992_, at(5, FLOOR - 1, 2));
    }

    @Test
    void protectedBlocksAreLeftAsPlaced() throws Exception {
        // The test resources add coarse_dirt (also replaceable) to the protected tag.
        generate(new StructureStart(new Structure(), List.of(new StructurePiece(new BoundingBox(2, FLOOR, 0, 7, FLOOR, 0),
                (x, y, z) -> (x < 5 ? Blocks.COARSE_DIRT : Blocks.f_50493_).m_49966_()))), true);
        // The single row runs x 2..7 at FLOOR, z 0. COARSE_DIRT at x 2..4 stays, while the
        // f_50493_ from x 5 on, in the desert, becomes f_49992_.
        assertEquals(Blocks.COARSE_DIRT, at(3, FLOOR, 0));
        assertEquals(Blocks.f_49992_, at(6, FLOOR, 0));
    }
}
