/*
 * Runs only SGI's surface pass, never the features pass, so every block checked above the old
 * ground was written by the stub and then reshaped by the mod. Each call reconfigures and starts
 * from fresh terrain.
 */
package dev.lorvetix.structuregrounding.gen;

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

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** SGI's surface pass raises the ground under the outpost (floor 28) to y 26; the mod reshapes what it wrote. */
class SgiReshaperTest {

    @TempDir
    Path game;

    private WorldGenRegion surface(String... edits) throws Exception {
        TestSupport.config(game, edits);
        WorldGenRegion level = ExampleWorld.terrain();
        ExampleWorld.surface(level, new StructureManager(List.of(ExampleWorld.outpost())));
        return level;
    }

    private static Block at(WorldGenRegion level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    @Test
    void raisedGroundGetsTopFillerAndDeepByFillerDepth() throws Exception {
        WorldGenRegion level = surface();
        // Plains: grass, three dirt (filler_depth 3), then stone; the desert: sand.
        assertEquals(Blocks.f_50440_, at(level, -5, 26, 2));
        assertEquals(Blocks.f_50493_, at(level, -5, 23, 2));
        assertEquals(Blocks.f_50069_, at(level, -5, 22, 2));
        assertEquals(Blocks.f_49992_, at(level, 5, 26, 2));
        assertEquals(Blocks.f_49992_, at(level, 5, 24, 2));

        // filler_depth 1 leaves a single f_50493_ at y 25 under the top, with f_50069_ from y 24
        // down.
        level = surface("sgi.filler_depth = 1");
        assertEquals(Blocks.f_50493_, at(level, -5, 25, 2));
        assertEquals(Blocks.f_50069_, at(level, -5, 24, 2));

        level = surface("sgi.enabled = false");
        // With SGI handling off, the stub's f_50493_ stays on top at y 26.
        assertEquals(Blocks.f_50493_, at(level, -5, 26, 2));
    }
}
