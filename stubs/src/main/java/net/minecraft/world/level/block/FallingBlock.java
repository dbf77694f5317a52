// Stand-in for Minecraft 1.20.1's FallingBlock (not the game's code): sand, red sand, gravel.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {

    public FallingBlock() {
        super(true, false);
    }

    /** Whether a falling block would drop into this state: air, fluid or a replaceable block. */
    public static boolean m_53241_(BlockState state) {
        return state.m_60795_() || !state.m_60819_().m_76178_() || state.m_247087_();
    }
}
