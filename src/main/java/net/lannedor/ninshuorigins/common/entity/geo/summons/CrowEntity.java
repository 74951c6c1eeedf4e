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
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Genjutsu crow. Its owner is the caster (m_21805_), so the caster's crows can be cleared when the
 * genjutsu ends. The client also builds loose crows for the crow visual and triggers "fly" on them.
 */
public class CrowEntity extends TamableAnimal implements GeoEntity {
	private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

	public CrowEntity(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	@Override
	@Nullable
	public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
		return null;
	}

	public static AttributeSupplier createAttributes() {
		return TamableAnimal.m_21552_()
				.m_22268_(Attributes.f_22279_, 0.4F)
				.m_22265_();
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Idles until "fly" is triggered.
		controllers.add(new AnimationController<>(this, "controller", 0, state -> PlayState.CONTINUE)
				.triggerableAnim("fly", RawAnimation.begin().then("fly", Animation.LoopType.LOOP)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
