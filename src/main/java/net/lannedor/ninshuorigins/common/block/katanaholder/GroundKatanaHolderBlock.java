/*
 * A katana holder that stands on the block beneath it. The constructor rejects wall-mounted
 * variants. Placement succeeds only where m_60783_ on the block below, asked about its UP face,
 * returns true. Once that survival check fails after a change below, the block turns into the
 * default state of Blocks.f_50016_.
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

public class GroundKatanaHolderBlock extends KatanaHolderBlock {
    public GroundKatanaHolderBlock(BlockBehaviour.Properties properties, KatanaHolderVariant variant) {
        super(properties, variant);

        if (variant.isWallMounted()) {
            throw new IllegalArgumentException("A wall-mounted holder variant cannot use ground placement behavior.");
        }
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext context) {
        BlockState state = m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        // Returns null instead of the state when m_60710_ fails at the target position, so the
        // placement is refused there.
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos supportPos = pos.m_7495_();
        return level.m_8055_(supportPos).m_60783_(level, supportPos, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction,
                              BlockState neighborState, LevelAccessor level,
                              BlockPos pos, BlockPos neighborPos) {
        // Only updates from the DOWN side re-run the survival check; changes on other sides fall
        // through to the parent handling unchanged.
        if (direction == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }

        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }
}
