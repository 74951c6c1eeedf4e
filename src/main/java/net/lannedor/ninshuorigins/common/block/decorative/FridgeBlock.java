/*
 * Defines a two-block-tall decorative fridge whose lower half owns the animated block entity and
 * rendering, while the upper half is an invisible partner that only supplies shape. Placement
 * returns the lower state, then the placed-by hook writes the upper half above it. Each half
 * watches the other through the neighbour-update hook and turns to air when its partner is gone.
 * Shape queries pick the lower or upper map by HALF and index it by FACING, and the handle appears
 * only in the selection shapes.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

// Two-block-tall fridge: shapes are defined facing north (cabinet plus handle) and rotated per facing.
public class FridgeBlock extends DecorativeGeoBlock {
    /**
     * Splits the fridge into a LOWER and an UPPER block; it is registered in the state definition
     * alongside FACING.
     */
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;
    /**
     * Box in pixel units (0 to 16) that covers the whole cell except the front strip from z 0 to
     * 1, where the handle sits.
     */
    private static final VoxelShape LOWER_COLLISION_NORTH = Block.m_49796_(0.0D, 0.0D, 1.0D, 16.0D, 16.0D, 16.0D);
    /**
     * The cabinet continues through the top block, so the upper collision box is identical to the
     * lower one.
     */
    private static final VoxelShape UPPER_COLLISION_NORTH = LOWER_COLLISION_NORTH;
    /**
     * Adds the lower handle segment, from y 10.75 to the top of the block, to the body in the
     * front strip (x 1.5 to 2.5, z 0 to 1).
     */
    private static final VoxelShape LOWER_SELECTION_NORTH = Shapes.m_83110_(LOWER_COLLISION_NORTH, Block.m_49796_(1.5D, 10.75D, 0.0D, 2.5D, 16.0D, 1.0D)).m_83296_();
    /**
     * The upper handle continues from y 0 to 4.75, which joins the lower segment ending at 16,
     * then resumes from 5.25 to 13.25, leaving a half-pixel gap.
     */
    private static final VoxelShape UPPER_SELECTION_NORTH = Shapes.m_83124_(UPPER_COLLISION_NORTH,
            Block.m_49796_(1.5D, 0.0D, 0.0D, 2.5D, 4.75D, 1.0D), Block.m_49796_(1.5D, 5.25D, 0.0D, 2.5D, 13.25D, 1.0D)).m_83296_();
    /**
     * The four maps are built once from the north-facing shapes, so shape queries are only a
     * lookup by FACING.
     */
    private static final Map<Direction, VoxelShape> LOWER_COLLISION = createRotatedShapes(LOWER_COLLISION_NORTH);
    private static final Map<Direction, VoxelShape> UPPER_COLLISION = createRotatedShapes(UPPER_COLLISION_NORTH);
    private static final Map<Direction, VoxelShape> LOWER_SELECTION = createRotatedShapes(LOWER_SELECTION_NORTH);
    private static final Map<Direction, VoxelShape> UPPER_SELECTION = createRotatedShapes(UPPER_SELECTION_NORTH);

    public FridgeBlock(BlockBehaviour.Properties properties) {
        super(properties, DecorativeGeoBlockVariant.FRIDGE);
        // The default is a north-facing lower half; placement overrides FACING.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        // Placement is allowed only when the clicked cell is below the top buildable row, leaving
        // room for the upper half, and the cell above is replaceable. FACING is set to the
        // opposite of the context's horizontal direction. Returning null cancels the placement.
        return pos.m_123342_() < level.m_151558_() - 1 && level.m_8055_(pos.m_7494_()).m_60629_(context)
                ? this.m_49966_()
                    .m_61124_(FACING, context.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER)
                : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Writes the upper half directly above, copying FACING from the placed lower state. A
        // fridge placed by any route that skips this hook would have no upper half.
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // An upper half survives only on top of this block's lower half, while the lower half uses
        // the inherited survival rule.
        if (state.m_61143_(HALF) == DoubleBlockHalf.UPPER) {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        } else {
            return super.m_7898_(state, level, pos);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        Direction counterpartDirection = half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN;
        if (direction == counterpartDirection) {
            // A change in the partner's direction keeps this state only if the neighbour is this
            // block with the other HALF. Otherwise it becomes air, so breaking either half removes
            // both.
            return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) != half ? state : Blocks.f_50016_.m_49966_();
        } else {
            // Only the lower half defers other neighbour changes to the superclass. The upper half
            // ignores them, because its survival depends only on the block below.
            return half == DoubleBlockHalf.LOWER ? super.m_7417_(state, direction, neighborState, level, pos, neighborPos) : state;
        }
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the lower half gets a block entity, so a fridge has one animated entity, not two.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? super.m_142194_(pos, state) : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The upper half is invisible because the lower half's animated renderer draws the full
        // two-block model.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline and interaction both use the selection maps, so the handle can be targeted even
        // though it does not block movement.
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

    public PushReaction getPistonPushReaction(BlockState state) {
        // Pistons cannot push either half, so they can never separate the two blocks.
        return PushReaction.BLOCK;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING and HALF must be registered here, because setting a state property that was never
        // registered throws.
        builder.m_61104_(FACING, HALF);
    }

    private static Map<Direction, VoxelShape> selectionShapes(BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER_SELECTION : UPPER_SELECTION;
    }

    /**
     * Collision counterpart of selectionShapes; it differs only in leaving out the handle.
     */
    private static Map<Direction, VoxelShape> collisionShapes(BlockState state) {
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER ? LOWER_COLLISION : UPPER_COLLISION;
    }
}
