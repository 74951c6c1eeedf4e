/*
 * Spear that is charged by holding use and thrown on release. Charging is refused when the stack
 * is one point from its m_41776_ limit. Releasing after at least MIN_CHARGE_TICKS spawns a
 * SpearOfShukakuEntity at THROW_SPEED. Outside f_35937_ mode the spear takes 1 damage, is handed
 * to the entity and leaves the inventory. getThrownWeaponStats reports 8.0F together with the same
 * THROW_SPEED.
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
import net.lannedor.ninshuorigins.common.entity.SpearOfShukakuEntity;
import net.lannedor.ninshuorigins.common.item.weapon.ThrownWeaponStatsProvider;

public class SpearOfShukakuItem extends BasicGeoWeaponItem implements ThrownWeaponStatsProvider {

	private static final int MIN_CHARGE_TICKS = 10;
	private static final float THROW_SPEED = 2.5F;

    public SpearOfShukakuItem() {
        super(Variant.SPEAR_OF_SHUKAKU, 13, -2.6F);
    }

	@Override
	public ThrownWeaponStats getThrownWeaponStats(Player player) {
		return new ThrownWeaponStats(8.0F, THROW_SPEED);
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.SPEAR;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		// The long use duration lets m_5551_ measure the charge as 72000 minus timeLeft.
		return 72000;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		// Use fails, and charging never starts, once m_41773_ reaches m_41776_ minus one.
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

		// Example: a release at timeLeft 71995 gives 5 charge ticks, under MIN_CHARGE_TICKS, so
		// nothing is thrown and no stat is recorded.
		int chargeTicks = m_8105_(stack) - timeLeft;
		if (chargeTicks < MIN_CHARGE_TICKS) {
			return;
		}

		if (!level.f_46443_) {
			SpearOfShukakuEntity spear = new SpearOfShukakuEntity(level, player, stack);
			spear.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, THROW_SPEED, 1.0F);

			if (player.m_150110_().f_35937_) {
				spear.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
			} else {
				spear.f_36705_ = AbstractArrow.Pickup.ALLOWED;
			}

			// The damage, the handover to the entity and the removal from the inventory happen
			// only if the spawn succeeded and f_35937_ is unset; the entity receives the stack
			// after it has been damaged.
			if (level.m_7967_(spear)) {
				if (!player.m_150110_().f_35937_) {
					stack.m_41622_(1, player, user -> user.m_21190_(living.m_7655_()));
					spear.setSpearStack(stack);
					player.m_150109_().m_36057_(stack);
				}

				level.m_6269_(null, spear, SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
			}
		}

		// The stat is recorded on both sides once the charge is long enough, even if the spawn
		// failed.
		player.m_36246_(Stats.f_12982_.m_12902_(this));
	}
}
