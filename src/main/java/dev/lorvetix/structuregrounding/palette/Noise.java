package dev.lorvetix.structuregrounding.palette;

/**
 * Deterministic hash-based value noise used for block variety. {@link #patch} varies
 * smoothly over horizontal cells of a few blocks; {@link #band} gives one value per
 * 2-block band of height. Both map to [0, 1).
 */
final class Noise {
    /** Cell size (blocks) of the horizontal patch noise. */
    private static final int CELL = 6;

    private Noise() {
    }

    /** Horizontal patch noise, value in [0, 1): smoothly interpolated between cell corners. */
    static double patch(int x, int z) {
        int cx = Math.floorDiv(x, CELL);
        int cz = Math.floorDiv(z, CELL);
        // floorDiv keeps negative coordinates in the right cell: x = -1 gives cx = -1, offset 5,
        // fx = smooth(5/6) ≈ 0.926.
        double fx = smooth((x - cx * CELL) / (double) CELL);
        double fz = smooth((z - cz * CELL) / (double) CELL);
        double a = hash(cx, cz);
        double b = hash(cx + 1, cz);
        double c = hash(cx, cz + 1);
        double d = hash(cx + 1, cz + 1);
        double top = a + (b - a) * fx;
        double bottom = c + (d - c) * fx;
        double v = top + (bottom - top) * fz;
        // The clamp keeps the value below 1 even under rounding, so v * total in Pick stays below
        // total.
        return Math.min(0.999999, Math.max(0.0, v));
    }

    /**
     * Vertical band noise, value in [0, 1): constant within each 2-block band of y.
     */
    static double band(int y) {
        // y = 4 and y = 5 share floorDiv 2 and so one value; y = -1 and y = -2 both map to -1.
        return hash(Math.floorDiv(y, 2), 0x5BD1E995);
    }

    private static double smooth(double t) {
        return t * t * (3.0 - 2.0 * t);
    }

    private static double hash(int a, int b) {
        long v = (a * 0x9E3779B97F4A7C15L) ^ (b * 0xC2B2AE3D27D4EB4FL);
        v ^= v >>> 33;
        v *= 0xFF51AFD7ED558CCDL;
        v ^= v >>> 33;
        v *= 0xC4CEB9FE1A85EC53L;
        v ^= v >>> 33;
        // The top 53 bits times 2^-53 give a double in [0, 1).
        return (v >>> 11) * 0x1.0p-53;
    }
}
