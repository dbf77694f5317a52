/*
 * Maps a biome holder to a fixed one-block-per-layer palette and a specific flag, checking tags
 * and ids in a set order where the first match wins. A biome that matches several checks gets the
 * earliest palette. The flag tells PaletteSampler.resolve whether to use the palette as is or to
 * prefer a nearby sampled column's tally.
 */
package dev.lorvetix.structuregrounding.palette;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;

/**
 * Fixed palettes for biomes whose terrain could not be sampled. Picks a palette by
 * {@code #forge:is_*} and vanilla biome tags, plus {@link Biomes} id checks for a few
 * specific vanilla biomes.
 */
final class PaletteFallbacks {
    /**
     * Tag keys in the forge namespace, built once at class load and tested by holder membership in
     * forBiome.
     */
    private static final TagKey<Biome> FORGE_DESERT = forge("is_desert");
    private static final TagKey<Biome> FORGE_SANDY = forge("is_sandy");
    private static final TagKey<Biome> FORGE_SNOWY = forge("is_snowy");
    private static final TagKey<Biome> FORGE_MUSHROOM = forge("is_mushroom");
    private static final TagKey<Biome> FORGE_PEAK = forge("is_peak");
    private static final TagKey<Biome> FORGE_SLOPE = forge("is_slope");

    /**
     * Each palette comes from BiomePalette.of, so every layer returns the same state at any
     * position; DEFAULT is package-visible for reuse.
     */
    static final BiomePalette DEFAULT = BiomePalette.of(Blocks.f_50440_, Blocks.f_50493_, Blocks.f_50069_);
    private static final BiomePalette BADLANDS = BiomePalette.of(Blocks.f_49993_, Blocks.f_50352_, Blocks.f_50352_);
    private static final BiomePalette SANDY = BiomePalette.of(Blocks.f_49992_, Blocks.f_49992_, Blocks.f_50062_);
    private static final BiomePalette MUSHROOM = BiomePalette.of(Blocks.f_50195_, Blocks.f_50493_, Blocks.f_50069_);
    private static final BiomePalette MANGROVE = BiomePalette.of(Blocks.f_220864_, Blocks.f_220864_, Blocks.f_50069_);
    private static final BiomePalette SNOWY_HIGH = BiomePalette.of(Blocks.f_50127_, Blocks.f_50493_, Blocks.f_50069_);
    private static final BiomePalette OLD_TAIGA = BiomePalette.of(Blocks.f_50599_, Blocks.f_50493_, Blocks.f_50069_);

    /** Result of {@link #forBiome}: a palette plus whether it is a specific pick that should be used as is rather than a nearby sampled palette. */
    record Fallback(BiomePalette palette, boolean specific) {}

    private PaletteFallbacks() {
    }

    static Fallback forBiome(Holder<Biome> biome) {
        // A null biome gets DEFAULT unflagged, so the caller may still borrow a neighbour's tally.
        if (biome == null) return new Fallback(DEFAULT, false);
        if (biome.m_203656_(BiomeTags.f_207607_)) return new Fallback(BADLANDS, true);
        // Any one of the two forge tags or the vanilla tag is enough.
        if (biome.m_203656_(FORGE_DESERT) || biome.m_203656_(FORGE_SANDY) || biome.m_203656_(BiomeTags.f_207604_)) {
            return new Fallback(SANDY, true);
        }
        if (biome.m_203656_(FORGE_MUSHROOM) || biome.m_203565_(Biomes.f_48215_)) return new Fallback(MUSHROOM, true);
        if (biome.m_203565_(Biomes.f_220595_)) return new Fallback(MANGROVE, true);
        // Four exact ids, or the forge snowy tag together with peak or slope; snowy alone does not
        // match here.
        if (biome.m_203565_(Biomes.f_186756_) || biome.m_203565_(Biomes.f_186755_)
                || biome.m_203565_(Biomes.f_186757_) || biome.m_203565_(Biomes.f_186758_)
                || (biome.m_203656_(FORGE_SNOWY)
                        && (biome.m_203656_(FORGE_PEAK) || biome.m_203656_(FORGE_SLOPE)))) {
            return new Fallback(SNOWY_HIGH, true);
        }
        if (biome.m_203565_(Biomes.f_186763_) || biome.m_203565_(Biomes.f_186764_)) {
            return new Fallback(OLD_TAIGA, true);
        }
        // These tags keep DEFAULT but mark it specific. For example, a biome tagged forge:is_snowy
        // with no peak or slope tag yields Fallback(DEFAULT, true), so resolve uses DEFAULT
        // instead of the nearest land tally.
        boolean secondary = biome.m_203656_(FORGE_SNOWY) || biome.m_203656_(BiomeTags.f_207611_)
                || biome.m_203656_(BiomeTags.f_207609_) || biome.m_203656_(BiomeTags.f_215816_)
                || biome.m_203656_(BiomeTags.f_207610_);
        // With none of those tags, DEFAULT is returned unflagged and resolve may borrow a sampled
        // tally.
        return new Fallback(DEFAULT, secondary);
    }

    private static TagKey<Biome> forge(String path) {
        // Builds a biome-registry tag key in the forge namespace, so forge("is_desert") gives
        // forge:is_desert.
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("forge", path));
    }
}
