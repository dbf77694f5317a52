// Stand-in for Minecraft 1.20.1's BlockStateProperties (not the game's code).
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {

    /**
     * Defines only snowy; the game's class defines many more properties.
     */
    public static final BooleanProperty f_61451_ = BooleanProperty.create("snowy");

    private BlockStateProperties() {
    }
}
