/*
 * Holds absorbed chakra on the item stack, clamped to 0..6000, and derives a stage from it that
 * sets how much it drains per hit, per second and how much bonus damage it adds. Chakra flows in
 * from targets in onLeftClickEntity and from the holding player in m_6883_, which also removes 1
 * every 20 counts of the holder's f_19797_. drainChakraFrom takes chakra from a NinjaEntity
 * directly and from any other target through the PLAYER_VARIABLES capability. The animation
 * predicate picks one of three idle loops by the stored amount.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.samehada.SamehadaRenderer;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SamehadaItem extends SwordItem implements GeoItem {

	/**
	 * Key under the stack's m_41784_ tag that holds the stored amount; it is read and written only
	 * through getStoredChakra and setStoredChakra.
	 */
	private static final String NBT_KEY = "AbsorbedChakra";

	private static final int DECAY_PER_SEC = 1;
	private static final int MAX_STORAGE = 6000;

	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public SamehadaItem() {
		super(Tiers.IRON, 12, -2.1F, new Item.Properties().m_41487_(1).m_41499_(0).setNoRepair());
	}

	public static int getStoredChakra(ItemStack stack) {
		return stack.m_41784_().m_128451_(NBT_KEY);
	}

	/**
	 * Clamps to 0..MAX_STORAGE before writing, so decay, drains and direct calls all stay in
	 * range; for example 5990 plus a drain of 25 is stored as 6000.
	 */
	public static void setStoredChakra(ItemStack stack, int value) {
		if (value < 0) value = 0;
		if (value > MAX_STORAGE) value = MAX_STORAGE;
		stack.m_41784_().m_128405_(NBT_KEY, value);
	}

	private static void addStoredChakra(ItemStack stack, int delta) {
		setStoredChakra(stack, getStoredChakra(stack) + delta);
	}

	/**
	 * The thresholds 1000, 2500 and 4500 pick the values in the three switches below; for example
	 * 3000 stored is stage 2, which gives 100 per hit, 15 per second from the holder and 10.0F
	 * bonus damage.
	 */
	private static int getStage(ItemStack stack) {
		int stored = getStoredChakra(stack);
		if (stored >= 4500) return 3;
		if (stored >= 2500) return 2;
		if (stored >= 1000) return 1;
		return 0;
	}

	private static int getTargetDrainAmount(ItemStack stack) {
		return switch (getStage(stack)) {
			case 3 -> 140;
			case 2 -> 100;
			case 1 -> 70;
			default -> 40;
		};
	}

	private static int getUserDrainPerSecond(ItemStack stack) {
		return switch (getStage(stack)) {
			case 3 -> 25;
			case 2 -> 15;
			case 1 -> 8;
			default -> 3;
		};
	}

	private static float getBonusDamage(ItemStack stack) {
		return switch (getStage(stack)) {
			case 3 -> 20.0F;
			case 2 -> 10.0F;
			case 1 -> 4.0F;
			default -> 0.0F;
		};
	}

	/**
	 * Returns the amount actually removed, never more than amount or than the target holds, and 0
	 * when amount is not positive.
	 */
	private static int drainChakraFrom(LivingEntity target, int amount) {
		if (amount <= 0) return 0;
		if (target instanceof NinjaEntity ninja) {
			int before = ninja.getChakra();
			if (before <= 0) return 0;
			int take = Math.min(amount, before);
			// Nothing is counted unless consumeChakra reports success.
			return ninja.consumeChakra(take) ? take : 0;
		}

		// The one-element array lets the lambda report the amount taken; it stays 0 when the
		// capability is absent or the target has no chakra.
		int[] drained = new int[] {0};
		target.getCapability(Player_Capability.PLAYER_VARIABLES, null).ifPresent(capability -> {
			Player_Capability.PlayerVariables vars = capability;
			int cur = (int) vars.getData("Chakra", Integer.class.getName());
			int take = Math.max(0, Math.min(amount, cur));
			if (take > 0) {
				vars.setData("Chakra", Integer.class.getName(), cur - take);
				drained[0] = take;
				// Only Player targets are synced after the new value is written.
				if (target instanceof Player p) {
					vars.sync(p);
				}
			}
		});
		return drained[0];
	}

	@Override
	public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
		if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
			GeoItem.getOrAssignId(stack, serverLevel);
		}

		// The decay runs before the holder drain, so the drain rate uses the stage after decay; at
		// 1000 stored, decay leaves 999, which is stage 0, so only 3 is drained.
		if (!level.f_46443_ && holder.f_19797_ % 20 == 0) {
			int stored = getStoredChakra(stack);
			if (stored > 0) {
				setStoredChakra(stack, stored - DECAY_PER_SEC);
			}

			if (holder instanceof Player player) {
				// These are identity comparisons, so only this exact stack instance, held in
				// either hand, feeds on its holder.
				boolean inMainHand = player.m_21205_() == stack;
				boolean inOffHand = player.m_21206_() == stack;
				if (inMainHand || inOffHand) {
					int drain = getUserDrainPerSecond(stack);
					int stolenFromUser = drainChakraFrom(player, drain);
					if (stolenFromUser > 0) {
						addStoredChakra(stack, stolenFromUser);
					}
				}
			}
		}

		super.m_6883_(stack, level, holder, slot, selected);
	}

	@Override
	public boolean onLeftClickEntity(ItemStack stack, Player attacker, Entity entity) {
		if (!entity.m_9236_().f_46443_ && entity instanceof LivingEntity living) {
			// The drain amount uses the stage before this hit's chakra is added.
			int stolen = drainChakraFrom(living, getTargetDrainAmount(stack));
			if (stolen > 0) {
				addStoredChakra(stack, stolen);
			}
		}
		return super.onLeftClickEntity(stack, attacker, entity);
	}

	@Override
	public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		if (!attacker.m_9236_().f_46443_) {
			float bonusDamage = getBonusDamage(stack);
			if (bonusDamage > 0.0F) {
				DamageSource source;
				// Player attackers and other attackers get different sources from m_269291_.
				if (attacker instanceof Player player) {
					source = attacker.m_269291_().m_269075_(player);
				} else {
					source = attacker.m_269291_().m_269333_(attacker);
				}
				// f_19802_ is zeroed right before the extra m_6469_ call that applies the stage
				// bonus; at stage 0 no extra call is made.
				target.f_19802_ = 0;
				target.m_6469_(source, bonusDamage);
			}
		}
		return super.m_7579_(stack, target, attacker);
	}

	private PlayState predicate(AnimationState<?> state) {
		ItemStack stack = state.getData(DataTickets.ITEMSTACK);
		int stored = stack != null ? getStoredChakra(stack) : 0;

		// These thresholds (1500, 3500) differ from the stage thresholds, so 2000 stored is stage
		// 1 but shows idlehalfopened; a null stack counts as 0 and shows idleclosed.
		if (stored >= 3500) {
			state.getController().setAnimation(RawAnimation.begin().then("idleopened", Animation.LoopType.LOOP));
		} else if (stored >= 1500) {
			state.getController().setAnimation(RawAnimation.begin().then("idlehalfopened", Animation.LoopType.LOOP));
		} else {
			state.getController().setAnimation(RawAnimation.begin().then("idleclosed", Animation.LoopType.LOOP));
		}
		return PlayState.CONTINUE;
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		// The renderer is built on the first getCustomRenderer call and reused after that.
		consumer.accept(new IClientItemExtensions() {
			private SamehadaRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null) {
					renderer = new SamehadaRenderer();
				}
				return renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
		registrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}

}
