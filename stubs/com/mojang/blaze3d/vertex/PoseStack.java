// Stand-in for Minecraft 1.20.1's PoseStack, written from this mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poses = new ArrayDeque<>();

    public PoseStack() { poses.addLast(new Pose(new Matrix4f(), new Matrix3f())); }

    public void m_85836_() { Pose p = poses.getLast(); poses.addLast(new Pose(new Matrix4f(p.pose), new Matrix3f(p.normal))); }
    public void pushPose() { m_85836_(); }
    public void m_85849_() { poses.removeLast(); }
    public void popPose() { m_85849_(); }
    public Pose m_85850_() { return poses.getLast(); }

    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    public void m_252880_(float x, float y, float z) { m_85850_().pose.translate(x, y, z); }
    public void translate(float x, float y, float z) { m_252880_(x, y, z); }

    /**
     * For unequal factors the normal matrix takes 1/x, 1/y, 1/z without Minecraft's cube-root
     * rescale, so normals may not keep their length.
     */
    public void m_85841_(float x, float y, float z) {
        Pose p = m_85850_();
        p.pose.scale(x, y, z);
        if (x == y && y == z) { if (x < 0) p.normal.scale(-1f); }
        else p.normal.scale(1f / x, 1f / y, 1f / z);
    }

    public void m_252781_(Quaternionf q) { Pose p = m_85850_(); p.pose.rotate(q); p.normal.rotate(q); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        public Matrix4f m_252922_() { return pose; }
        public Matrix3f m_252943_() { return normal; }
    }
}
