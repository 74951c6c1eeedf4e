// Stand-in for Minecraft 1.20.1's SegmentedAnglePrecision, written from this mod's calls.
package net.minecraft.util;

public class SegmentedAnglePrecision {
    private final int segments;
    public SegmentedAnglePrecision(int bits) { this.segments = 1 << bits; }

    /** fromDegrees: the segment (0 .. segments-1) nearest the angle */
    public int m_264419_(float degrees) { return Math.floorMod(Math.round(degrees * segments / 360.0F), segments); }
}
