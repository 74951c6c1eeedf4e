/*
 * Forces onGround to return true for a player when the capability flag ChakraControl is true and
 * m_203441_ returns true for the fluid state taken from m_146900_(). In every other case, and for
 * any entity that is not a Player, vanilla onGround decides. Because the hook runs at the head and
 * cancels, the vanilla check is skipped whenever it fires.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class OnGroundMixin {

    @Inject(method = "onGround", at = @At("HEAD"), cancellable = true)
    private void overrideIsOnGround(CallbackInfoReturnable<Boolean> cir) {
        if((Object) this instanceof Player player) {

            // The result is used without a null check, and the Boolean cast unboxes, so the
            // player's variables and their ChakraControl entry must exist.
            var vars = CapabilityUtils.getPlayerVariables(player);

            boolean chakraControlActive =
                    (boolean) vars.getData(
                            "ChakraControl",
                            Boolean.class.getName()
                    );

            boolean isStanding =
                    player.m_203441_(
                            player.m_146900_().m_60819_()
                    );

            // Both conditions must hold; otherwise vanilla decides.
            if(chakraControlActive && isStanding) {
                cir.setReturnValue(true);
            }
        }
    }
}
