package dev.lorvetix.structuregrounding;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BiFunction;
import java.util.regex.Matcher;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.loading.MixinLaunch;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

/** Attaches Mixin when the JUnit session opens, before any host class is loaded; loads the config; builds flat worlds. */
public class TestSupport implements LauncherSessionListener {

    @Override
    public void launcherSessionOpened(LauncherSession session) {
        // Mixin changes a class only as it loads, so this must run before anything names a host
        // class.
        MixinLaunch.attach();
    }

    /** Loads the mod with its default config in {@code dir}, then again with each edit ("section.key = value"). */
    public static void config(Path dir, String... edits) throws Exception {
        // The first load writes the default file that the edits then patch.
        ModLoader.load(dir, StructureGrounding.class);
        Path file = dir.resolve("config/structuregrounding-common.toml");
        String text = Files.readString(file);
        for (String edit : edits) {
            // Each edit needs a dot and " = ", or substring throws; the first dot splits the
            // section from the key.
            int dot = edit.indexOf('.');
            int eq = edit.indexOf(" = ");
            // (?s) lets .*? cross lines, and the lazy match hits the first line with that key
            // after the section header. For example, "sgi.filler_depth = 1" sets that line to
            // "filler_depth = 1"; quoteReplacement keeps any $ or \ in the value literal.
            text = text.replaceFirst("(?s)(\\[" + edit.substring(0, dot) + "].*?" + edit.substring(dot + 1, eq) + " = )[^\\n]*",
                    "$1" + Matcher.quoteReplacement(edit.substring(eq + 3)));
        }
        Files.writeString(file, text);
        // The edits take effect only through this second load.
        ModLoader.load(dir, StructureGrounding.class);
    }

    public static Holder<Biome> biome(ResourceKey<Biome> key) {
        return BuiltInRegistries.BIOME.getHolderOrThrow(key);
    }

    /** Chunks -1..1 around chunk (0, 0): bedrock at y 0, stone up to y 9, then the column's blocks from y 10 up. */
    public static WorldGenRegion flat(BiFunction<Integer, Integer, Holder<Biome>> biomes, BiFunction<Integer, Integer, Block[]> column) {
        WorldGenRegion level = new WorldGenRegion(-1, -1, 1, 1, 0, 32, biomes);
        // x and z from -16 to 31 cover exactly chunks -1..1, at 16 blocks each.
        for (int x = -16; x < 32; x++) {
            for (int z = -16; z < 32; z++) {
                Block[] above = column.apply(x, z);
                // A column of n blocks fills y 10..9+n; with none, the top stays at y 9.
                for (int y = 0; y < 10 + above.length; y++) {
                    Block block = y == 0 ? Blocks.BEDROCK : y < 10 ? Blocks.f_50069_ : above[y - 10];
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 2);
                }
            }
        }
        return level;
    }
}
