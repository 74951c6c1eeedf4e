/*
 * Block that hosts ItemTestTubeEntity. It stores a PHASE from 0 to 3, gives light 7 whenever PHASE
 * is above 0, and passes ticking to ItemTestTubeEntity.tick. A right-click on the server records
 * the player as the machine's operator and opens the entity's screen. When a different block
 * replaces it, the entity's contents are dropped before the base removal deletes the entity.
 */
package net.lannedor.ninshuorigins.common.block.itemtesttube;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.block.entities.ItemTestTubeEntity;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;

/**
 * DNA machine block. PHASE mirrors the stage its ItemTestTubeEntity is running (0 = idle), and the
 * block glows while a stage runs. Right-clicking opens the machine's menu.
 */
public class ItemTestTube extends BaseEntityBlock {
    /**
     * PHASE accepts 0 to 3 inclusive; setting any other value on a state throws.
     */
    public static final IntegerProperty PHASE = IntegerProperty.m_61631_("phase", 0, 3);

    public ItemTestTube() {
        // The light level is read from each state: PHASE 0 gives 0 and PHASE 1, 2 or 3 gives 7, so
        // the glow changes when the state changes, not when entity data changes.
        super(BlockBehaviour.Properties.m_284310_()
                .m_60978_(2.0F)
                .m_60955_()
                .m_60953_(state -> state.m_61143_(PHASE) > 0 ? 7 : 0));
        // A newly placed machine starts at PHASE 0 and so gives no light.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(PHASE, 0));
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed machine gets its own entity, which holds the contents and the operator.
        return new ItemTestTubeEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // The static block model is not baked, so the entity's renderer has to draw the machine.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // ItemTestTubeEntity.tick returns at once on the client, so only the server advances it.
        return BaseEntityBlock.m_152132_(type, ModBlockEntities.TEST_TUBE.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> ItemTestTubeEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) {
            // The client returns SUCCESS without touching the entity, so the operator is set and
            // the screen opened only on the server.
            return InteractionResult.SUCCESS;
        }
        // The player who opens the machine becomes its operator, whose medical level the stages use.
        if (level.m_7702_(pos) instanceof ItemTestTubeEntity machine && player instanceof ServerPlayer serverPlayer) {
            machine.setOperator(serverPlayer);
            // Passing pos makes the open request carry the block position, so the client side can
            // build its menu for the same block.
            NetworkHooks.openScreen(serverPlayer, machine, pos);
            return InteractionResult.CONSUME;
        }
        // PASS when the block entity is missing or of another type, or the player is not a
        // ServerPlayer.
        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents drop only when another block replaces this one, not on a PHASE change.
        if (!oldState.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof ItemTestTubeEntity machine) {
            // Runs before the base call, which deletes the block entity when the block changes, so
            // the container still exists and its stacks can be spilled at pos.
            Containers.m_19002_(level, pos, machine);
        }
        super.m_6810_(oldState, level, pos, newState, isMoving);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers PHASE; without it the default-state setup in the constructor would fail.
        builder.m_61104_(PHASE);
    }
}
