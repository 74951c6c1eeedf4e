/*
 * Decorative GeckoLib block fixed to the bench press variant whose use handler passes the clicking
 * player and block position to BenchPressTrainingHandler. Shapes, facing and rendering all come
 * from DecorativeGeoBlock.
 */
package net.lannedor.ninshuorigins.common.block.benchpress;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlock;
import net.lannedor.ninshuorigins.common.block.decorative.DecorativeGeoBlockVariant;

/**
 * Bench press: right-clicking it starts a bench press training session on the server.
 */
public class BenchPressEnduranceTrainingBlock extends DecorativeGeoBlock {

    public BenchPressEnduranceTrainingBlock(BlockBehaviour.Properties properties) {
        // The variant is fixed, so callers supply only the properties.
        super(properties, DecorativeGeoBlockVariant.BENCH_PRESS_ENDURANCE_TRAINING);
    }

    /**
     * Called when a player uses the block; the returned result tells the game how the click was
     * taken.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client only reports success; the session is started on the server.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        // Any Player on the server that is not a ServerPlayer gets PASS instead of a training
        // attempt.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }
        // startTraining returning true gives CONSUME and false gives FAIL.
        return BenchPressTrainingHandler.startTraining(serverPlayer, pos) ? InteractionResult.CONSUME : InteractionResult.FAIL;
    }
}
