/*
 * Holds four block tag keys in the mod's namespace; the grounding code reads the replaceable,
 * paths and protected tags to choose which recorded blocks to rewrite.
 */
package dev.lorvetix.structuregrounding;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class SGTags {

    /** Blocks that grounding may swap for the local biome's terrain. */
    public static final TagKey<Block> REPLACEABLE = tag("replaceable");
    public static final TagKey<Block> PATHS = tag("paths");
    public static final TagKey<Block> PROTECTED = tag("protected");
    public static final TagKey<Block> LEARNABLE = tag("learnable");

    private SGTags() {
    }

    private static TagKey<Block> tag(String path) {
        // Creates a key on the block registry named after the mod id, e.g.
        // structuregrounding:paths.
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(StructureGrounding.MODID, path));
    }
}
