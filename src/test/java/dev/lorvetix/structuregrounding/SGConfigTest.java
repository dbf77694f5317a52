/*
 * Loads the mod into a temporary game folder, then checks the TOML that load writes and the
 * defaults read back from it. A second load, after the file is edited, must apply a valid edit and
 * undo an out-of-range one.
 */
package dev.lorvetix.structuregrounding;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SGConfigTest {

    @Test
    void loaderWritesDefaultsThenReadsEditsAndRestoresOutOfRangeValues(@TempDir Path game) throws Exception {
        ModLoader.load(game, StructureGrounding.class);
        Path file = game.resolve("config/structuregrounding-common.toml");
        String written = Files.readString(file);
        assertTrue(written.contains("[structures]") && written.contains("[sgi]") && written.contains("[palette]"), written);
        assertTrue(written.contains("# KEEP, ADAPT (keep in grassy biomes) or ALWAYS."), written);
        assertEquals(SGConfig.PathMode.ADAPT, SGConfig.pathMode());
        assertEquals(3, SGConfig.sgiFillerDepth());

        // Both edits go in one write. path_mode becomes ALWAYS, which the reload must honour, and
        // max_depth becomes 9999, which the reload must turn back to -1 in SGConfig and rewrite as
        // -1 in the file.
        Files.writeString(file, written.replace("path_mode = \"ADAPT\"", "path_mode = \"ALWAYS\"")
                .replace("max_depth = -1", "max_depth = 9999"));
        ModLoader.load(game, StructureGrounding.class);
        assertEquals(SGConfig.PathMode.ALWAYS, SGConfig.pathMode());
        assertEquals(-1, SGConfig.maxDepth());
        assertTrue(Files.readString(file).contains("max_depth = -1"));
    }
}
