// Stand-in for Minecraft 1.20.1's DoublePlantBlock (not the game's code): two blocks high; the upper half stands on
// the lower one, the lower half on dirt-like ground.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class DoublePlantBlock extends BushBlock {

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.m_8055_(pos.m_7495_()).m_60713_(this) || super.canSurvive(state, level, pos);
    }
}
