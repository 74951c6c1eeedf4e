/*
 * Defines the armor table block, which is backed by an ArmorTableBlockEntity at each position. Its
 * model, offset and shapes come from DecorativeGeoBlockVariant.ARMOR_TABLE, which is passed to
 * DecorativeGeoBlock. On the server, interacting with it opens the block entity's screen through
 * Forge's NetworkHooks. When the position stops holding this block, the block entity's contents
 * are handed to Containers.m_19002_ before the parent's removal logic runs.
 */
package net.lannedor.ninshuorigins.common.block.decorative;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.block.entities.ArmorTableBlockEntity;

public class ArmorTableBlock extends DecorativeGeoBlock {

    public ArmorTableBlock(BlockBehaviour.Properties properties) {
        super(properties, DecorativeGeoBlockVariant.ARMOR_TABLE);
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ArmorTableBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When level.f_46443_ is set, this returns SUCCESS at once without reading the block
        // entity, so a screen can only be opened from the branch below.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);

        // Both checks must pass: the position must still hold an ArmorTableBlockEntity and the
        // player must be a ServerPlayer. If either fails, the result is PASS instead of CONSUME.
        if (blockEntity instanceof ArmorTableBlockEntity armorTable && player instanceof ServerPlayer serverPlayer) {
            // The table itself is the screen provider, and its position is sent along with the
            // open request.
            NetworkHooks.openScreen(serverPlayer, armorTable, pos);
            return InteractionResult.CONSUME;
        }

        return InteractionResult.PASS;
    }

    @Override
    public void m_6810_(BlockState oldState, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents are handed off only when oldState.m_60713_ fails for the new state's block. A
        // state change that keeps the same block skips this step.
        if (!oldState.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ArmorTableBlockEntity armorTable) {
                Containers.m_19002_(level, pos, armorTable);
            }
        }

        // The parent call comes after the hand-off, so the block entity is still readable at pos
        // while its contents are passed on.
        super.m_6810_(oldState, level, pos, newState, isMoving);
    }

}
