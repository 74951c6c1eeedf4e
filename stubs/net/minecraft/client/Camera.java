// Stand-in for Minecraft 1.20.1's Camera, written from this mod's calls. It keeps a position and a rotation.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;

    public Vec3 m_90583_() { return position; }

    public Quaternionf m_253121_() { return rotation; }

    /** getXRot / getYRot, in degrees */
    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }

    protected void setRotation(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.rotation.rotationYXZ(-yRot * ((float) Math.PI / 180F), xRot * ((float) Math.PI / 180F), 0.0F);
    }

    protected void setPosition(double x, double y, double z) { this.position = new Vec3(x, y, z); }

    /** getLookVector / getUpVector / getLeftVector: the unit axes +Z, +Y, +X turned by the rotation. */
    public Vector3f m_253058_() { return new Vector3f(0.0F, 0.0F, 1.0F).rotate(rotation); }

    public Vector3f m_253028_() { return new Vector3f(0.0F, 1.0F, 0.0F).rotate(rotation); }

    public Vector3f m_252775_() { return new Vector3f(1.0F, 0.0F, 0.0F).rotate(rotation); }

    /** setup: at the entity's eyes, looking its way (target of the mod's InuzukaCameraMixin). */
    public void setup(net.minecraft.world.level.BlockGetter level, net.minecraft.world.entity.Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.setRotation(entity.getYRot(), entity.getXRot());
        this.setPosition(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    /** Moves along the look, up and left axes. */
    protected void move(double forward, double up, double left) {
        Vector3f offset = new Vector3f((float) left, (float) up, (float) forward).rotate(this.rotation);
        this.setPosition(position.f_82479_ + offset.x, position.f_82480_ + offset.y, position.f_82481_ + offset.z);
    }
}
