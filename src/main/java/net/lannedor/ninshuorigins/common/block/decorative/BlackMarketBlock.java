/*
 * Implements the two-block-tall black market as a pair of states told apart by HALF, with the
 * lower half as the anchor. Placing the lower half writes an UPPER copy into the cell above.
 * Neighbor updates between the two halves turn either one into the default state of
 * Blocks.f_50016_ once its partner is gone. Only the lower half gets a block entity and an
 * animated render, and the upper half renders nothing. Collision and selection shapes come from
 * per-direction maps picked by HALF and looked up by FACING.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlackMarketBlock extends DecorativeGeoBlock {

    /**
     * Shared DoubleBlockHalf property that marks each state as the LOWER or UPPER cell of the
     * pair.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    /**
     * The lower box fills the full 16 height, and the upper box stops at 11.5625. The whole pair
     * is therefore 27.5625 tall, with the same 1 to 15 footprint on x and z.
     */
    private static final VoxelShape LOWER_COLLISION_NORTH = Block.m_49796_(1, 0, 1, 15, 16, 15);
    private static final VoxelShape UPPER_COLLISION_NORTH = Block.m_49796_(1, 0, 1, 15, 11.5625, 15);

    /**
     * The selection outline adds two boxes to the lower collision box. The second one starts at z
     * -1.183452, so it reaches past the north edge of the cell. The upper half's outline is just
     * its collision box.
     */
    private static final VoxelShape LOWER_SELECTION_NORTH = Shapes.m_83124_(
            LOWER_COLLISION_NORTH,
            Block.m_49796_(4.015625, 3.75, 0.0, 11.984375, 12.75, 1.0),
            Block.m_49796_(3.99218, 8.669049, -1.183452, 12.00782, 15.051224, 5.141039)
    ).m_83296_();
    private static final VoxelShape UPPER_SELECTION_NORTH = UPPER_COLLISION_NORTH;

    /**
     * Each north-facing shape is turned into a map keyed by Direction through createRotatedShapes.
     * The shape methods below pick the entry for the state's FACING.
     */
    private static final Map<Direction, VoxelShape> LOWER_COLLISION = createRotatedShapes(LOWER_COLLISION_NORTH);
    private static final Map<Direction, VoxelShape> UPPER_COLLISION = createRotatedShapes(UPPER_COLLISION_NORTH);
    private static final Map<Direction, VoxelShape> LOWER_SELECTION = createRotatedShapes(LOWER_SELECTION_NORTH);
    private static final Map<Direction, VoxelShape> UPPER_SELECTION = createRotatedShapes(UPPER_SELECTION_NORTH);

    public BlackMarketBlock(BlockBehaviour.Properties properties) {
        super(properties, DecorativeGeoBlockVariant.BLACK_MARKET);

        // The default state is set after the parent constructor so that FACING, which this class
        // reads from its parent, is already part of the state definition.
        this.m_49959_(f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();

        // Placement needs room for the upper half. If level.m_151558_() returns 320, then y 318
        // passes and the upper half goes at 319, while y 319 fails. The cell above must also
        // satisfy m_60629_ for this context. If either check fails, null is returned and no state
        // is produced.
        if (pos.m_123342_() < level.m_151558_() - 1 && level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            // Placement always yields the LOWER half; the UPPER half is written only in the method
            // below.
            return this.m_49966_()
                    .m_61124_(FACING, context.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }

        return null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The upper half is derived from the placed state, so it keeps the same FACING, and it is
        // written with flags 3 after the parent's handling has run.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // The upper half survives only while the cell below holds this block's LOWER half. The
        // lower half defers to the parent's rule.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        }

        return super.m_7898_(state, level, pos);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                              LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        // Each half watches only its partner's side. The lower half watches UP and the upper half
        // watches DOWN.
        Direction counterpartDirection = half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;

        // Example: a lower half at y 64 gets an update from UP. If y 65 still holds this block
        // with a different half, the state is kept. Otherwise the lower half becomes the default
        // state of Blocks.f_50016_.
        if (direction == counterpartDirection) {
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) != half
                    ? state
                    : Blocks.f_50016_.m_49966_();
        }

        // For updates from any other side, the lower half defers to the parent. The upper half
        // keeps its state as it is.
        return half == DoubleBlockHalf.LOWER
                ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos)
                : state;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the LOWER half gets a block entity, so a pair has at most one.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER
                ? super.m_142194_(pos, state)
                : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The upper half is INVISIBLE, so the model is drawn once, from the lower half's animated
        // block entity.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER
                ? RenderShape.ENTITYBLOCK_ANIMATED
                : RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // The same selection map serves both this method and the one below. Only the collision
        // shape uses the smaller collision map.
        return selectionShapes(state).get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return selectionShapes(state).get(state.m_61143_(FACING));
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return collisionShapes(state).get(state.m_61143_(FACING));
    }

    /**
     * Returning BLOCK for every state stops pistons from moving either half, so pushing cannot
     * split the pair.
     */
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // In creative mode, breaking the upper half removes the lower half without drops
        if (!level.f_46443_ && player.m_7500_() && state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            // Only a lower half that is this block and has HALF LOWER at the cell below is
            // removed. A mismatched block there is left alone.
            BlockPos lowerPos = pos.m_7495_();
            BlockState lowerState = level.m_8055_(lowerPos);

            if (lowerState.m_60713_(this) && lowerState.m_61143_(HALF) == DoubleBlockHalf.LOWER) {
                // The lower half is cleared with flags 35 instead of the 3 used at placement.
                // Level event 2001 is then sent with Block.m_49956_ of the removed lower state.
                level.m_7731_(lowerPos, Blocks.f_50016_.m_49966_(), 35);
                level.m_5898_(player, 2001, lowerPos, Block.m_49956_(lowerState));
            }
        }

        // The parent's handling runs for every state, whether or not the lower half was removed
        // first.
        super.m_5707_(level, pos, state, player);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both FACING and HALF must be registered here, because the constructor and every shape
        // lookup read them from the state.
        builder.m_61104_(new Property[]{FACING, HALF});
    }

    /**
     * Picks the map by HALF; the caller then indexes it by FACING.
     */
    private static Map<Direction, VoxelShape> selectionShapes(BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER_SELECTION : UPPER_SELECTION;
    }

    private static Map<Direction, VoxelShape> collisionShapes(BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER_COLLISION : UPPER_COLLISION;
    }

}
