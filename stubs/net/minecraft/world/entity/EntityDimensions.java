// Stand-in for Minecraft 1.20.1's EntityDimensions, written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.phys.AABB;

public class EntityDimensions {
    /** width, height */
    public final float f_20377_, f_20378_;

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20395_(float width, float height) { return new EntityDimensions(width, height); }

    public EntityDimensions m_20388_(float factor) { return m_20390_(factor, factor); }

    public EntityDimensions m_20390_(float widthFactor, float heightFactor) { return m_20395_(f_20377_ * widthFactor, f_20378_ * heightFactor); }

    /** The box of this size standing at (x, y, z). */
    public AABB m_20384_(double x, double y, double z) {
        double w = f_20377_ / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + f_20378_, z + w);
    }
}
