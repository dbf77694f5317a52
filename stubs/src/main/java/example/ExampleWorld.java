// The example's world (not part of the mod): plains west of x = 0 and desert east of it, with some relief and a few
// plants; the structure example:border_outpost stands across the border. Generation runs as the game's does: SGI's
// pass at SURFACE on every chunk, then the structure placed chunk by chunk at FEATURES.
package example;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ProtoChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import net.mcreator.structuregenerationimprover.TerrainConformUtil;

public final class ExampleWorld {

    /** The Y of the outpost's floor (grass_block, with a dirt_path along z = 0); dirt lies one below it. */
    public static final int FLOOR = 28;
    public static final Structure OUTPOST = new Structure();

    private static final Map<Block, Character> CHARS = Map.ofEntries(Map.entry(Blocks.AIR, '.'),
            Map.entry(Blocks.f_50440_, 'G'), Map.entry(Blocks.f_50493_, 'd'), Map.entry(Blocks.f_49992_, 's'),
            Map.entry(Blocks.f_50062_, 'S'), Map.entry(Blocks.f_50069_, '#'), Map.entry(Blocks.DIRT_PATH, '='),
            Map.entry(Blocks.COBBLESTONE, 'C'), Map.entry(Blocks.GRASS, '"'), Map.entry(Blocks.TALL_GRASS, '|'),
            Map.entry(Blocks.CACTUS, '+'), Map.entry(Blocks.BEDROCK, 'B'));

    static {
        BuiltInRegistries.STRUCTURE.register(
                ResourceKey.create(Registries.f_256944_, new ResourceLocation("example", "border_outpost")), OUTPOST);
    }

    private ExampleWorld() {
    }

    static void run() {
        WorldGenRegion level = terrain();
        StructureManager structures = new StructureManager(List.of(outpost()));
        surface(level, structures);
        List<String> before = slices(level);
        features(level, structures);
        List<String> after = slices(level);

        System.out.println("Structure example:border_outpost, x -10..9, z -4..4, floor at y " + FLOOR
                + "; plains (P) west of x = 0, desert (D) east of it.");
        System.out.println("G grass block  d dirt  s sand  S sandstone  # stone  = dirt path  C cobblestone"
                + "  \" grass  | tall grass  + cactus  . air");
        System.out.printf("%n%-40s%s%n", "before (after SURFACE)", "after (after FEATURES)");
        for (int i = 0; i < before.size(); i++) {
            System.out.printf("%-40s%s%n", before.get(i), after.get(i));
        }
    }

    /** Bedrock, stone and the biome's ground: grass over three dirt in the plains, four sand over sandstone in the desert. */
    public static WorldGenRegion terrain() {
        WorldGenRegion level = new WorldGenRegion(-3, -2, 2, 1, 0, 48, (x, z) ->
                BuiltInRegistries.BIOME.getHolderOrThrow(x < 0 ? Biomes.PLAINS : Biomes.DESERT));
        for (int x = -48; x < 48; x++) {
            for (int z = -32; z < 32; z++) {
                int h = 19 + (int) Math.round(2 * Math.sin(x / 6.0) + 1.5 * Math.cos(z / 4.0));
                int plant = Math.floorMod(x * 73 + z * 37, 13);
                for (int y = 0; y <= h + 2; y++) {
                    Block block;
                    if (y == 0) {
                        block = Blocks.BEDROCK;
                    } else if (x < 0) {
                        block = y > h ? (plant == 0 && y == h + 1 ? Blocks.GRASS : plant == 1 ? Blocks.TALL_GRASS : Blocks.AIR)
                                : y == h ? Blocks.f_50440_ : y > h - 4 ? Blocks.f_50493_ : Blocks.f_50069_;
                    } else {
                        block = y > h ? (plant == 0 ? Blocks.CACTUS : Blocks.AIR)
                                : y > h - 5 ? Blocks.f_49992_ : y > h - 13 ? Blocks.f_50062_ : Blocks.f_50069_;
                    }
                    level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 2);
                }
            }
        }
        return level;
    }

    /** The outpost: dirt under a grass_block floor with a dirt_path along z = 0, and cobblestone corner posts. */
    public static StructureStart outpost() {
        StructurePiece floor = new StructurePiece(new BoundingBox(-10, FLOOR - 1, -4, 9, FLOOR + 3, 4), (x, y, z) -> {
            if (y == FLOOR - 1) {
                return Blocks.f_50493_.m_49966_();
            }
            if (y == FLOOR) {
                return (z == 0 ? Blocks.DIRT_PATH : Blocks.f_50440_).m_49966_();
            }
            return (x == -10 || x == 9) && (z == -4 || z == 4) ? Blocks.COBBLESTONE.m_49966_() : null;
        });
        return new StructureStart(OUTPOST, List.of(floor));
    }

    /** The SURFACE step: SGI's terrain pass on every chunk. */
    public static void surface(WorldGenRegion level, StructureManager structures) {
        for (ProtoChunk chunk : level.chunks()) {
            TerrainConformUtil.applyDuringSurface(level, structures, chunk);
        }
    }

    /** The FEATURES step: each structure that reaches into a chunk is placed in that chunk's box. */
    public static void features(WorldGenRegion level, StructureManager structures) {
        for (ProtoChunk chunk : level.chunks()) {
            ChunkPos pos = chunk.m_7697_();
            BoundingBox box = new BoundingBox(pos.m_45604_(), level.m_141937_(), pos.m_45605_(), pos.m_45608_(),
                    level.m_151558_() - 1, pos.m_45609_());
            for (StructureStart start : structures.m_220477_(pos, structure -> true)) {
                start.m_226850_(level, structures, null, null, box, pos);
            }
        }
    }

    /** For z = 0 (the path) and z = 2 (the floor): rows y = 32 down to 12, x from -16 to 15, and a row naming each column's biome. */
    static List<String> slices(WorldGenRegion level) {
        List<String> rows = new ArrayList<>();
        for (int z = 0; z <= 2; z += 2) {
            rows.add("z = " + z + (z == 0 ? " (the path)" : " (the floor)"));
            for (int y = 32; y >= 12; y--) {
                StringBuilder row = new StringBuilder(String.format("%2d  ", y));
                for (int x = -16; x < 16; x++) {
                    BlockState state = level.m_8055_(new BlockPos(x, y, z));
                    row.append(CHARS.getOrDefault(state.m_60734_(), '?'));
                }
                rows.add(row.toString());
            }
            rows.add("    " + "P".repeat(16) + "D".repeat(16));
        }
        return rows;
    }
}
