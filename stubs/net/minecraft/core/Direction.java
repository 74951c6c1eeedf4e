// Stand-in for Minecraft 1.20.1's Direction, written from this mod's calls.
package net.minecraft.core;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final Vec3i normal;
    Direction(int x, int y, int z) { normal = new Vec3i(x, y, z); }

    /** getStepX / getStepY / getStepZ */
    public int m_122429_() { return normal.getX(); }
    public int m_122430_() { return normal.getY(); }
    public int m_122431_() { return normal.getZ(); }
    public int getStepX() { return m_122429_(); }
    public int getStepY() { return m_122430_(); }
    public int getStepZ() { return m_122431_(); }
    /** getNormal */
    public Vec3i m_122436_() { return normal; }
    /** get3DDataValue / from3DDataValue */
    public int m_122411_() { return ordinal(); }
    public static Direction m_122376_(int i) { return values()[Math.abs(i % 6)]; }
    /** getOpposite */
    public Direction m_122424_() { return values()[ordinal() ^ 1]; }
    /** getAxis */
    public Axis m_122434_() { return normal.getX() != 0 ? Axis.X : normal.getY() != 0 ? Axis.Y : Axis.Z; }
    /** getClockWise / getCounterClockWise (around Y) */
    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }
    public Direction m_122428_() { return m_122427_().m_122424_(); }
    /** toYRot */
    public float m_122435_() {
        // UP and DOWN give 0 here, while Minecraft gives 270 for both.
        return switch (this) { case SOUTH -> 0F; case WEST -> 90F; case NORTH -> 180F; case EAST -> 270F; default -> 0F; };
    }
    /** byName */
    public static Direction m_122402_(String name) {
        for (Direction d : values()) if (d.m_7912_().equals(name)) return d;
        return null;
    }
    /** getSerializedName */
    @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }

    public enum Axis {
        X, Y, Z;
        /** isVertical */
        public boolean m_122478_() { return this == Y; }
    }
}
