// Stand-in for Minecraft 1.20.1's Vec3i, written from this mod's calls.
package net.minecraft.core;

/**
 * Only y can be set here (Minecraft also has protected setX and setZ), and toString gives [x, y,
 * z] rather than Minecraft's named x=, y=, z= form.
 */
public class Vec3i implements Comparable<Vec3i> {
    private final int x, z;
    private int y;

    public Vec3i(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }

    /** getX */
    public int m_123341_() { return x; }
    public int getX() { return m_123341_(); }
    /** getY */
    public int m_123342_() { return y; }
    public int getY() { return m_123342_(); }
    /** getZ */
    public int m_123343_() { return z; }
    public int getZ() { return m_123343_(); }

    /** setY (mutable subclasses only) */
    protected Vec3i m_142448_(int y) { this.y = y; return this; }

    /** distSqr */
    public double m_123331_(Vec3i o) {
        double dx = getX() - o.getX(), dy = getY() - o.getY(), dz = getZ() - o.getZ();
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) {
        return o instanceof Vec3i v && v.getX() == getX() && v.getY() == getY() && v.getZ() == getZ();
    }
    @Override public int hashCode() { return (getY() + getZ() * 31) * 31 + getX(); }
    @Override public int compareTo(Vec3i o) {
        if (getY() != o.getY()) return Integer.compare(getY(), o.getY());
        if (getZ() != o.getZ()) return Integer.compare(getZ(), o.getZ());
        return Integer.compare(getX(), o.getX());
    }
    @Override public String toString() { return "[" + getX() + ", " + getY() + ", " + getZ() + "]"; }
}
