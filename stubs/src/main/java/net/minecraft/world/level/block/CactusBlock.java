// Stand-in for Minecraft 1.20.1's CactusBlock (not the game's code): stands on cactus or sand.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class CactusBlock extends Block {

    public CactusBlock() {
        super(false, false);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        return below.m_60713_(this) || below.m_204336_(BlockTags.f_13029_);
    }
}
