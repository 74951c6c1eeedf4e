// Stand-in for Minecraft 1.20.1's Mirror, written from this mod's calls.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation: a half turn for the directions this mirror swaps, else none. */
    public Rotation m_54846_(net.minecraft.core.Direction dir) {
        net.minecraft.core.Direction.Axis axis = dir.m_122434_();
        boolean swapped = this == LEFT_RIGHT ? axis == net.minecraft.core.Direction.Axis.Z : this == FRONT_BACK && axis == net.minecraft.core.Direction.Axis.X;
        return swapped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }

    /** mirror(rotation, count): a rotation index out of count steps (0 = south), mirrored. */
    public int m_54843_(int rotation, int count) {
        return switch (this) {
            case FRONT_BACK -> (count - rotation) % count;
            case LEFT_RIGHT -> (count / 2 - rotation + count) % count;
            default -> rotation;
        };
    }
}
