/*
 * Invisible powerline block that creates a PowerlinesBlockEntity for each position. The block
 * itself supplies only shapes: a thin post from m_5940_ and a larger box from m_5939_ and m_7947_.
 */
package net.lannedor.ninshuorigins.common.block.powerlines;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.PowerlinesBlockEntity;

public class PowerlinesBlock extends Block implements EntityBlock {
    /**
     * Spans the full x width and z from 6 to 16, and rises 80 pixels, five block heights, so it
     * reaches far above its own cell.
     */
    private static final VoxelShape FULL_CUBE =
            Block.m_49796_(0, 0, 6.0, 16, 80, 16.0);

    /**
     * A 4 × 4 pixel post centred at x and z 8, also 80 pixels tall.
     */
    private static final VoxelShape OUTLINE =
            Block.m_49796_(6, 0, 6, 10, 80, 10);

    public PowerlinesBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60955_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PowerlinesBlockEntity(pos, state);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return OUTLINE;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return FULL_CUBE;
    }

    @Override
    public VoxelShape m_7947_(BlockState state, BlockGetter level, BlockPos pos) {
        return FULL_CUBE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // INVISIBLE means no block model is drawn for this state.
        return RenderShape.INVISIBLE;
    }
}
