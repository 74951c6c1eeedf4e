// Stand-in for Minecraft 1.20.1's MatrixUtil, written from this mod's calls.
package com.mojang.math;

import org.joml.Matrix4f;

public class MatrixUtil {
    /** mulComponentWise: every entry of the matrix times the factor. */
    public static void m_253023_(Matrix4f matrix, float factor) {
        matrix.set(matrix.m00() * factor, matrix.m01() * factor, matrix.m02() * factor, matrix.m03() * factor,
                matrix.m10() * factor, matrix.m11() * factor, matrix.m12() * factor, matrix.m13() * factor,
                matrix.m20() * factor, matrix.m21() * factor, matrix.m22() * factor, matrix.m23() * factor,
                matrix.m30() * factor, matrix.m31() * factor, matrix.m32() * factor, matrix.m33() * factor);
    }
}
