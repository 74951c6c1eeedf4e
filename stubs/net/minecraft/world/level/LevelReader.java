// Stand-in for Minecraft 1.20.1's LevelReader, written from this mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface LevelReader extends BlockGetter {
    default boolean m_46859_(BlockPos pos) { return getBlockState(pos).isAir(); }
}
