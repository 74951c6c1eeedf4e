// Stand-in for Minecraft 1.20.1's BlockGetter, written from this mod's calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    BlockState m_8055_(BlockPos pos);

    default BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }

    @Nullable
    BlockEntity m_7702_(BlockPos pos);

    /**
     * This stub reads the fluid from the block state; Minecraft's BlockGetter leaves this method
     * abstract.
     */
    default FluidState m_6425_(BlockPos pos) { return getBlockState(pos).m_60819_(); }
}
