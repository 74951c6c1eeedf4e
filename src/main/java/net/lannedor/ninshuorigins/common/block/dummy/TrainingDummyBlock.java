/*
 * Placeable block for the training dummy that stores a horizontal FACING, leaves drawing to its
 * animated block entity and hands every tick to DummyEntity.tick. On the server it sends each
 * player attack to DummyEntity.hitDummy before the normal attack handling runs. FACING is the only
 * state property; it defaults to NORTH and is set when the block is placed.
 */
package net.lannedor.ninshuorigins.common.block.dummy;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.lannedor.ninshuorigins.common.block.entities.DummyEntity;
import net.lannedor.ninshuorigins.common.block.entities.ModBlockEntities;

/**
 * Training dummy. A player's hit on it is passed to its DummyEntity with the player's attack
 * damage, which shows it as a popup; the entity's tick counts the popup down.
 */
public class TrainingDummyBlock extends BaseEntityBlock {
    /**
     * Reuses the shared horizontal facing property, so FACING can only hold the four horizontal
     * directions.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public TrainingDummyBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60955_());
        // FACING is registered in m_7926_, which runs while the block is built, so setting it here
        // is allowed; the default is NORTH.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // Takes the opposite of the placer's horizontal direction, so a player looking south
        // places a dummy that faces north, back toward them.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new DummyEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // With this shape the static block model is not baked, so the block entity's renderer has
        // to draw the dummy.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The helper returns the ticker only when the requested type is DUMMY_BE and returns null
        // for any other type.
        return BaseEntityBlock.m_152132_(type, ModBlockEntities.DUMMY_BE.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> DummyEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }

    @Override
    public void m_6256_(BlockState state, Level level, BlockPos pos, Player player) {
        // Only the server records the hit, and only when the block entity at pos is a DummyEntity;
        // the attack damage attribute is cast to float before it is passed on.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof DummyEntity dummy) {
            dummy.hitDummy((float) player.m_21133_(Attributes.f_22281_), player);
        }
        // Called after the hit is recorded, so vanilla attack behaviour still runs.
        super.m_6256_(state, level, pos, player);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }
}
