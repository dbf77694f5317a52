// Stand-in for Minecraft 1.20.1's BoundingBox (not the game's code): an inclusive box; the components the mod reads
// are its SRG accessors minX (m_162395_), minZ (m_162398_), maxX (m_162399_) and maxZ (m_162401_).
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int m_162395_, int minY, int m_162398_, int m_162399_, int maxY, int m_162401_) {

    public boolean intersects(BoundingBox o) {
        return m_162399_ >= o.m_162395_ && m_162395_ <= o.m_162399_ && maxY >= o.minY && minY <= o.maxY
                && m_162401_ >= o.m_162398_ && m_162398_ <= o.m_162401_;
    }

    public boolean isInside(int x, int y, int z) {
        return x >= m_162395_ && x <= m_162399_ && y >= minY && y <= maxY && z >= m_162398_ && z <= m_162401_;
    }
}
