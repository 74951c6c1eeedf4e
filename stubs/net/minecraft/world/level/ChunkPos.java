// Stand-in for Minecraft 1.20.1's ChunkPos, written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** The 16x16 column a block is in. */
public class ChunkPos {
    /** x, z */
    public final int f_45578_;
    public final int f_45579_;

    public ChunkPos(int x, int z) {
        this.f_45578_ = x;
        this.f_45579_ = z;
    }

    public ChunkPos(BlockPos pos) { this(pos.getX() >> 4, pos.getZ() >> 4); }

    /** getWorldPosition: the chunk's lowest corner block at y 0 */
    public BlockPos m_45615_() { return new BlockPos(f_45578_ << 4, 0, f_45579_ << 4); }

    @Override public boolean equals(Object o) { return o instanceof ChunkPos c && c.f_45578_ == f_45578_ && c.f_45579_ == f_45579_; }

    @Override public int hashCode() { return 31 * f_45578_ + f_45579_; }

    @Override public String toString() { return "[" + f_45578_ + ", " + f_45579_ + "]"; }
}
