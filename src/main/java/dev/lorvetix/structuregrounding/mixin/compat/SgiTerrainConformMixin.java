package dev.lorvetix.structuregrounding.mixin.compat;

import dev.lorvetix.structuregrounding.gen.SgiReshaper;

import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wraps SGI's {@code TerrainConformUtil.applyDuringSurface} so that {@link SgiReshaper} is
 * active for the duration of its pass.
 *
 * <p>Pseudo-targeted and non-required: when the SGI class is missing, nothing is patched.
 */
@Pseudo
@Mixin(targets = "net.mcreator.structuregenerationimprover.TerrainConformUtil", remap = false)
public abstract class SgiTerrainConformMixin {
    /**
     * require = 0 means no match is acceptable: a missing or renamed method leaves SGI unpatched
     * instead of failing to load. The handler is static to match the static target.
     */
    @Inject(method = "applyDuringSurface", at = @At("HEAD"), remap = false, require = 0)
    private static void sg$sgiBegin(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk, CallbackInfo ci) {
        try {
            SgiReshaper.begin(level, structureManager, chunk);
        } catch (Throwable ignored) {
            // Never break SGI (or SG) over a compat shim.
        }
    }

    @Inject(method = "applyDuringSurface", at = @At("RETURN"), remap = false, require = 0)
    private static void sg$sgiEnd(WorldGenLevel level, StructureManager structureManager, ChunkAccess chunk, CallbackInfo ci) {
        // Paired with the HEAD injection; runs on every normal return of applyDuringSurface.
        SgiReshaper.end();
    }
}
