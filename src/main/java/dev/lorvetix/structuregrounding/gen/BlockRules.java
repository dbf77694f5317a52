package dev.lorvetix.structuregrounding.gen;

import dev.lorvetix.structuregrounding.SGConfig;
import dev.lorvetix.structuregrounding.palette.BiomePalette;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CactusBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** Per-block decisions used when filling terrain positions. Flag 18 = send to clients, no neighbour updates. */
final class BlockRules {

    private static final int SET_FLAGS = 18;

    private BlockRules() {
    }

    /**
     * Whether the block above buries this position: any non-empty fluid, or a block that blocks motion. A snow layer
     * never counts as covering.
     */
    static boolean covers(BlockState above) {
        if (!above.m_60819_().m_76178_()) {
            return true;
        }
        if (above.m_60713_(Blocks.f_50125_)) {
            return false;
        }
        return above.m_280296_();
    }

    /** Swaps in the palette's support material if the target is a falling block with nothing solid beneath it. */
    static BlockState supported(LevelReader level, BlockPos pos, BlockState target, BiomePalette palette) {
        // If support is disabled or the target does not fall, it is returned unchanged.
        if (!SGConfig.gravitySupport() || !(target.m_60734_() instanceof FallingBlock)) {
            return target;
        }

        BlockState below = level.m_8055_(pos.m_7495_());
        // This reads the world as it is now. Positions handled later in the same pass may still
        // change what lies below.
        if (!FallingBlock.m_53241_(below)) {
            return target;
        }

        return palette.support(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
    }

    /** Keeps 'snowy' blockstates consistent with what now sits above the placed block. */
    static BlockState withSnowy(BlockState target, BlockState above) {
        if (target.m_61138_(BlockStateProperties.f_61451_)) {
            // The flag is always rewritten, so a snowy block placed under a non-snow block loses
            // it.
            return target.m_61124_(BlockStateProperties.f_61451_, above.m_204336_(BlockTags.f_144279_));
        }
        return target;
    }

    /**
     * Removes a plant that can no longer survive at {@code plantPos}. Stacked plants are cleared segment by segment
     * upwards (at most 8); each segment is replaced with its fluid or air, without dropping items.
     */
    static void clearUnsupportedPlant(WorldGenLevel level, BlockPos plantPos) {
        if (!SGConfig.clearPlants()) {
            return;
        }

        BlockState plant = level.m_8055_(plantPos);
        if (plant.m_60795_()) {
            return;
        }

        Block block = plant.m_60734_();
        // Stacked plants can span several blocks, while other bushes occupy one.
        boolean stacked = block instanceof DoublePlantBlock || block instanceof SugarCaneBlock || block instanceof CactusBlock;
        if (!(block instanceof BushBlock) && !stacked) {
            return;
        }

        // A plant that can still survive here is kept.
        if (plant.m_60710_(level, plantPos)) {
            return;
        }

        BlockPos.MutableBlockPos cursor = plantPos.m_122032_();
        // The loop visits at most 8 segments, which bounds the upward walk for very tall stacks.
        for (int i = 0; i < 8; i++) {
            BlockState segment = level.m_8055_(cursor);
            // The walk stops at the first different block, so a plant of another kind above is
            // left alone.
            if (!segment.m_60713_(block)) {
                break;
            }
            // With flag 18 no neighbour updates run, so the upper segments would not clear on
            // their own. The loop removes each one itself.
            level.m_7731_(cursor, segment.m_60819_().m_76188_(), SET_FLAGS);
            // A single-block bush needs only one write.
            if (!stacked) {
                break;
            }
            cursor.m_122184_(0, 1, 0);
        }
    }

    static void set(WorldGenLevel level, BlockPos pos, BlockState state) {
        level.m_7731_(pos, state, SET_FLAGS);
    }
}
