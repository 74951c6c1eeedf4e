/*
 * Hooks both swing overloads of LivingEntity so they behave alike through two shared helpers. A
 * swing by a player whose Downed flag is true is cancelled at the head. Otherwise, when f_46443_
 * is true on the entity's level, a LocalPlayer holding a SwordItem without the
 * NO_SWORD_PLAYER_ANIMATION tag triggers one of two named animations through PlayerAnimator. The
 * vanilla swing still runs after the animation starts.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.lannedor.ninshuorigins.client.entity.player.PlayerAnimator;
import net.lannedor.ninshuorigins.common.tags.ModItemTags;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class SwordSwingMixin {

    /**
     * The full descriptors select each overload; without them the name alone would not tell the
     * two apart.
     */
    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;)V", at = @At("HEAD"), cancellable = true)
    private void ninshu$swing1(InteractionHand hand, CallbackInfo ci) {
        // Cancelling at the head stops the whole vanilla swing, so no animation is triggered
        // either.
        if (ninshu$isDowned((LivingEntity)(Object)this)) { ci.cancel(); return; }
        ninshu$trigger((LivingEntity)(Object)this, hand);
    }

    @Inject(method = "swing(Lnet/minecraft/world/InteractionHand;Z)V", at = @At("HEAD"), cancellable = true)
    private void ninshu$swing2(InteractionHand hand, boolean fromServer, CallbackInfo ci) {
        if (ninshu$isDowned((LivingEntity)(Object)this)) { ci.cancel(); return; }
        ninshu$trigger((LivingEntity)(Object)this, hand);
    }

    /**
     * An entity that is not a player never counts as downed. Boolean.TRUE.equals treats a null
     * stored value as false, but getPlayerVariables itself must return non-null.
     */
    private static boolean ninshu$isDowned(LivingEntity self) {
        if (!(self instanceof Player player)) return false;

        Boolean downed = (Boolean) CapabilityUtils.getPlayerVariables(player)
                .getData("Downed", Boolean.class.getName());

        return Boolean.TRUE.equals(downed);
    }

    private static void ninshu$trigger(LivingEntity self, InteractionHand hand) {
        // It returns when f_46443_ is false, so nothing is animated in that case.
        if (!self.m_9236_().f_46443_) return;

        ItemStack stack = self.m_21120_(hand);
        if (!(stack.m_41720_() instanceof SwordItem)) return;

        // Tagged swords keep vanilla behavior without the custom animation.
        if (stack.m_204117_(ModItemTags.NO_SWORD_PLAYER_ANIMATION)) return;

        // Only a LocalPlayer is animated; any other entity gets no animation.
        if (self instanceof LocalPlayer player) {
            String[] swings = {
                    "kubikiribochoattackone",
                    "kubikiribochoattacktwo"
            };

            // The index comes from m_188503_ on the player's m_217043_() with bound swings.length,
            // which selects entry 0 or 1.
            String selected = swings[player.m_217043_().m_188503_(swings.length)];
            PlayerAnimator.playAnimation(player, selected);
        }
    }
}
