// Stand-in for Minecraft 1.20.1's Blocks (not the game's code): the blocks the mod, its tags and the example use.
// Fields the mod names keep their SRG names; the others use Mojang's.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;

public final class Blocks {

    public static final Block AIR = register("air", new Block(false, true));
    /**
     * This water has no level property and always reports FluidState.WATER, while the game's water
     * block derives its fluid state from a level.
     */
    public static final Block WATER = register("water", new Block(false, true) {
        @Override
        public FluidState fluidState() {
            return FluidState.WATER;
        }
    });
    public static final Block f_50069_ = register("stone", solid());
    public static final Block DEEPSLATE = register("deepslate", solid());
    public static final Block BEDROCK = register("bedrock", solid());
    public static final Block f_50440_ = register("grass_block", snowy());
    public static final Block f_50493_ = register("dirt", solid());
    public static final Block COARSE_DIRT = register("coarse_dirt", solid());
    public static final Block f_50599_ = register("podzol", snowy());
    public static final Block f_50195_ = register("mycelium", snowy());
    public static final Block f_220864_ = register("mud", solid());
    public static final Block DIRT_PATH = register("dirt_path", solid());
    /**
     * Sand, red sand and gravel never fall here; the game schedules unsupported falling blocks to
     * drop.
     */
    public static final Block f_49992_ = register("sand", new FallingBlock());
    public static final Block f_49993_ = register("red_sand", new FallingBlock());
    public static final Block GRAVEL = register("gravel", new FallingBlock());
    public static final Block CLAY = register("clay", solid());
    public static final Block f_50062_ = register("sandstone", solid());
    public static final Block f_50394_ = register("red_sandstone", solid());
    public static final Block f_50352_ = register("terracotta", solid());
    public static final Block f_50125_ = register("snow", new Block(false, true));
    public static final Block f_50127_ = register("snow_block", solid());
    public static final Block f_152499_ = register("powder_snow", solid());
    public static final Block GRASS = register("grass", new BushBlock());
    public static final Block TALL_GRASS = register("tall_grass", new DoublePlantBlock());
    public static final Block SUGAR_CANE = register("sugar_cane", new SugarCaneBlock());
    public static final Block CACTUS = register("cactus", new CactusBlock());
    public static final Block COBBLESTONE = register("cobblestone", solid());
    /**
     * The chest here has no properties, while the game's chest has facing, type and waterlogged.
     */
    public static final Block CHEST = register("chest", new Block(true, false) {
        @Override
        public boolean hasBlockEntity() {
            return true;
        }
    });

    private Blocks() {
    }

    private static Block solid() {
        return new Block(true, false);
    }

    private static Block snowy() {
        return new Block(true, false, BlockStateProperties.f_61451_);
    }

    private static Block register(String id, Block block) {
        BuiltInRegistries.f_256975_.register(ResourceKey.create(Registries.f_256747_, new ResourceLocation("minecraft", id)), block);
        return block;
    }
}
