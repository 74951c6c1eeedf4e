/*
 * Wall-mounted holder block: the constructor rejects any variant whose isWallMounted() is false,
 * and placement sets FACING to the clicked face. The support check in m_7898_ and the update
 * handling in m_7417_ both look at the block one step toward facing.m_122424_().
 */
package net.lannedor.ninshuorigins.common.block.katanaholder;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class WallKatanaHolderBlock extends KatanaHolderBlock {
    public WallKatanaHolderBlock(BlockBehaviour.Properties properties, KatanaHolderVariant variant) {
        super(properties, variant);
        if (!variant.isWallMounted()) {
            throw new IllegalArgumentException("A ground holder variant cannot use wall placement behavior.");
        }
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction clickedFace = context.m_43719_();
        // Clicked faces that pass the m_122434_().m_122478_() test produce no state, so the holder
        // cannot be placed from them.
        if (clickedFace.m_122434_().m_122478_()) {
            return null;
        }

        BlockState state = this.m_49966_().m_61124_(FACING, clickedFace);
        // The built state is kept only if it passes m_60710_ at the target position; otherwise
        // null cancels placement.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        Direction facing = state.m_61143_(FACING);
        BlockPos supportPos = pos.m_121945_(facing.m_122424_());
        return level.m_8055_(supportPos).m_60783_(level, supportPos, facing);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only updates from the supporting side are checked; if support fails, the block becomes
        // the default state of Blocks.f_50016_.
        if (direction == state.m_61143_(FACING).m_122424_() && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }
}
