// Stand-in for Minecraft 1.20.1's Transformation, written from this mod's calls.
package com.mojang.math;

import org.joml.Matrix4f;

public final class Transformation {
    private static final Transformation IDENTITY = new Transformation(new Matrix4f());
    private final Matrix4f matrix;

    public Transformation(Matrix4f matrix) { this.matrix = matrix == null ? new Matrix4f() : new Matrix4f(matrix); }

    public static Transformation m_121093_() { return IDENTITY; }
}
