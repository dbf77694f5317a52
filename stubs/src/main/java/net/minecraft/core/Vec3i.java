// Stand-in for Minecraft 1.20.1's Vec3i (not the game's code): an integer position.
package net.minecraft.core;

public class Vec3i {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public Vec3i m_7494_() { return new Vec3i(x, y + 1, z); }
    public Vec3i m_7495_() { return new Vec3i(x, y - 1, z); }
}
