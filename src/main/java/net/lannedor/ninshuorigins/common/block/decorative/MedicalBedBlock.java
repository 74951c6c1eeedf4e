/*
 * Defines a two-block medical bed whose clicked cell becomes the FOOT, holding the animated block
 * entity, and whose HEAD is placed one block further from the placer. Placement checks both cells,
 * the placed-by hook writes the head, and survival and neighbour updates keep the halves paired by
 * PART and matching FACING, each needing a sturdy floor. Right-clicking either half resolves the
 * head position and hands the player to MedicalBedRestHandler, and removing the block tells that
 * handler to stop any rest at that position. Static helpers convert between head and foot
 * positions and validate a head for the handler.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.lannedor.ninshuorigins.common.block.ModBlocks;

// Two-part bed: foot/head shapes are defined facing north and rotated per facing.
public class MedicalBedBlock extends DecorativeGeoBlock {
    /**
     * Marks each cell as FOOT or HEAD; FACING is shared by both halves and must match between
     * them.
     */
    public static final EnumProperty<BedPart> PART = BlockStateProperties.f_61391_;
    /**
     * North-facing foot, built from four boxes: a mattress slab (y 3.5 to 9.875) running to the
     * south edge, a board at the north end rising to 14.71, and two legs at the north corners. The
     * south edge meets the head half.
     */
    private static final VoxelShape FOOT_COLLISION_NORTH = Shapes.m_83124_(Block.m_49796_(0.24219D, 3.5D, 0.32813D, 15.75781D, 9.875D, 16.0D),
            Block.m_49796_(0.5D, 7.71094D, 0.32813D, 15.5D, 14.71094D, 1.32813D),
            Block.m_49796_(0.5D, 0.0D, 0.32813D, 2.5D, 3.5D, 2.32813D),
            Block.m_49796_(13.5D, 0.0D, 0.32813D, 15.5D, 3.5D, 2.32813D)).m_83296_();
    /**
     * The head mirrors the foot. Its mattress starts at z 0, joining the foot's slab, and its
     * board and legs sit at the south end, with the board reaching 16.71 pixels, above the block
     * top.
     */
    private static final VoxelShape HEAD_COLLISION_NORTH = Shapes.m_83124_(Block.m_49796_(0.24219D, 3.5D, 0.0D, 15.75781D, 9.875D, 15.32813D),
            Block.m_49796_(0.5D, 7.71094D, 14.32813D, 15.5D, 16.71094D, 15.32813D),
            Block.m_49796_(0.5D, 0.0D, 13.32813D, 2.5D, 3.5D, 15.32813D),
            Block.m_49796_(13.5D, 0.0D, 13.32813D, 15.5D, 3.5D, 15.32813D)).m_83296_();
    /**
     * Each selection shape is one box spanning that half's full footprint and height, so gaps
     * between legs and boards can still be targeted.
     */
    private static final VoxelShape FOOT_SELECTION_NORTH = Block.m_49796_(0.24219D, 0.0D, 0.32813D, 15.75781D, 14.71094D, 16.0D);
    private static final VoxelShape HEAD_SELECTION_NORTH = Block.m_49796_(0.24219D, 0.0D, 0.0D, 15.75781D, 16.71094D, 15.32813D);
    private static final Map<Direction, VoxelShape> FOOT_COLLISION = createRotatedShapes(FOOT_COLLISION_NORTH);
    private static final Map<Direction, VoxelShape> HEAD_COLLISION = createRotatedShapes(HEAD_COLLISION_NORTH);
    private static final Map<Direction, VoxelShape> FOOT_SELECTION = createRotatedShapes(FOOT_SELECTION_NORTH);
    private static final Map<Direction, VoxelShape> HEAD_SELECTION = createRotatedShapes(HEAD_SELECTION_NORTH);

    public MedicalBedBlock(BlockBehaviour.Properties properties) {
        super(properties, DecorativeGeoBlockVariant.MEDICAL_BED);
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(PART, BedPart.FOOT));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // Example: a player looking north gives facing south, so the head goes one block north of
        // the clicked foot, further from the player.
        Level level = context.m_43725_();
        BlockPos footPos = context.m_8083_();
        Direction facing = context.m_8125_().m_122424_();
        BlockPos headPos = footPos.m_121945_(facing.m_122424_());

        // Placement is rejected if the head cell is outside the world border or not replaceable,
        // or if either cell lacks a sturdy floor.
        if (!level.m_6857_().m_61937_(headPos)
                || !level.m_8055_(headPos).m_60629_(context)
                || !hasFloor(level, footPos)
                || !hasFloor(level, headPos)) {
            return null;
        }

        return this.m_49966_().m_61124_(FACING, facing).m_61124_(PART, BedPart.FOOT);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // The head is one step opposite FACING from the foot, the same offset used in placement
        // and in getHeadPos.
        BlockPos headPos = pos.m_121945_(state.m_61143_(FACING).m_122424_());
        level.m_7731_(headPos, state.m_61124_(PART, BedPart.HEAD), 3);
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        // Both halves need a sturdy top face below them. With a floor, a foot always survives,
        // while a head also needs a same-facing foot at counterpartPos.
        if (!hasFloor(level, pos)) {
            return false;
        }
        if (state.m_61143_(PART) == BedPart.FOOT) {
            return true;
        }
        BlockPos counterpartPos = counterpartPos(pos, state);
        BlockState counterpart = level.m_8055_(counterpartPos);
        return counterpart.m_60713_(this)
                && counterpart.m_61143_(PART) == BedPart.FOOT
                && counterpart.m_61143_(FACING) == state.m_61143_(FACING);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // A neighbour change on the partner side keeps this state only if the neighbour is this
        // block with the other PART and the same FACING. Otherwise the half becomes air and the
        // partner then collapses in turn.
        Direction counterpartDirection = counterpartDirection(state);
        if (direction == counterpartDirection) {
            return neighborState.m_60713_(this)
                    && neighborState.m_61143_(PART) != state.m_61143_(PART)
                    && neighborState.m_61143_(FACING) == state.m_61143_(FACING)
                    ? state
                    : Blocks.f_50016_.m_49966_();
        }
        // If the floor under either half is lost, that half becomes air, and the partner check
        // then removes the other half.
        if (direction == Direction.DOWN && !hasFloor(level, pos)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Only the foot carries the block entity.
        return state.m_61143_(PART) == BedPart.FOOT ? super.m_142194_(pos, state) : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Only the foot is rendered, as an animated entity model, so the model must span both
        // cells.
        return state.m_61143_(PART) == BedPart.FOOT ? RenderShape.ENTITYBLOCK_ANIMATED : RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Outline and interaction both use the coarse selection boxes, while entities collide with
        // the detailed boxes from collisionShapes.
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
        // Pistons cannot move either half, so the pair cannot be split or shifted.
        return PushReaction.BLOCK;
    }

    // Right-clicking either half starts resting at the bed's head on the server.
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The client only reports SUCCESS, and all resting logic runs on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.CONSUME;
        }
        BlockPos headPos = getHeadPos(pos, state);
        // CONSUME when MedicalBedRestHandler accepts the rest and FAIL when it refuses, with the
        // same head position used whichever half was clicked.
        return MedicalBedRestHandler.startRest(serverPlayer, headPos) ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }

    public boolean isBed(BlockState state, BlockGetter level, BlockPos pos, Entity sleeper) {
        // Every state counts as a bed, whichever part is asked about and whoever the sleeper is.
        return true;
    }

    /**
     * The state has no occupied property (only FACING and PART), so there is nothing to record.
     */
    public void setBedOccupied(BlockState state, Level level, BlockPos pos, LivingEntity sleeper, boolean occupied) {
    }

    public Direction getBedDirection(BlockState state, LevelReader level, BlockPos pos) {
        // Example: facing south gives north, which points from the foot toward the head.
        return getRestDirection(state);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // A change of state within this same block, such as a PART or FACING update, is not
        // treated as removal. Only replacement by another block stops a rest, and only on the
        // server.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel serverLevel) {
            MedicalBedRestHandler.stopRestingAt(serverLevel, pos);
        }
        super.m_6810_(state, level, pos, newState, movedByPiston);
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        // Breaking the head also removes the foot; creative mode removes it without drops.
        if (!level.f_46443_ && state.m_61143_(PART) == BedPart.HEAD) {
            // From the head, counterpartPos steps along FACING to reach the foot.
            BlockPos footPos = counterpartPos(pos, state);
            BlockState footState = level.m_8055_(footPos);
            if (footState.m_60713_(this) && footState.m_61143_(PART) == BedPart.FOOT) {
                if (player.m_7500_()) {
                    // The foot is cleared straight to air, not destroyed, so creative breaking
                    // leaves no foot drop, and a level event carrying the foot's state id is then
                    // sent.
                    level.m_7731_(footPos, Blocks.f_50016_.m_49966_(), 35);
                    level.m_5898_(player, 2001, footPos,
                            Block.m_49956_(footState));
                } else {
                    // In survival the foot is destroyed with drops. Breaking the foot is not
                    // handled here, because the head then collapses through updateShape.
                    level.m_46953_(footPos, true, player);
                }
            }
        }
        super.m_5707_(level, pos, state, player);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, PART);
    }

    private static boolean hasFloor(LevelReader level, BlockPos pos) {
        // True only when the block below has a sturdy upward face, so half-blocks or empty space
        // below do not count.
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP);
    }

    private static Direction counterpartDirection(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        // A foot looks opposite FACING for its head, and a head looks along FACING for its foot.
        return state.m_61143_(PART) == BedPart.FOOT ? facing.m_122424_() : facing;
    }

    private static BlockPos counterpartPos(BlockPos pos, BlockState state) {
        return pos.m_121945_(counterpartDirection(state));
    }

    public static BlockPos getHeadPos(BlockPos pos, BlockState state) {
        // Returns the position unchanged for a head, otherwise one step opposite FACING. No check
        // is made that a bed is actually there.
        return state.m_61143_(PART) == BedPart.HEAD ? pos : pos.m_121945_(state.m_61143_(FACING).m_122424_());
    }

    public static BlockPos getFootPos(LevelReader level, BlockPos headPos) {
        BlockState state = level.m_8055_(headPos);
        // Any other block, or a state without PART, returns the input position unchanged, as does
        // a foot.
        if (!state.m_60713_(ModBlocks.MEDICAL_BED.get()) || !state.m_61138_(PART)) {
            return headPos;
        }
        // From a head, the foot is one step along FACING.
        return state.m_61143_(PART) == BedPart.FOOT ? headPos : headPos.m_121945_(state.m_61143_(FACING));
    }

    public static boolean isValidHead(LevelReader level, BlockPos headPos) {
        BlockState headState = level.m_8055_(headPos);
        // A position is a valid head only if it holds this bed as HEAD and a same-facing FOOT lies
        // one step along FACING.
        if (!headState.m_60713_(ModBlocks.MEDICAL_BED.get()) || headState.m_61143_(PART) != BedPart.HEAD) {
            return false;
        }
        BlockPos footPos = headPos.m_121945_(headState.m_61143_(FACING));
        BlockState footState = level.m_8055_(footPos);
        return footState.m_60713_(headState.m_60734_())
                && footState.m_61143_(PART) == BedPart.FOOT
                && footState.m_61143_(FACING) == headState.m_61143_(FACING);
    }

    public static Direction getRestDirection(BlockState state) {
        // Used for the bed direction of either half, since both share FACING.
        return state.m_61143_(FACING).m_122424_();
    }

    private static Map<Direction, VoxelShape> selectionShapes(BlockState state) {
        // Chooses the foot or head map from PART, and the caller indexes it by FACING.
        return state.m_61143_(PART) == BedPart.FOOT ? FOOT_SELECTION : HEAD_SELECTION;
    }

    private static Map<Direction, VoxelShape> collisionShapes(BlockState state) {
        return state.m_61143_(PART) == BedPart.FOOT ? FOOT_COLLISION : HEAD_COLLISION;
    }

}
