// Stand-in for Minecraft 1.20.1's BiomeTags (not the game's code): the vanilla biome tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {

    public static final TagKey<Biome> f_207604_ = tag("is_beach");
    public static final TagKey<Biome> f_207607_ = tag("is_badlands");
    public static final TagKey<Biome> f_207609_ = tag("is_taiga");
    public static final TagKey<Biome> f_207610_ = tag("is_jungle");
    public static final TagKey<Biome> f_207611_ = tag("is_forest");
    public static final TagKey<Biome> f_215816_ = tag("is_savanna");

    private BiomeTags() {
    }

    private static TagKey<Biome> tag(String path) {
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", path));
    }
}
