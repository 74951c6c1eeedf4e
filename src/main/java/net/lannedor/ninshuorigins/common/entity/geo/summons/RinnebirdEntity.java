/*
 * Defines a GeckoLib-animated TamableAnimal that hunts players. Its goal setup adds floating,
 * melee, strolling and player-targeting goals. A static builder supplies its attribute values. One
 * controller switches between a looping walk clip and a looping idle clip depending on movement.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class RinnebirdEntity extends TamableAnimal implements GeoEntity {
	private AnimatableInstanceCache cache =  new SingletonAnimatableInstanceCache(this);

	public RinnebirdEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
		super(entityType, level);
	}
	
	/**
	 * Starts from TamableAnimal's base builder and adds five Attributes fields with fixed values:
	 * 100, 3, 0.4, 1 and 4.
	 */
	public static AttributeSupplier setAttributes() {
		return TamableAnimal.m_21552_()
				.m_22268_(Attributes.f_22276_, 100.0D)
				.m_22268_(Attributes.f_22278_, 3D)
				.m_22268_(Attributes.f_22279_, 0.4F)
				.m_22268_(Attributes.f_22283_, 1D)
				.m_22268_(Attributes.f_22281_, 4D)
				.m_22265_();
	}
	
	/**
	 * Runs on each controller evaluation. A moving entity gets "walk" and anything else gets
	 * "idle_1". Both branches return CONTINUE, so the controller never stops.
	 */
	private PlayState predicate(AnimationState<RinnebirdEntity> event) {
	    if (event.isMoving()) {
	        event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
	        return PlayState.CONTINUE;
	    }
	    event.getController().setAnimation(RawAnimation.begin().then("idle_1", Animation.LoopType.LOOP));
	    return PlayState.CONTINUE;
	}

	@Override
	protected void m_8099_() {
		// The integer is the priority, and lower values take precedence, so FloatGoal (1) outranks
		// the melee goal (2) and the stroll (4).
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		// Chases at 1.2 times base speed, and false means it gives up on a target it cannot see.
		this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
		this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1D));			
		// true requires line of sight to the nearest Player.
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<Player>(this, Player.class, true));
	}

	@Override
	@Nullable
	public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
		// Returns null for any level and partner.
		return null;
	}
	
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar pData) {
		// A transition length of 0 means clips switch without blending.
		pData.add(new AnimationController(this, "controller", 0, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
