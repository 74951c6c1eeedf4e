// Stand-in for Minecraft 1.20.1's WorldBorder, written from this mod's calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The default border: a square of side 59999968 around 0,0. */
public class WorldBorder {
    private final double half = 29999984.0D;

    public boolean m_61937_(BlockPos pos) { return m_156093_(pos.getX(), pos.getZ()) && m_156093_(pos.getX() + 1, pos.getZ() + 1); }

    public boolean m_156093_(double x, double z) { return x >= -half && x <= half && z >= -half && z <= half; }

    public boolean m_61935_(AABB box) {
        return box.f_82291_ > -half && box.f_82288_ < half && box.f_82293_ > -half && box.f_82290_ < half;
    }

    /** getCollisionShape: the inside of the border, full height. */
    public VoxelShape m_61946_() {
        return Shapes.m_83048_(-half, Double.NEGATIVE_INFINITY, -half, half, Double.POSITIVE_INFINITY, half);
    }
}
