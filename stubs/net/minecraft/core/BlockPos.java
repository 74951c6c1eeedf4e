// Stand-in for Minecraft 1.20.1's BlockPos, written from this mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.getX(), v.getY(), v.getZ()); }

    /** containing(x, y, z) */
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }
    /** containing(Position) */
    public static BlockPos m_274446_(Vec3 p) { return m_274561_(p.f_82479_, p.f_82480_, p.f_82481_); }
    public static BlockPos containing(Vec3 p) { return m_274446_(p); }

    /** asLong / of(long): 26 bits x, 26 bits z, 12 bits y */
    public long m_121878_() {
        return ((long) getX() & 0x3FFFFFFL) << 38 | ((long) getZ() & 0x3FFFFFFL) << 12 | ((long) getY() & 0xFFFL);
    }
    public static BlockPos m_122022_(long v) {
        return new BlockPos((int) (v >> 38), (int) (v << 52 >> 52), (int) (v << 26 >> 38));
    }

    /** offset */
    public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz); }
    /** offset(Vec3i) */
    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.getX(), v.getY(), v.getZ()); }
    /** relative(dir, n) */
    public BlockPos m_5484_(Direction d, int n) { return m_7918_(d.getStepX() * n, d.getStepY() * n, d.getStepZ() * n); }
    /** relative(dir) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    /** above / above(n) / below / below(n) */
    public BlockPos m_7494_() { return m_6630_(1); }
    public BlockPos above() { return m_7494_(); }
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    public BlockPos m_7495_() { return m_6625_(1); }
    public BlockPos below() { return m_7495_(); }
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    /** north / south / west / east */
    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }
    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }
    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }
    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }
    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** betweenClosed(a, b): every position of the box, each its own immutable BlockPos */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return () -> m_121886_(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()), Math.min(a.getZ(), b.getZ()),
                Math.max(a.getX(), b.getX()), Math.max(a.getY(), b.getY()), Math.max(a.getZ(), b.getZ())).iterator();
    }
    /** betweenClosedStream(x0, y0, z0, x1, y1, z1) */
    public static Stream<BlockPos> m_121886_(int x0, int y0, int z0, int x1, int y1, int z1) {
        List<BlockPos> all = new ArrayList<>();
        // This stub builds every position up front, while Minecraft generates them lazily through
        // one reused mutable position.
        for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) for (int x = x0; x <= x1; x++) all.add(new BlockPos(x, y, z));
        return all.stream();
    }

    /**
     * A zero offset or relative move returns this mutable position itself here, while Minecraft's
     * MutableBlockPos hands back an immutable copy.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        /** setY */
        @Override public MutableBlockPos m_142448_(int y) { super.m_142448_(y); return this; }
        @Override public BlockPos m_7949_() { return new BlockPos(this); }
    }
}
