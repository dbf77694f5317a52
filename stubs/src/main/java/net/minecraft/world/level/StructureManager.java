// Stand-in for Minecraft 1.20.1's StructureManager (not the game's code): the structure starts of the world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {

    private final List<StructureStart> starts;

    public StructureManager(List<StructureStart> starts) {
        this.starts = starts;
    }

    /** The starts of the structures that reach into the chunk and pass the filter. */
    public List<StructureStart> m_220477_(ChunkPos pos, Predicate<Structure> filter) {
        // Stub intersects piece boxes; the game reads the chunk's stored structure references.
        BoundingBox chunk = new BoundingBox(pos.m_45604_(), Integer.MIN_VALUE, pos.m_45605_(), pos.m_45608_(), Integer.MAX_VALUE, pos.m_45609_());
        List<StructureStart> found = new ArrayList<>();
        for (StructureStart start : starts) {
            if (filter.test(start.m_226861_()) && start.m_73602_().stream().map(StructurePiece::m_73547_).anyMatch(chunk::intersects)) {
                found.add(start);
            }
        }
        return found;
    }
}
