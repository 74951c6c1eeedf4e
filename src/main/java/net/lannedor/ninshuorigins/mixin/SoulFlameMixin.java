/*
 * Makes SoulFireBlock.canSurvive return true whenever the block state directly below passes
 * m_60804_ at that position. When that test fails, the vanilla canSurvive still decides, so the
 * hook only widens where the block can stay and never removes a vanilla case.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.SoulFireBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoulFireBlock.class)
public class SoulFlameMixin {

    @Inject(method = "canSurvive", at = @At("HEAD"), cancellable = true)
    private void allowSoulFireAnywhere(
            BlockState state,
            LevelReader world,
            BlockPos pos,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // Only the single block beneath pos is checked, using the world's state at that position.
        BlockPos below = pos.m_7495_();
        BlockState belowState = world.m_8055_(below);

        if (belowState.m_60804_(world, below)) {
            cir.setReturnValue(true);
        }
    }
}
