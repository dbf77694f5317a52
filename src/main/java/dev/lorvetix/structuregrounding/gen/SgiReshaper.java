/*
 * Wraps a chunk's Structure Generation Improver pass in the same begin and end pattern as
 * Grounding. It uses an SGI context, which records every block written inside that chunk, not only
 * tagged ones. At end, each recorded block that is not air, holds no fluid and passes the
 * protected check is reclassified by counting covering blocks above it. It is then rewritten with
 * the palette's top, filler or deep material, followed by gravity support and the snowy fix.
 * Afterwards only blocks that became top material have an unsupported plant above them cleared.
 */
package dev.lorvetix.structuregrounding.gen;

import dev.lorvetix.structuregrounding.SGConfig;
import dev.lorvetix.structuregrounding.SGTags;
import dev.lorvetix.structuregrounding.palette.BiomePalette;
import dev.lorvetix.structuregrounding.palette.PaletteSampler;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/**
 * Re-textures blocks written by Structure Generation Improver with the local biome palette. Each recorded block gets
 * top, filler or deep material depending on how many covering blocks lie above it.
 */
public final class SgiReshaper {

    private SgiReshaper() {
    }

    public static void begin(WorldGenLevel level, StructureManager sm, ChunkAccess chunk) {
        // A null level or chunk, or the compat switch being off, means no context is opened, so
        // the matching end does nothing.
        if (!SGConfig.sgiEnabled() || level == null || chunk == null) {
            return;
        }
        GenContext.begin(GenContext.Kind.SGI, level, sm, chunk.m_7697_());
    }

    public static void end() {
        GenContext ctx = GenContext.end(GenContext.Kind.SGI);
        if (ctx == null || ctx.positions.isEmpty()) {
            return;
        }

        ctx.setSuspended(true);
        try {
            apply(ctx);
        } catch (Throwable t) {
            GenContext.warnOnce(t);
        } finally {
            ctx.setSuspended(false);
        }
    }

    private static void apply(GenContext ctx) {
        WorldGenLevel level = ctx.level;

        PaletteSampler sampler = ctx.sampler();
        // Read once per apply; the config range keeps it between 1 and 16.
        int fillerDepth = SGConfig.sgiFillerDepth();

        LongArrayList changed = new LongArrayList();
        // One mutable cursor is reused for every column walk, so no position object is created per
        // step.
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        LongIterator iter = ctx.positions.iterator();
        while (iter.hasNext()) {
            long packed = iter.nextLong();
            BlockPos pos = BlockPos.m_122022_(packed);

            try {
                BlockState state = level.m_8055_(pos);

                // Only solid, fluid-free blocks are reshaped.
                if (state.m_60795_() || !state.m_60819_().m_76178_()) {
                    continue;
                }

                if (state.m_204336_(SGTags.PROTECTED) || state.m_155947_()) {
                    continue;
                }

                int x = pos.m_123341_();
                int y = pos.m_123342_();
                int z = pos.m_123343_();

                // Count covering blocks above, stopping just past the filler depth.
                int depth = 0;
                // Example with fillerDepth 3: open air directly above gives depth 0 (top), and one
                // covering block under open air gives depth 1 (filler). Four covering blocks stop
                // the walk at depth 4 (deep). Fluid anywhere in the walk ends it with a depth of
                // at least 1, so a block under water never becomes top.
                cursor.m_122178_(x, y + 1, z);
                while (true) {
                    BlockState column = level.m_8055_(cursor);
                    if (!column.m_60819_().m_76178_()) {
                        depth = Math.max(depth, 1);
                        break; // under fluid: never a top surface
                    }
                    if (!BlockRules.covers(column)) {
                        break; // open above: top surface
                    }
                    depth++;
                    if (depth > fillerDepth) {
                        break; // below the filler layer
                    }
                    cursor.m_122184_(0, 1, 0);
                }

                BiomePalette palette = sampler.paletteAt(x, z);
                BlockState target;
                // Deep material is only ever chosen at depth fillerDepth + 1, because the walk
                // stops counting there.
                if (depth == 0) {
                    target = palette.top(x, y, z);
                } else if (depth <= fillerDepth) {
                    target = palette.filler(x, y, z);
                } else {
                    target = palette.deep(x, y, z);
                }

                BlockState above = level.m_8055_(pos.m_7494_());
                // Gravity support comes before the snowy fix, as in Grounding, so a substituted
                // support block also gets its snowy state from the block above.
                target = BlockRules.supported(level, pos, target, palette);
                target = BlockRules.withSnowy(target, above);
                // The identity check on shared state instances skips positions that already hold
                // the target.
                if (target == state) {
                    continue;
                }

                BlockRules.set(level, pos, target);
                // Only top-surface changes are queued; a buried block has fluid or a
                // motion-blocking block directly above it.
                if (depth == 0) {
                    changed.add(packed);
                }
            } catch (Throwable t) {
                // Never corrupt terrain or crash worldgen over a single position.
                GenContext.warnOnce(t);
            }
        }

        // Clearing runs after all writes, so each survival check sees the finished terrain.
        for (int i = 0; i < changed.size(); i++) {
            try {
                BlockRules.clearUnsupportedPlant(level, BlockPos.m_122022_(changed.getLong(i)).m_7494_());
            } catch (Throwable t) {
                GenContext.warnOnce(t);
            }
        }
    }
}
