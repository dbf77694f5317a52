/*
 * Opens a Grounding context at the start of StructureStart.placeInChunk and closes it when the
 * method returns. The opening call gets the level, structure manager, chunk position and this
 * start's structure. Grounding.begin and Grounding.end are therefore called in pairs around each
 * chunk's placement pass.
 */
package dev.lorvetix.structuregrounding.mixin;

import dev.lorvetix.structuregrounding.gen.Grounding;

import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps {@code StructureStart.placeInChunk} so that {@link Grounding} has the level, structure
 * manager, chunk and structure as context for the duration of each per-chunk placement.
 */
@Mixin(StructureStart.class)
public abstract class StructureStartMixin {
    /**
     * Shadowed accessor for this start's Structure, read on each begin so Grounding knows which
     * structure is being placed.
     */
    @Shadow
    public abstract Structure m_226861_();

    @Inject(method = "placeInChunk", at = @At("HEAD"))
    private void sg$begin(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox box,
            ChunkPos chunkPos,
            CallbackInfo ci) {
        // Only begin is guarded, so a throwable there is dropped and placement carries on without
        // a context.
        try {
            Grounding.begin(level, structureManager, chunkPos, m_226861_());
        } catch (Throwable ignored) {
            // Never break structure placement.
        }
    }

    /**
     * A RETURN injection runs only on normal returns, so end is not called if placeInChunk throws.
     */
    @Inject(method = "placeInChunk", at = @At("RETURN"))
    private void sg$end(
            WorldGenLevel level,
            StructureManager structureManager,
            ChunkGenerator generator,
            RandomSource random,
            BoundingBox box,
            ChunkPos chunkPos,
            CallbackInfo ci) {
        // Called unguarded, including after a begin that failed inside the try above.
        Grounding.end();
    }
}
