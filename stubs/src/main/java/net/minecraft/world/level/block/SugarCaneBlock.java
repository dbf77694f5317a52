// Stand-in for Minecraft 1.20.1's SugarCaneBlock (not the game's code): stands on sugar cane, or on sand or dirt
// with water beside that ground block.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

public class SugarCaneBlock extends Block {

    public SugarCaneBlock() {
        super(false, false);
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos ground = pos.m_7495_();
        BlockState below = level.m_8055_(ground);
        if (below.m_60713_(this)) {
            return true;
        }
        if (!below.m_204336_(BlockTags.f_144274_) && !below.m_204336_(BlockTags.f_13029_)) {
            return false;
        }
        int[][] sides = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] side : sides) {
            BlockPos beside = new BlockPos(ground.m_123341_() + side[0], ground.m_123342_(), ground.m_123343_() + side[1]);
            if (!level.m_8055_(beside).m_60819_().m_76178_()) {
                return true;
            }
        }
        return false;
    }
}
