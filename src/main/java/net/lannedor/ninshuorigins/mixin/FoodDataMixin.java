/*
 * Makes a player's hunger cap grow with their StaminaStat: the cap is 20 plus StaminaStat divided
 * by 5. The cap replaces the constant 20 in eat and tick, the 18 regen threshold becomes cap minus
 * 2, and the food level is clamped to the cap after each tick. tick records the player so eat,
 * which gets no player, can use the last one seen.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FoodData.class)
public abstract class FoodDataMixin {

    @Shadow private int f_38696_; // foodLevel

    /**
     * Stays null until the first tick, so an eat before that uses the vanilla cap of 20.
     */
    @Unique private Player ninshuOrigins$owner;

    @Unique private static final int ninshuOrigins$VANILLA_MAX_HUNGER = 20;
    @Unique private static final int ninshuOrigins$STAMINA_PER_EXTRA_HUNGER = 5;

    @Inject(method = "tick", at = @At("HEAD"))
    private void ninshuOrigins$captureOwner(Player player, CallbackInfo ci) {
        this.ninshuOrigins$owner = player;
    }

    /**
     * FoodData#eat(IF) clamps hunger using constant 20.
     * Replace that 20 with your max hunger.
     */
    @ModifyConstant(method = "eat(IF)V", constant = @Constant(intValue = ninshuOrigins$VANILLA_MAX_HUNGER))
    private int ninshuOrigins$modifyEatMaxHunger(int vanillaMax) {
        // For example, with StaminaStat 23 eating can raise food to 24 instead of 20.
        return ninshuOrigins$getMaxHunger(ninshuOrigins$owner);
    }

    /**
     * FoodData#tick uses:
     *  - foodLevel >= 20 -> fast regen
     *  - foodLevel >= 18 -> slow regen
     * We make these thresholds follow your max hunger.
     */
    @ModifyConstant(method = "tick", constant = @Constant(intValue = ninshuOrigins$VANILLA_MAX_HUNGER))
    private int ninshuOrigins$modifyFastRegenThreshold(int vanillaThreshold) {
        // 20 -> maxHunger
        return ninshuOrigins$getMaxHunger(ninshuOrigins$owner);
    }

    @ModifyConstant(method = "tick", constant = @Constant(intValue = 18))
    private int ninshuOrigins$modifySlowRegenThreshold(int vanillaThreshold) {
        // keep slow regen a couple points below your max hunger
        int max = ninshuOrigins$getMaxHunger(ninshuOrigins$owner);
        // With a cap of 24 slow regen starts at 22; at the vanilla cap of 20 it is still 18.
        return Math.max(0, max - 2);
    }

    /**
     * Vanilla tick() doesn't clamp foodLevel down if max hunger drops.
     * We clamp at TAIL.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void ninshuOrigins$clampCustomHunger(Player player, CallbackInfo ci) {
        int max = ninshuOrigins$getMaxHunger(player);
        // Needed when the cap has dropped, for example after StaminaStat falls, leaving food above
        // it.
        if (this.f_38696_ > max) this.f_38696_ = max;
    }

    @Unique
    private int ninshuOrigins$getMaxHunger(Player player) {
        if (player == null) return ninshuOrigins$VANILLA_MAX_HUNGER;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return ninshuOrigins$VANILLA_MAX_HUNGER; // safe fallback

        Object staminaObj = vars.getData("StaminaStat", Integer.class.getName());
        int staminaStat = 0;

        if (staminaObj instanceof Integer i) {
            // A negative stat counts as 0, so the cap never goes below 20.
            staminaStat = Math.max(0, i);
        }
        // Integer division: StaminaStat 23 gives 23 / 5 = 4, so the cap is 24; stats 0 to 4 keep
        // it at 20.
        return ninshuOrigins$VANILLA_MAX_HUNGER + (staminaStat / ninshuOrigins$STAMINA_PER_EXTRA_HUNGER);
    }
}
