package dev.lorvetix.structuregrounding.gen;

import dev.lorvetix.structuregrounding.SGTags;
import dev.lorvetix.structuregrounding.StructureGrounding;
import dev.lorvetix.structuregrounding.palette.PaletteSampler;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;

/** Thread-local recording context, shared by both integrations. */
public final class GenContext {

    /** Which integration opened the context. */
    public enum Kind { STRUCTURE, SGI }

    /**
     * Each thread holds at most one open context.
     */
    private static final ThreadLocal<GenContext> ACTIVE = new ThreadLocal<>();

    /** Last sampler built on this thread, reused while level and chunk match. */
    private static final ThreadLocal<SamplerCache> SAMPLERS = new ThreadLocal<>();

    /** Cap on recorded positions; past it the context is dropped. */
    private static final int MAX_RECORDED = 1 << 20;

    private static boolean warned;

    public final Kind kind;
    public final WorldGenLevel level;
    @Nullable
    public final StructureManager structureManager;
    public final ChunkPos chunkPos;
    /**
     * These are packed positions in a set, so repeated writes to one block are recorded once.
     */
    public final LongOpenHashSet positions = new LongOpenHashSet();

    private boolean suspended;
    @Nullable
    private PaletteSampler sampler;

    private GenContext(Kind kind, WorldGenLevel level, @Nullable StructureManager sm, ChunkPos chunkPos) {
        this.kind = kind;
        this.level = level;
        this.structureManager = sm;
        this.chunkPos = chunkPos;
    }

    public static void begin(Kind kind, WorldGenLevel level, @Nullable StructureManager sm, ChunkPos chunkPos) {
        // Any context still open on this thread is replaced and its records are discarded.
        ACTIVE.set(new GenContext(kind, level, sm, chunkPos));
    }

    /** Returns the context if it belongs to {@code kind} and clears it; null otherwise. */
    @Nullable
    public static GenContext end(Kind kind) {
        GenContext ctx = ACTIVE.get();
        // A context of the other kind stays open. This way a STRUCTURE end cannot close an SGI
        // context, and the reverse.
        if (ctx == null || ctx.kind != kind) {
            return null;
        }
        ACTIVE.remove();
        return ctx;
    }

    /** Records a block written while a context is open and not suspended. */
    public static void onChunkWrite(ChunkAccess chunk, BlockPos pos, BlockState state) {
        GenContext ctx = ACTIVE.get();
        // The context is suspended while its own changes are applied, so those writes are not
        // recorded.
        if (ctx == null || ctx.suspended) {
            return;
        }

        try {
            // At 2^20 (1,048,576) positions the context is removed from the thread. The later
            // end() then returns null, and nothing recorded is applied.
            if (ctx.positions.size() >= MAX_RECORDED) {
                ACTIVE.remove();
                return;
            }

            if (ctx.kind == Kind.SGI) {
                // SGI writes are only recorded inside the context's own chunk.
                if (!chunk.m_7697_().equals(ctx.chunkPos)) {
                    return;
                }

                // Build the sampler up front, on the first recorded SGI write.
                ctx.sampler();
                ctx.positions.add(pos.m_121878_());
            } else if (state.m_204336_(SGTags.REPLACEABLE) || state.m_204336_(SGTags.PATHS)) {
                // Structures only record replaceable or path blocks.
                ctx.positions.add(pos.m_121878_());
            }
        } catch (Throwable t) {
            // Errors here must never break world generation.
            warnOnce(t);
        }
    }

    /**
     * The sampler is built on first call, possibly taken from this thread's cache.
     */
    public PaletteSampler sampler() {
        if (sampler == null) {
            sampler = SamplerCache.get(level, structureManager, chunkPos);
        }
        return sampler;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    static void warnOnce(Throwable t) {
        if (!warned) {
            warned = true;
            StructureGrounding.LOGGER.warn("[Structure Grounding] Ignored worldgen error (logged once)", t);
        }
    }

    private static final class SamplerCache {

        /**
         * The level is held weakly so the thread-local cache does not keep a level alive.
         */
        final WeakReference<WorldGenLevel> level;
        final long chunk;
        final PaletteSampler sampler;

        SamplerCache(WorldGenLevel level, long chunk, PaletteSampler sampler) {
            this.level = new WeakReference<>(level);
            this.chunk = chunk;
            this.sampler = sampler;
        }

        static PaletteSampler get(WorldGenLevel level, @Nullable StructureManager sm, ChunkPos pos) {
            SamplerCache cached = SAMPLERS.get();
            // The cache is reused only for the same level instance and chunk. Any other chunk
            // rebuilds it and replaces the single cached entry.
            if (cached != null && cached.level.get() == level && cached.chunk == pos.m_45588_()) {
                return cached.sampler;
            }

            PaletteSampler sampler = PaletteSampler.build(level, sm, pos);
            SAMPLERS.set(new SamplerCache(level, pos.m_45588_(), sampler));
            return sampler;
        }
    }
}
