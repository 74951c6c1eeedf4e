/*
 * Defines a short-lived GeckoLib-animated Mob that plays "animation.substitution.death" once. It
 * counts a fixed lifetime down by one on each m_8119_ call and calls m_146870_ once the count is
 * spent. It also registers a synced boolean, ANIMATING, whose starting value is true.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SubstitutionEntity extends Mob implements GeoEntity {
    /**
     * Key for a synced boolean tied to this class; its value is defined in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> ANIMATING = SynchedEntityData.m_135353_(SubstitutionEntity.class, EntityDataSerializers.f_135035_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Remaining ticks. From 402, the 402nd m_8119_ call brings it to 0, and the 403rd is the first
     * to call m_146870_.
     */
    private int lifetime = 402;

    public SubstitutionEntity (EntityType<? extends Mob> type, Level world) {
        super(type, world);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The parent runs first, then ANIMATING is added with true.
        this.f_19804_.m_135372_(ANIMATING, true);
    }
    
	/**
	 * Mob's base builder with f_22276_ set to 1 and f_22279_ set to 0.
	 */
	public static AttributeSupplier createAttributes() {
		return Mob.m_21552_()
		.m_22268_(Attributes.f_22276_, 1D)
		.m_22268_(Attributes.f_22279_, 0D)
		.m_22265_();
	}

    @Override
    public void m_8119_(){
        super.m_8119_();
        // The count never goes below 0, so every tick after it reaches 0 calls m_146870_ again.
        if (this.lifetime > 0)
            --this.lifetime;
        else
            this.m_146870_();
   }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // PLAY_ONCE plays the clip a single time without looping. A length of 0 gives no blend.
        controllers.add(new AnimationController<>(this, "controller", 0,
                state -> state.setAndContinue(RawAnimation.begin()
                        .then("animation.substitution.death", Animation.LoopType.PLAY_ONCE))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

}
