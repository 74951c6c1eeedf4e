/*
 * Small floor-standing pumpkin block drawn through an animated MiniPumpkinBlockEntity. ROTATION
 * stores one of eight 45-degree orientations, set at placement through ANGLE_8 and remapped by the
 * rotate and mirror overrides, while isDiagonal picks between the square and widened shapes. It
 * needs an UP face below to rest on and turns into the default state of Blocks.f_50016_ when that
 * check fails after an update from below. Its MiniPumpkinVariant is fixed per block instance and
 * read through getVariant.
 */
package net.lannedor.ninshuorigins.common.block.minipumpkin;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.SegmentedAnglePrecision;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.entities.MiniPumpkinBlockEntity;

public class MiniPumpkinBlock extends BaseEntityBlock {
    public static final IntegerProperty ROTATION = IntegerProperty.m_61631_("rotation", 0, 7);
    /**
     * Three bits of precision give 2^3 = 8 segments, matching ROTATION's range of 0 to 7.
     */
    private static final SegmentedAnglePrecision ANGLE_8 = new SegmentedAnglePrecision(3);

    private static final VoxelShape COLLISION_CARDINAL = Block.m_49796_(5.5D, 0.0D, 5.5D, 10.5D, 4.15625D, 10.5D);
    /**
     * The diagonal boxes bound the cardinal 5-pixel square turned 45 degrees: 5 × √2 ≈ 7.071, so 8
     * − 3.5356 = 4.4644 and 8 + 3.5356 = 11.5356.
     */
    private static final VoxelShape COLLISION_DIAGONAL = Block.m_49796_(4.4644D, 0.0D, 4.4644D, 11.5356D, 4.15625D, 11.5356D);
    /**
     * Selection shapes add a narrower piece from 4.15625 to 6.65625 pixels high on top of the
     * body; the collision boxes leave that piece out.
     */
    private static final VoxelShape SELECTION_CARDINAL = Shapes.m_83110_(
            Block.m_49796_(5.5D, 0.0D, 5.4375D, 10.5D, 4.15625D, 10.5D),
            Block.m_49796_(6.5D, 4.15625D, 6.5D, 9.5D, 6.65625D, 9.5D)
    ).m_83296_();
    private static final VoxelShape SELECTION_DIAGONAL = Shapes.m_83110_(
            Block.m_49796_(4.4375D, 0.0D, 4.4375D, 11.5625D, 4.15625D, 11.5625D),
            Block.m_49796_(5.875D, 4.15625D, 5.875D, 10.125D, 6.65625D, 10.125D)
    ).m_83296_();

    private final MiniPumpkinVariant variant;

    public MiniPumpkinBlock(BlockBehaviour.Properties properties, MiniPumpkinVariant variant) {
        super(properties);
        this.variant = variant;
        // The default state starts at ROTATION 0, a cardinal orientation.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(ROTATION, 0));
    }

    public MiniPumpkinVariant getVariant() {
        return this.variant;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The context's m_7074_() value is quantised by ANGLE_8 into one of the eight ROTATION
        // steps.
        return this.m_49966_().m_61124_(ROTATION, ANGLE_8.m_264419_(context.m_7074_()));
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos support = pos.m_7495_();
        // Support is the block directly below, tested on its UP face.
        return level.m_8055_(support).m_60783_(level, support, Direction.UP);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only updates from below can remove it; a failed support check replaces it with the
        // default state of Blocks.f_50016_.
        if (direction == Direction.DOWN && !state.m_60710_(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new MiniPumpkinBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Passing 8 keeps the result within ROTATION's eight steps.
        return state.m_61124_(ROTATION, rotation.m_55949_(state.m_61143_(ROTATION), 8));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring uses the same 8-step count as rotation.
        return state.m_61124_(ROTATION, mirror.m_54843_(state.m_61143_(ROTATION), 8));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(ROTATION);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Both of these shape methods return the selection shapes, chosen by isDiagonal.
        return isDiagonal(state) ? SELECTION_DIAGONAL : SELECTION_CARDINAL;
    }

    @Override
    public VoxelShape m_6079_(BlockState state, BlockGetter level, BlockPos pos) {
        return isDiagonal(state) ? SELECTION_DIAGONAL : SELECTION_CARDINAL;
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Collision uses the body-only boxes, so the upper piece has no collision box.
        return isDiagonal(state) ? COLLISION_DIAGONAL : COLLISION_CARDINAL;
    }

    @Override
    public VoxelShape m_7952_(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.m_83040_();
    }

    // Odd rotation values are the 45-degree (diagonal) orientations.
    private static boolean isDiagonal(BlockState state) {
        // Example: ROTATION 3 gives 3 & 1 = 1, which is diagonal; ROTATION 4 gives 0, which is
        // cardinal.
        return (state.m_61143_(ROTATION) & 1) == 1;
    }
}
