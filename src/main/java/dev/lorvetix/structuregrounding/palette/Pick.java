package dev.lorvetix.structuregrounding.palette;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Picks one of a small weighted set of blocks for a world position, so a palette
 * layer varies: horizontal patches by default, vertical bands when the primary
 * block carries the strata tag. Single-block picks short-circuit to one state.
 */
final class Pick {
    enum Mode { PATCH, STRATA }

    private final BlockState[] states;
    /**
     * Running sum of weights: weights 5, 3, 2 give 5, 8, 10 and a total of 10.
     */
    private final int[] cumulative;
    private final int total;
    private final Mode mode;

    private Pick(BlockState[] states, int[] cumulative, int total, Mode mode) {
        this.states = states;
        this.cumulative = cumulative;
        this.total = total;
        this.mode = mode;
    }

    static Pick single(Block block) {
        // Weight and mode do not matter, since pick returns the only state directly.
        return new Pick(new BlockState[]{sanitize(block)}, new int[]{1}, 1, Mode.PATCH);
    }

    /**
     * Builds a pick from sampled block counts. The dominant block is always kept;
     * minority blocks enter the palette only when {@code variety} is on and their
     * count reaches {@code minShare} of the total. Noise picks by horizontal patches
     * unless the dominant state is strata-flagged, in which case it bands y.
     */
    static Pick fromCounts(Object2IntMap<Block> counts, boolean variety, double minShare) {
        List<Object2IntMap.Entry<Block>> entries = new ArrayList<>(counts.object2IntEntrySet());
        // Strict weak order regardless of hash-iteration order: count descending,
        // then a stable content-based tie-breaker (Object2IntOpenHashMap keys hash
        // by identity, so raw iteration order is layout-dependent).
        entries.sort((first, second) -> {
            int c = Integer.compare(second.getIntValue(), first.getIntValue());
            if (c != 0) return c;
            return key(first.getKey()).compareTo(key(second.getKey()));
        });
        int sum = 0;
        for (Object2IntMap.Entry<Block> e : entries) {
            sum += e.getIntValue();
        }

        List<BlockState> kept = new ArrayList<>();
        List<Integer> weights = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            Object2IntMap.Entry<Block> e = entries.get(i);
            // Index 0 is always kept, so counts must be non-empty or kept.get(0) throws.
            if (i > 0) {
                if (!variety) break;
                // With sum 100 and minShare 0.1, a minority block needs a count of at least 10.
                if (e.getIntValue() < sum * minShare) continue;
            }
            BlockState s = sanitize(e.getKey());
            // Two blocks can sanitize to the same state; their weights merge into one entry.
            int idx = kept.indexOf(s);
            if (idx >= 0) {
                weights.set(idx, weights.get(idx) + e.getIntValue());
            } else {
                kept.add(s);
                weights.add(e.getIntValue());
            }
        }

        BlockState primary = kept.get(0);
        // Only the primary state decides the mode for the whole pick.
        Mode mode = primary.m_204336_(BlockTags.f_198156_) ? Mode.STRATA : Mode.PATCH;
        int[] cumulative = new int[kept.size()];
        int running = 0;
        for (int i = 0; i < kept.size(); i++) {
            running += weights.get(i);
            cumulative[i] = running;
        }
        return new Pick(kept.toArray(new BlockState[0]), cumulative, running, mode);
    }

    BlockState primary() {
        return states[0];
    }

    /** The block at a position; deterministic single choice when the pick has one block. */
    BlockState pick(int x, int y, int z) {
        if (states.length == 1) {
            return states[0];
        }
        double v = mode == Mode.STRATA ? Noise.band(y) : Noise.patch(x, z);
        // v is below 1, so r lies in [0, total - 1]; with cumulative 5, 8, 10 and v = 0.62, r = 6
        // and the second state is chosen.
        int r = (int) (v * total);
        for (int i = 0; i < cumulative.length; i++) {
            if (r < cumulative[i]) {
                return states[i];
            }
        }
        // Reached only if r is not below the last cumulative value.
        return states[states.length - 1];
    }

    static BlockState sanitize(Block block) {
        // Default state of the block; powder snow becomes a snow block.
        if (block == Blocks.f_152499_) {
            return Blocks.f_50127_.m_49966_();
        }
        return block.m_49966_();
    }

    private static String key(Block b) {
        // String.valueOf turns a missing id into "null" rather than throwing, so the comparator
        // always has a key.
        return String.valueOf(BuiltInRegistries.f_256975_.m_7981_(b));
    }
}
