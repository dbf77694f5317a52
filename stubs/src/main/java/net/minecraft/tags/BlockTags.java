// Stand-in for Minecraft 1.20.1's BlockTags (not the game's code): the vanilla block tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {

    public static final TagKey<Block> f_13029_ = tag("sand");
    public static final TagKey<Block> f_144274_ = tag("dirt");
    public static final TagKey<Block> f_144279_ = tag("snow");
    public static final TagKey<Block> f_198156_ = tag("terracotta");

    private BlockTags() {
    }

    private static TagKey<Block> tag(String path) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", path));
    }
}
