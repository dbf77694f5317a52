// Stand-in for Minecraft 1.20.1's BlockState (not the game's code): one canonical instance per block and property
// values, so states compare with ==. The members of BlockBehaviour.BlockStateBase and StateHolder are declared here.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public final class BlockState {

    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block other) { return block == other; }
    /**
     * Membership is looked up by the block's registry id in the tag's files; the game checks tags
     * bound to the block's holder.
     */
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(BuiltInRegistries.f_256975_.m_7981_(block)); }
    /**
     * Only plain air counts; the game's check is also true for cave air and void air.
     */
    public boolean m_60795_() { return block == Blocks.AIR; }
    public FluidState m_60819_() { return block.fluidState(); }
    public boolean m_155947_() { return block.hasBlockEntity(); }
    public boolean m_247087_() { return block.replaceable; }
    public boolean m_280296_() { return block.solid; }
    public boolean m_60710_(LevelReader level, BlockPos pos) { return block.canSurvive(this, level, pos); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!m_61138_(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + this);
        }
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        changed.put(property, value);
        return block.state(changed);
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.f_256975_.m_7981_(block) + (values.isEmpty() ? "" : values.toString());
    }
}
