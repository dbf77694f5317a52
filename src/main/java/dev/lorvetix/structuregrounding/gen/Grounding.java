/*
 * Wraps one structure placement between begin and end on the same thread. begin opens a STRUCTURE
 * GenContext, unless the feature is off or the structure is excluded; the context then records
 * positions of replaceable and path blocks written during placement. end takes that context back
 * and rewrites each recorded block with the local biome palette's top or filler material or a path
 * target. Changed blocks then have any plant above them cleared if it can no longer survive. An
 * end without a matching begin finds no context and does nothing.
 */
package dev.lorvetix.structuregrounding.gen;

import dev.lorvetix.structuregrounding.SGConfig;
import dev.lorvetix.structuregrounding.SGTags;
import dev.lorvetix.structuregrounding.palette.BiomePalette;
import dev.lorvetix.structuregrounding.palette.PaletteSampler;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongIterator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;

/** Replaces terrain blocks recorded during structure placement with the local biome's palette. Errors never crash worldgen. */
public final class Grounding {

    private Grounding() {
    }

    public static void begin(WorldGenLevel level, StructureManager sm, ChunkPos chunkPos, Structure structure) {
        // When skipped, no context is opened for this structure, so its blocks stay as placed.
        if (!SGConfig.structuresEnabled() || isExcluded(level, structure)) {
            return;
        }

        GenContext.begin(GenContext.Kind.STRUCTURE, level, sm, chunkPos);
    }

    public static void end() {
        GenContext ctx = GenContext.end(GenContext.Kind.STRUCTURE);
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

    private static boolean isExcluded(WorldGenLevel level, Structure structure) {
        try {
            // Looks the structure up in the structure registry to get its id; an unregistered
            // structure (null id) or any lookup failure counts as not excluded.
            ResourceLocation id = level.m_9598_()
                    .m_175515_(Registries.f_256944_)
                    .m_7981_(structure);

            if (id == null) {
                return false;
            }
            // Example: an id minecraft:village_plains is excluded by the namespace entry
            // "minecraft" or by the structure entry "minecraft:village_plains".
            return SGConfig.excludedNamespaces().contains(id.m_135827_())
                    || SGConfig.excludedStructures().contains(id.toString());
        } catch (Throwable t) {
            return false;
        }
    }

    private static void apply(GenContext ctx) {
        WorldGenLevel level = ctx.level;

        // Config is read once per apply, so a change takes effect on the next structure rather
        // than partway through this one.
        PaletteSampler sampler = ctx.sampler();
        SGConfig.PathMode pathMode = SGConfig.pathMode();
        int maxDepth = SGConfig.maxDepth();

        LongArrayList changed = new LongArrayList();

        LongIterator iter = ctx.positions.iterator();
        while (iter.hasNext()) {
            long packed = iter.nextLong();
            BlockPos pos = BlockPos.m_122022_(packed);

            try {
                BlockState state = level.m_8055_(pos);
                // Each block is read again instead of trusting the recorded write, because later
                // writes during placement may have replaced it. The protected tag wins even over
                // replaceable or path.
                if (state.m_204336_(SGTags.PROTECTED)) {
                    continue;
                }

                boolean path = state.m_204336_(SGTags.PATHS);
                if (!path && !state.m_204336_(SGTags.REPLACEABLE)) {
                    continue;
                }

                int x = pos.m_123341_();
                int y = pos.m_123342_();
                int z = pos.m_123343_();

                // Example: with a natural surface of 70 and maxDepth 5, y 65 and above stay
                // eligible and y 64 and below are skipped; maxDepth -1 disables the test.
                if (maxDepth >= 0 && y < sampler.naturalSurface(x, z) - maxDepth) {
                    continue;
                }

                BiomePalette palette = sampler.paletteAt(x, z);
                BlockState above = level.m_8055_(pos.m_7494_());

                BlockState target;
                if (path) {
                    target = pathTarget(pathMode, palette, x, y, z);
                    if (target == null) {
                        continue;
                    }
                } else {
                    // A non-path block becomes filler when the block above is fluid or blocks
                    // motion, and top material otherwise; a snow layer above counts as open.
                    target = BlockRules.covers(above) ? palette.filler(x, y, z) : palette.top(x, y, z);
                }

                // Gravity support runs before the snowy fix, so a substituted support block also
                // gets its snowy state from the block above.
                target = BlockRules.supported(level, pos, target, palette);
                target = BlockRules.withSnowy(target, above);

                // An identity check suffices because block states are shared instances; an
                // unchanged position is neither rewritten nor queued for plant clearing.
                if (target == state) {
                    continue;
                }

                BlockRules.set(level, pos, target);
                changed.add(packed);
            } catch (Throwable t) {
                // Never corrupt terrain or crash worldgen over a single position.
                GenContext.warnOnce(t);
            }
        }

        // Plants are cleared only after every write, so each survival check sees the finished
        // terrain beneath it, including blocks changed later in the loop.
        for (int i = 0; i < changed.size(); i++) {
            try {
                BlockRules.clearUnsupportedPlant(level, BlockPos.m_122022_(changed.getLong(i)).m_7494_());
            } catch (Throwable t) {
                GenContext.warnOnce(t);
            }
        }
    }

    /**
     * Null = leave the piece's path as placed. ADAPT keeps paths where the biome's primary top block is in the dirt
     * tag and replaces them with the top material elsewhere.
     */
    private static BlockState pathTarget(SGConfig.PathMode mode, BiomePalette palette, int x, int y, int z) {
        // Example: under ADAPT, a biome whose primary top block is in the dirt tag returns null
        // and the path is kept; a biome with sand as its primary top gets the palette's top block
        // instead.
        return switch (mode) {
            case KEEP -> null;
            case ALWAYS -> palette.top(x, y, z);
            case ADAPT -> palette.primaryTop().m_204336_(BlockTags.f_144274_) ? null : palette.top(x, y, z);
        };
    }
}
