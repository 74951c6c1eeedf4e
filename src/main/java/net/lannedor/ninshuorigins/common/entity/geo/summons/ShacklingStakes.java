/*
 * Defines a GeckoLib-animated TamableAnimal that loops a single "kill" clip and whose attributes
 * change only one value, setting it to 0. Its lifespan is bounded by the threshold 8000 on
 * f_19797_, which is checked both in m_6084_ and in m_8119_.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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

public class ShacklingStakes extends TamableAnimal implements GeoEntity {
	/**
	 * Per-instance cache handed to GeckoLib through getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache =  new SingletonAnimatableInstanceCache(this);
	public ShacklingStakes(EntityType<? extends TamableAnimal> type, Level level) {
	    super(type, level);
	}
	
	@Override
	@Nullable
	public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
		// Returns null for any level and partner.
		return null;
	}
	
	/**
	 * Overrides only Attributes.f_22279_, setting it to 0.
	 */
	public static AttributeSupplier createAttributes() {
        return TamableAnimal.m_21552_()
        .m_22268_(Attributes.f_22279_, 0)
		.m_22265_();
    }
	  
    private PlayState predicate(AnimationState<ShacklingStakes> event) {
    	// Sets the same clip on every evaluation, whatever the entity is doing.
    	event.getController().setAnimation(RawAnimation.begin().then("kill", Animation.LoopType.LOOP));
    	return PlayState.CONTINUE;
    }
    
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar pData) {
		pData.add(new AnimationController(this, "controller", 0, this::predicate));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
	
	
	// Counts as alive, while living, only for the first 8000 ticks
	@Override
	public boolean m_6084_()
		{
			// Both conditions must hold. With f_19797_ at 7999, the parent result passes through.
			// At 8000 or more, this returns false even when the parent would return true.
			return super.m_6084_() && f_19797_ < 8000;
		}
	   
	/**
	 * Discards the stakes once they reach the 8000-tick cutoff of m_6084_.
	 */
	@Override
	public void m_8119_()
	{
		super.m_8119_();
		// The parent tick runs first. Because the test is >=, every later m_8119_ call repeats
		// m_146870_ for as long as the entity keeps being ticked.
		if (f_19797_ >= 8000) m_146870_();
	}
}
