/*
 * Sword that sets off explosions on melee hits and when the holder starts breaking a block. A
 * player's explosions are rate-limited through the item cooldown. Both paths check and set the
 * same cooldown key, so either kind of explosion holds back the other until the cooldown ends. A
 * block explosion breaks blocks only when a game rule allows it, while an entity-hit explosion
 * never does. Rendering uses a lazily built ShibukiRenderer and a single looping idle animation.
 */
package net.lannedor.ninshuorigins.common.item.geckolib.weapons;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.lannedor.ninshuorigins.client.item.geo.weapon.shibuki.ShibukiRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class ShibukiItem extends SwordItem implements GeoItem {
	private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

	private static final float ENTITY_EXPLOSION_POWER = 2.8F;
	private static final float BLOCK_EXPLOSION_POWER = 4.0F;
	private static final int ENTITY_EXPLOSION_COOLDOWN = 8;
	private static final int BLOCK_EXPLOSION_COOLDOWN = 10;

	public ShibukiItem() {
		super(Tiers.DIAMOND, 17, -2.3F, new Item.Properties().m_41487_(1).m_41499_(0).setNoRepair());
	}

	@Override
	public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// The base hit result is computed first and returned unchanged; the explosion only adds
		// effects.
		boolean result = super.m_7579_(stack, target, attacker);

		if (!attacker.m_9236_().f_46443_ && attacker.m_9236_() instanceof ServerLevel serverLevel) {
			// Player attackers explode only when the item is not on cooldown, and the cooldown is
			// then set to ENTITY_EXPLOSION_COOLDOWN; other attackers explode on every hit.
			if (attacker instanceof Player player) {
				if (!player.m_36335_().m_41519_(this)) {
					explodeOnEntityHit(serverLevel, target, attacker);
					player.m_36335_().m_41524_(this, ENTITY_EXPLOSION_COOLDOWN);
				}
			} else {
				explodeOnEntityHit(serverLevel, target, attacker);
			}
		}

		return result;
	}

	@Override
	public boolean onBlockStartBreak(ItemStack stack, BlockPos pos, Player player) {
		Level level = player.m_9236_();
		// Uses the same cooldown key (this) as entity hits, so an explosion from either path
		// blocks the other until the cooldown ends.
		if (!level.f_46443_ && level instanceof ServerLevel serverLevel && !player.m_36335_().m_41519_(this)) {
			explodeOnBlockHit(serverLevel, pos, player);
			player.m_36335_().m_41524_(this, BLOCK_EXPLOSION_COOLDOWN);
		}

		// Returns false whether or not an explosion happened.
		return false;
	}

	private static void explodeOnEntityHit(ServerLevel level, LivingEntity target, LivingEntity attacker) {
		level.m_5594_(
				null,
				target.m_20183_(),
				SoundEvents.f_11913_,
				SoundSource.PLAYERS,
				1.2F,
				1.0F
		);

		// Centred at the target's base raised by half of m_20206_; the interaction is always NONE,
		// whatever the game rules say.
		level.m_255391_(attacker, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
				ENTITY_EXPLOSION_POWER, false, Level.ExplosionInteraction.NONE);
	}

	private static void explodeOnBlockHit(ServerLevel level, BlockPos pos, LivingEntity attacker) {
		level.m_5594_(
				null,
				pos,
				SoundEvents.f_11913_,
				SoundSource.PLAYERS,
				1.0F,
				1.1F
		);

		// The GameRules flag f_46132_ decides whether the block explosion uses TNT interaction or
		// NONE.
		boolean mobGriefing = level.m_46469_().m_46207_(GameRules.f_46132_);

		level.m_255391_(
				attacker,
				pos.m_123341_() + 0.5,
				pos.m_123342_() + 0.5,
				pos.m_123343_() + 0.5,
				BLOCK_EXPLOSION_POWER,
				false,
				mobGriefing ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(new IClientItemExtensions() {
			private ShibukiRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				// The renderer is built on first request and reused after that.
				if (renderer == null)
					renderer = new ShibukiRenderer();

				return renderer;
			}
		});
	}

	private PlayState predicate(AnimationState<?> state) {
		// Always plays the idle loop, whatever the stack's state.
		state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
		return PlayState.CONTINUE;
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
