/*
 * Charge-and-throw weapon that launches a WaterHarpoonEntity. Using it starts a held action,
 * refused when m_41773_ is within one of m_41776_. On release, the ticks held are measured, and at
 * 10 or more the branch where f_46443_ is false spawns the harpoon and sets its pickup rule.
 * Unless f_35937_ is set, that branch also damages the stack, hands it to the entity and passes it
 * to the inventory's m_36057_.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.entity.WaterHarpoonEntity;
import net.lannedor.ninshuorigins.common.item.weapon.ThrownWeaponStatsProvider;

public class WaterHarpoonItem extends BasicGeoWeaponItem implements ThrownWeaponStatsProvider {
    /**
     * Releasing with fewer ticks held than this does nothing, not even the stat award.
     */
    private static final int MIN_CHARGE_TICKS = 10;
    private static final float THROW_SPEED = 2.8f;
    private static final float INACCURACY = 0.5f;

    public WaterHarpoonItem() {
        super(Variant.WATER_HARPOON, 7, -2.8f, 320);
    }

    @Override
    public ThrownWeaponStats getThrownWeaponStats(Player player) {
        return new ThrownWeaponStats(7.0F, THROW_SPEED);
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.SPEAR;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // Large use duration; release measures charge as this minus the remaining time.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Refuses use once the value from m_41773_ reaches m_41776_ minus one, e.g. 319 against
        // 320.
        if (stack.m_41773_() >= stack.m_41776_() - 1) {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {
        if (!(living instanceof Player player)) {
            return;
        }

        // Ticks held: releasing with 71985 left gives 15 and throws, releasing with 71995 left
        // gives 5 and returns.
        int j = this.m_8105_(stack) - timeLeft;
        if (j < MIN_CHARGE_TICKS) {
            return;
        }

        if (!level.f_46443_) {
            WaterHarpoonEntity wh = new WaterHarpoonEntity(level, player, stack);
            wh.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, THROW_SPEED, INACCURACY);

            if (player.m_150110_().f_35937_) {
                wh.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
            } else {
                wh.f_36705_ = AbstractArrow.Pickup.ALLOWED;
            }

            // Damage, stack hand-off and sound happen only if the level accepted the entity.
            if (level.m_7967_(wh)) {
                if (!player.m_150110_().f_35937_) {
                    stack.m_41622_(1, player, (user) -> {
                        user.m_21190_(living.m_7655_());
                    });
                    wh.setHarpoonStack(stack);
                    player.m_150109_().m_36057_(stack);
                }
                // The null player argument excludes nobody from hearing the throw.
                level.m_6269_((Player) null, wh, SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.1F);
            }

        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
    }
}
