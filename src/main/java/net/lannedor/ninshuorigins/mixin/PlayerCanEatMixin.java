/*
 * Lets a player eat while their food level is under the cap that
 * PlayerEvents.getMaxHungerFromStamina returns. When canAlwaysEat is true, the result is true
 * straight away. At or above the cap, vanilla canEat decides.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.entity.player.PlayerEvents;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerCanEatMixin {

    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true)
    private void ninshuorigins$canEatPastVanillaMax(boolean canAlwaysEat, CallbackInfoReturnable<Boolean> cir) {
        Player player = (Player) (Object) this;

        if (canAlwaysEat) {
            cir.setReturnValue(true);
            return;
        }

        int maxHunger = PlayerEvents.getMaxHungerFromStamina(player);

        // For example, with food 22 and a cap of 24, eating is allowed; with food 24 it falls
        // through to vanilla.
        if (player.m_36324_().m_38702_() < maxHunger) {
            cir.setReturnValue(true);
        }
    }
}
