// Stand-in for Minecraft 1.20.1's Block (not the game's code): a block type, its canonical states, and the plain
// rules the mod reads (solid, replaceable, fluid, block entity, survival).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;

public class Block {

    public final boolean solid;
    public final boolean replaceable;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState defaultState;

    public Block(boolean solid, boolean replaceable, Property<?>... properties) {
        this.solid = solid;
        this.replaceable = replaceable;
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>(List.of(Map.of()));
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> values : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> more = new HashMap<>(values);
                    more.put(property, value);
                    next.add(more);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            states.put(values, new BlockState(this, values));
        }
        // The default state takes each property's first value (false for a boolean), while game
        // blocks may register a different default state.
        this.defaultState = states.get(combinations.get(0));
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    public BlockState state(Map<Property<?>, Comparable<?>> values) {
        return states.get(values);
    }

    public FluidState fluidState() {
        return FluidState.EMPTY;
    }

    public boolean hasBlockEntity() {
        return false;
    }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }
}
