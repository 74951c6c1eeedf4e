/*
 * Adds four behaviors to Player: a squad friendly-fire rule, a hunger cap raised by stamina, an
 * Akimichi calorie store, and handling for medical bed rest. canEat and eat share getMaxHunger (20
 * plus StaminaStat divided by 5), so the calorie store only fills with nutrition beyond that cap.
 * The rest hooks read the persistent-data flag NinshuMedicalBedResting at the tick tail and in
 * isSleepingLongEnough. The MedicalBedSleepCounterAccess method lets outside code zero the
 * shadowed f_36110_ directly. All integer capability reads go through getInt, which turns missing
 * or non-Integer values into 0.
 */
package net.lannedor.ninshuorigins.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.access.MedicalBedSleepCounterAccess;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Player.class)
public abstract class PlayerMixin implements MedicalBedSleepCounterAccess {

    /**
     * This counter is set to 0 by the tick hook and by the interface method.
     */
    @Shadow
    private int f_36110_;

    @Unique
    private static final int ninshuOrigins$VANILLA_MAX_HUNGER = 20;

    /**
     * Each full 5 points of stamina add one hunger point above the base of 20.
     */
    @Unique
    private static final int ninshuOrigins$STAMINA_PER_EXTRA_HUNGER = 5;

    /**
     * Each hunger point of overflow becomes 100 stored calories.
     */
    @Unique
    private static final int ninshuOrigins$CALORIES_PER_HUNGER = 100;

    @Unique
    private static final String ninshuOrigins$AKIMICHI_CALORIES =
            "AkimichiCalories";

    @Unique
    private static final String ninshuOrigins$MAX_AKIMICHI_CALORIES =
            "MaxAkimichiCalories";

    /**
     * Only squadmates are affected; for any other pair, vanilla canHarmPlayer decides. canDamage
     * receives other first and self second.
     */
    @Inject(method = "canHarmPlayer", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$squadFriendlyFireCanHarmPlayer(
            Player other,
            CallbackInfoReturnable<Boolean> cir
    ) {
        Player self = (Player) (Object) this;

        if (other == null) return;

        if (!SquadCombatRules.areSquadmates(self, other)) return;

        cir.setReturnValue(SquadCombatRules.canDamage(other, self));
    }

    @Inject(method = "canEat", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$canEatWithCustomHunger(
            boolean canAlwaysEat,
            CallbackInfoReturnable<Boolean> cir) {

        Player player = (Player) (Object) this;

        if (canAlwaysEat) {
            cir.setReturnValue(true);
            return;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Without capability data, vanilla decides.
        if (vars == null) return;

        int foodLevel = player.m_36324_().m_38702_();
        int maxHunger = ninshuOrigins$getMaxHunger(vars);

        // For example, StaminaStat 23 gives a cap of 20 + 4 = 24, so food 22 returns true.
        if (foodLevel < maxHunger) {
            cir.setReturnValue(true);
            return;
        }

        // At or above the cap, a player outside the Akimichi clan falls through to vanilla.
        if (!EntityUtils.hasClan(player, Clan.Enum.AKIMICHI)) return;

        int calories = ninshuOrigins$getInt(vars, ninshuOrigins$AKIMICHI_CALORIES);
        // The max with 1 keeps a missing maximum from blocking eating: with calories 0, the
        // comparison 0 < 1 allows it.
        int maxCalories = Math.max(1, ninshuOrigins$getInt(vars, ninshuOrigins$MAX_AKIMICHI_CALORIES));

        cir.setReturnValue(calories < maxCalories);
    }

    /**
     * This runs at the head, before vanilla applies nutrition, so currentFood is the level before
     * the meal.
     */
    @Inject(method = "eat", at = @At("HEAD"))
    private void ninshuOrigins$storeAkimichiOverflowCalories(
            Level level,
            ItemStack stack,
            CallbackInfoReturnable<ItemStack> cir) {

        Player player = (Player) (Object) this;
        // It returns when level.f_46443_ is true, and it skips empty stacks, stacks failing
        // m_41614_, and stacks without food properties.
        if (level.f_46443_) return;
        if (stack.m_41619_()) return;
        if (!stack.m_41614_()) return;
        if (stack.getFoodProperties(player) == null) return;
        if (!EntityUtils.hasClan(player, Clan.Enum.AKIMICHI)) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        FoodData foodData = player.m_36324_();
        int currentFood = foodData.m_38702_();
        int maxHunger = ninshuOrigins$getMaxHunger(vars);

        int nutrition = stack.getFoodProperties(player).m_38744_();
        // For example, with a cap of 24, food 20 and nutrition 6: room is 4, overflow is 2, and
        // 200 calories are gained.
        int room = Math.max(0, maxHunger - currentFood);
        int overflowFood = Math.max(0, nutrition - room);

        if (overflowFood <= 0) return;

        int calories = ninshuOrigins$getInt(vars, ninshuOrigins$AKIMICHI_CALORIES);
        int maxCalories = Math.max(1, ninshuOrigins$getInt(vars, ninshuOrigins$MAX_AKIMICHI_CALORIES));

        // A store that is already full is left untouched and not synced.
        if (calories >= maxCalories) return;

        int gained = overflowFood * ninshuOrigins$CALORIES_PER_HUNGER;
        // The result is clamped to the maximum: 900 plus a gain of 200 with a maximum of 1000
        // stores 1000.
        int next = Math.min(maxCalories, calories + gained);

        vars.setData(
                ninshuOrigins$AKIMICHI_CALORIES,
                Integer.class.getName(),
                next
        );

        // A sync is sent only after a stored value changes.
        vars.sync(player);
    }

    /**
     * At the end of each tick, while the rest flag is set, the counter is held at 0. This is
     * skipped when f_46443_ is true on the player's level.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void ninshuOrigins$medicalBedNeverDeepSleeps(CallbackInfo ci) {
        Player player = (Player) (Object) this;

        if (player.m_9236_().f_46443_) {
            return;
        }

        if (!player.getPersistentData().m_128471_("NinshuMedicalBedResting")) {
            return;
        }

        this.f_36110_ = 0;
    }

    /**
     * While the rest flag is set, the result is false and vanilla is skipped; otherwise vanilla
     * decides.
     */
    @Inject(method = "isSleepingLongEnough", at = @At("HEAD"), cancellable = true)
    private void ninshuOrigins$medicalBedNeverCountsForNightSkip(
            CallbackInfoReturnable<Boolean> cir
    ) {
        Player player = (Player) (Object) this;
        if (player.getPersistentData().m_128471_("NinshuMedicalBedResting")) {
            cir.setReturnValue(false);
        }
    }

    @Override
    public void ninshuOrigins$resetMedicalBedSleepCounter() {
        this.f_36110_ = 0;
    }

    @Unique
    private int ninshuOrigins$getMaxHunger(Player_Capability.PlayerVariables vars) {
        int staminaStat = ninshuOrigins$getInt(vars, "StaminaStat");
        return ninshuOrigins$VANILLA_MAX_HUNGER
                + Math.max(0, staminaStat) / ninshuOrigins$STAMINA_PER_EXTRA_HUNGER;
    }

    @Unique
    private int ninshuOrigins$getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) return 0;

        Object value = vars.getData(key, Integer.class.getName());
        // Both null and non-Integer values read as 0, so a missing key never throws here.
        return value instanceof Integer i ? i : 0;
    }
}
