// Stand-in for Minecraft 1.20.1's Heightmap (not the game's code): which blocks each heightmap counts.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {

    private Heightmap() {
    }

    /**
     * Only two types here; the game has six.
     */
    public enum Types {
        /** Every block but air. */
        WORLD_SURFACE_WG(state -> !state.m_60795_()),
        /** Solid blocks only: no fluid, no plants. */
        OCEAN_FLOOR_WG(BlockState::m_280296_);

        private final Predicate<BlockState> counted;

        Types(Predicate<BlockState> counted) {
            this.counted = counted;
        }

        public boolean counts(BlockState state) {
            return counted.test(state);
        }
    }
}
