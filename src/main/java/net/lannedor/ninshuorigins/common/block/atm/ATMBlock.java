/*
 * Two-block-tall ATM block. Placing the lower half also places an upper half above it, and each
 * half turns to air when its partner is gone. Only the lower half owns an ATMBlockEntity, and
 * right-clicking either half opens that entity's menu on the server. A player breaking one half
 * destroys the other without drops, and FACING follows rotation and mirroring.
 */
package net.lannedor.ninshuorigins.common.block.atm;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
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
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.block.entities.ATMBlockEntity;

import org.jetbrains.annotations.Nullable;

public class ATMBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final EnumProperty<DoubleBlockHalf> HALF = BlockStateProperties.f_61401_;

    public ATMBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_60955_());

        // Default state is a north-facing lower half; placement overrides the facing.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(HALF, DoubleBlockHalf.LOWER));
    }

    @Override
    public boolean m_7923_(BlockState state) {
        return true;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter reader, BlockPos pos) {
        return true;
    }

    @Override
    public VoxelShape m_5909_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // An empty shape is returned here for every state.
        return Shapes.m_83040_();
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public PushReaction getPistonPushReaction(BlockState state) {
        return PushReaction.BLOCK;
    }

    // ===== PLACEMENT =====

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();

        // Placement is refused (null) when there is no row above inside the height limit or the
        // block above can't be replaced by this placement; for example, with a limit of 320, y=318
        // passes (318 < 319) but y=319 fails.
        if (pos.m_123342_() < level.m_151558_() - 1 &&
            level.m_8055_(pos.m_7494_()).m_60629_(context)) {
            // The opposite of the placer's horizontal direction is used, so the front faces the
            // player.
            return this.m_49966_()
                    .m_61124_(FACING, context.m_8125_().m_122424_())
                    .m_61124_(HALF, DoubleBlockHalf.LOWER);
        }
        return null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Coloca o bloco superior
        level.m_7731_(pos.m_7494_(), state.m_61124_(HALF, DoubleBlockHalf.UPPER), 3);
        // Flag 3 on the upper-half set call sends the change to clients and updates neighbours;
        // the parent call runs only after the upper half exists.
        super.m_6402_(level, pos, state, placer, stack);
    }

    // ===== DOUBLE BLOCK LOGIC =====

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        DoubleBlockHalf half = state.m_61143_(HALF);

        // A lower half defers to the parent check plus the block above, while an upper half
        // survives only on top of this block's LOWER half.
        if (half == DoubleBlockHalf.LOWER) {
            return super.m_7898_(state, level, pos) && level.m_8055_(pos.m_7494_()).m_247087_();
        } else {
            BlockState below = level.m_8055_(pos.m_7495_());
            return below.m_60713_(this) && below.m_61143_(HALF) == DoubleBlockHalf.LOWER;
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        DoubleBlockHalf half = state.m_61143_(HALF);

        // Only vertical neighbour changes are checked: a half whose partner above or below is no
        // longer the matching ATM half becomes air, and horizontal changes go to the parent.
        if (direction.m_122434_() == Direction.Axis.Y) {
            if (half == DoubleBlockHalf.LOWER && direction == Direction.UP) {
                return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) == DoubleBlockHalf.UPPER
                        ? state : Blocks.f_50016_.m_49966_();
            } else if (half == DoubleBlockHalf.UPPER && direction == Direction.DOWN) {
                return neighborState.m_60713_(this) && neighborState.m_61143_(HALF) == DoubleBlockHalf.LOWER
                        ? state : Blocks.f_50016_.m_49966_();
            }
        }

        return super.m_7417_(state, direction, neighborState, level, pos, neighborPos);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The client reports success without doing anything; the server does the real work.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        // A click on the upper half is redirected to the block below, because only the lower half
        // has a block entity.
        BlockPos mainPos = state.m_61143_(HALF) == DoubleBlockHalf.UPPER ? pos.m_7495_() : pos;
        BlockEntity be = level.m_7702_(mainPos);

        if (be instanceof ATMBlockEntity atm && player instanceof ServerPlayer serverPlayer) {
            // mainPos is passed along so the menu knows which lower-half position it belongs to.
            NetworkHooks.openScreen(serverPlayer, atm, mainPos);
        }

        // CONSUME is returned even when no block entity was found or the player is not a server
        // player.
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        DoubleBlockHalf half = state.m_61143_(HALF);
        BlockPos otherPos = half == DoubleBlockHalf.LOWER ? pos.m_7494_() : pos.m_7495_();
        BlockState otherState = level.m_8055_(otherPos);

        // The partner is destroyed only if it is this block with the opposite half, and with no
        // drop, so one break never yields two items.
        if (otherState.m_60713_(this) && otherState.m_61143_(HALF) != half) {
            level.m_46961_(otherPos, false);
        }

        super.m_5707_(level, pos, state, player);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING is rotated; HALF is left unchanged.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // The upper half returns null, so there is exactly one block entity per ATM, at the lower
        // position.
        return state.m_61143_(HALF) == DoubleBlockHalf.LOWER
                ? new ATMBlockEntity(pos, state)
                : null;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here for the default state and placement calls to set
        // them.
        builder.m_61104_(FACING, HALF);
    }
}
