package dev.lorvetix.structuregrounding.mixin;

import dev.lorvetix.structuregrounding.gen.GenContext;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ProtoChunk;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands every block written into a generating chunk to {@link GenContext#onChunkWrite}, which records it while a
 * structure or SGI context is open.
 */
@Mixin(ProtoChunk.class)
public abstract class ProtoChunkMixin {
    @Inject(method = "setBlockState", at = @At("HEAD"))
    private void sg$onWrite(BlockPos pos, BlockState state, boolean isMoving, CallbackInfoReturnable<BlockState> cir) {
        GenContext.onChunkWrite((ChunkAccess) (Object) this, pos, state);
    }
}
