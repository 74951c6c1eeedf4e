// Stand-in for Minecraft 1.20.1's Shapes, written from this mod's calls.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    /** empty / block / box */
    public static VoxelShape m_83040_() { return EMPTY; }
    public static VoxelShape m_83144_() { return BLOCK; }
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }
    /** or(a, b) / or(a, more...) */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) { return m_83124_(a, b); }
    /**
     * This only concatenates the box lists, so overlapping boxes stay separate. Minecraft's
     * Shapes.or joins them into one shape.
     */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... more) {
        List<AABB> all = new ArrayList<>(first.boxes);
        for (VoxelShape s : more) all.addAll(s.boxes);
        return new VoxelShape(all);
    }

    public interface DoubleLineConsumer {
        void m_83161_(double minX, double minY, double minZ, double maxX, double maxY, double maxZ);
    }
}
