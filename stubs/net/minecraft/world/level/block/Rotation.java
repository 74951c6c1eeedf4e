// Stand-in for Minecraft 1.20.1's Rotation, written from this mod's calls.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;

    /** rotate(Direction): turns a horizontal direction by this many quarter turns clockwise. */
    public net.minecraft.core.Direction m_55954_(net.minecraft.core.Direction dir) {
        if (dir.m_122434_().m_122478_()) return dir;
        for (int i = 0; i < ordinal(); i++) dir = dir.m_122427_();
        return dir;
    }

    /** rotate(rotation, count): a rotation index out of count steps, turned by this. */
    public int m_55949_(int rotation, int count) { return (rotation + count * ordinal() / 4) % count; }
}
