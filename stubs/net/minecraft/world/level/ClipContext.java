// Stand-in for Minecraft 1.20.1's ClipContext, written from this mod's calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A ray from one point to another, and which block shapes stop it. */
public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    /** getFrom / getTo */
    public Vec3 m_45702_() { return from; }

    public Vec3 m_45693_() { return to; }

    Block blockMode() { return block; }

    /** Which shape of a block stops the ray: its collision shape or its outline. */
    public enum Block { COLLIDER, OUTLINE }

    /** Which fluids stop the ray. */
    public enum Fluid { NONE }
}
