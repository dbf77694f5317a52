/*
 * Builds the mod's common config spec once in a static block, in three sections (structures, sgi,
 * palette), and exposes each value through a static getter. Every getter catches any Throwable
 * from reading the value and returns a hard-coded default, for instance when the config has not
 * loaded yet. Those defaults repeat the ones given to the builder, so changing a default means
 * changing both places. The static block runs on first access to the class, such as the mod
 * constructor's registration of SPEC.
 */
package dev.lorvetix.structuregrounding;

import java.util.Collections;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common-scope settings. Every getter falls back to its default if the config cannot be read. */
public final class SGConfig {

    /** How structure-placed paths are reshaped to fit the local biome. */
    public enum PathMode { KEEP, ADAPT, ALWAYS }

    /**
     * Built last in the static block, after every value has been defined on the builder, so it
     * covers all three sections.
     */
    public static final ForgeConfigSpec SPEC;

    public static final ForgeConfigSpec.BooleanValue STRUCTURES_ENABLED;
    public static final ForgeConfigSpec.IntValue MAX_DEPTH;
    public static final ForgeConfigSpec.EnumValue<PathMode> PATH_MODE;
    public static final ForgeConfigSpec.BooleanValue CLEAR_PLANTS;
    public static final ForgeConfigSpec.BooleanValue GRAVITY_SUPPORT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_NAMESPACES;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUDED_STRUCTURES;

    public static final ForgeConfigSpec.BooleanValue SGI_ENABLED;
    public static final ForgeConfigSpec.IntValue SGI_FILLER_DEPTH;

    public static final ForgeConfigSpec.BooleanValue VARIETY;
    public static final ForgeConfigSpec.DoubleValue VARIANT_MIN_SHARE;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("structures");
        STRUCTURES_ENABLED = b.define("enabled", true);
        // Range -1 to 512. Grounding skips recorded blocks more than this many blocks below the
        // natural surface; a negative value turns the check off.
        MAX_DEPTH = b.comment("Max depth below natural surface. -1 = no limit.")
                .defineInRange("max_depth", -1, -1, 512);
        PATH_MODE = b.comment("KEEP, ADAPT (keep in grassy biomes) or ALWAYS.")
                .defineEnum("path_mode", PathMode.ADAPT);
        CLEAR_PLANTS = b.define("clear_unsupported_plants", true);
        GRAVITY_SUPPORT = b.define("gravity_support", true);
        // Entries are matched as whole strings: namespace entries against a structure id's
        // namespace, structure entries against the full id text, with no wildcards.
        EXCLUDED_NAMESPACES = b.defineList("excluded_namespaces", Collections.emptyList(), o -> o instanceof String);
        EXCLUDED_STRUCTURES = b.defineList("excluded_structures", Collections.emptyList(), o -> o instanceof String);
        b.pop();

        b.comment("Structure Generation Improver compat.").push("sgi");
        SGI_ENABLED = b.define("enabled", true);
        // Range 1 to 16. SgiReshaper uses filler material for blocks with 1 up to this many
        // covering blocks above them, and deep material below that.
        SGI_FILLER_DEPTH = b.defineInRange("filler_depth", 3, 1, 16);
        b.pop();

        b.push("palette");
        VARIETY = b.define("variety", true);
        VARIANT_MIN_SHARE = b.defineInRange("variant_min_share", 0.15D, 0.01D, 1.0D);
        b.pop();

        SPEC = b.build();
    }

    private SGConfig() {
    }

    public static boolean structuresEnabled() { return get(STRUCTURES_ENABLED, true); }
    public static int maxDepth() { return get(MAX_DEPTH, -1); }

    /**
     * The enum, double and list getters are written out in full because the private get overloads
     * handle only boolean and int values; each still falls back to the builder's default.
     */
    public static PathMode pathMode() {
        try {
            return PATH_MODE.get();
        } catch (Throwable t) {
            return PathMode.ADAPT;
        }
    }

    public static boolean clearPlants() { return get(CLEAR_PLANTS, true); }
    public static boolean gravitySupport() { return get(GRAVITY_SUPPORT, true); }
    public static boolean sgiEnabled() { return get(SGI_ENABLED, true); }
    public static int sgiFillerDepth() { return get(SGI_FILLER_DEPTH, 3); }
    public static boolean variety() { return get(VARIETY, true); }

    public static double variantMinShare() {
        try {
            return VARIANT_MIN_SHARE.get();
        } catch (Throwable t) {
            return 0.15D;
        }
    }

    /**
     * The empty fallback list is immutable, so callers may only read the result.
     */
    public static List<? extends String> excludedNamespaces() {
        try {
            return EXCLUDED_NAMESPACES.get();
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    public static List<? extends String> excludedStructures() {
        try {
            return EXCLUDED_STRUCTURES.get();
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }

    /**
     * Catching Throwable rather than Exception keeps any failure, errors included, from reaching
     * world generation.
     */
    private static boolean get(ForgeConfigSpec.BooleanValue v, boolean def) {
        try {
            return v.get();
        } catch (Throwable t) {
            return def;
        }
    }

    private static int get(ForgeConfigSpec.IntValue v, int def) {
        try {
            return v.get();
        } catch (Throwable t) {
            return def;
        }
    }
}
