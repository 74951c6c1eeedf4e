// Stand-in for playerAnimator's Vec3f, written from this mod's calls.
package dev.kosmx.playerAnim.core.util;

public class Vec3f {
    private final float x, y, z;

    public Vec3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getX() {
        return this.x;
    }

    public float getY() {
        return this.y;
    }

    public float getZ() {
        return this.z;
    }
}
