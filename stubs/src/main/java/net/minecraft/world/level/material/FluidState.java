// Stand-in for Minecraft 1.20.1's FluidState (not the game's code): water or no fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only water or none; the game's fluid states carry fluid and level.
 */
public final class FluidState {

    public static final FluidState EMPTY = new FluidState();
    public static final FluidState WATER = new FluidState();

    private FluidState() {
    }

    public boolean m_76178_() {
        return this == EMPTY;
    }

    public BlockState m_76188_() {
        return (this == EMPTY ? Blocks.AIR : Blocks.WATER).m_49966_();
    }
}
