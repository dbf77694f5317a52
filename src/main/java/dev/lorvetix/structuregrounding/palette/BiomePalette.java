package dev.lorvetix.structuregrounding.palette;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The surface palette chosen for one biome: a top block, a filler one a few blocks
 * down, and a deep one below that. Each layer is a {@link Pick} that may choose from a
 * small set of blocks in horizontal patches or vertical bands instead of a single
 * fixed block.
 */
public final class BiomePalette {
    /**
     * Each layer picks independently for a position, so top, filler and deep may come from
     * different variants at the same column.
     */
    private final Pick top;
    private final Pick filler;
    private final Pick deep;

    BiomePalette(Pick top, Pick filler, Pick deep) {
        this.top = top;
        this.filler = filler;
        this.deep = deep;
    }

    /** Builds a single-block-per-layer palette (the deterministic fallback / default). */
    static BiomePalette of(Block top, Block filler, Block deep) {
        // Each Pick holds one state, so the position passed to top, filler or deep never changes
        // the result.
        return new BiomePalette(Pick.single(top), Pick.single(filler), Pick.single(deep));
    }

    public BlockState top(int x, int y, int z) {
        return top.pick(x, y, z);
    }

    public BlockState filler(int x, int y, int z) {
        return filler.pick(x, y, z);
    }

    public BlockState deep(int x, int y, int z) {
        return deep.pick(x, y, z);
    }

    /** The palette's primary top block. */
    public BlockState primaryTop() {
        return top.primary();
    }

    /**
     * The block a structure can rest on at this position: the deep layer, or the
     * filler layer when the deep block is gravity-prone. When both are gravity-prone,
     * a non-falling block matching the deep block's family is used instead.
     */
    public BlockState support(int x, int y, int z) {
        BlockState d = deep(x, y, z);
        // Deep is preferred and filler is second, both read at the same position, so a patched
        // variant that does not fall is still used as is.
        if (!(d.m_60734_() instanceof FallingBlock)) return d;
        BlockState f = filler(x, y, z);
        if (!(f.m_60734_() instanceof FallingBlock)) return f;
        return familySupport(d);
    }

    /** Non-falling stand-in for a gravity-prone block, by its family; stone otherwise. */
    static BlockState familySupport(BlockState s) {
        // Only two block checks map to fixed replacements; every other state, whether falling or
        // not, gets the last default.
        if (s.m_60713_(Blocks.f_49993_)) return Blocks.f_50394_.m_49966_();
        if (s.m_204336_(BlockTags.f_13029_)) return Blocks.f_50062_.m_49966_();
        return Blocks.f_50069_.m_49966_();
    }
}
