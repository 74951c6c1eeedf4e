/*
 * A projectile built on AbstractArrow that renders through GeckoLib with a single looping idle
 * animation. Both constructors call m_20242_(true) when the bullet is created. The bullet then
 * calls m_146870_ on itself in three cases: after the parent handles an entity hit, after the
 * parent handles a block hit, and once its tick counter passes 200.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.bone;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

public class BoneBulletEntity extends AbstractArrow implements GeoEntity {
    private float syncedYaw;
    private float syncedPitch;

    public BoneBulletEntity(EntityType<? extends BoneBulletEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public BoneBulletEntity(EntityType<? extends BoneBulletEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
        this.m_20242_(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // super runs first, so the parent's entity-hit logic still applies before m_146870_ is
        // called on this bullet.
        super.m_5790_(result);
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        this.m_146870_();
    }

    protected ItemStack m_7941_() {
        // m_7941_ supplies ItemStack.f_41583_ as this projectile's stack, rather than any item of
        // its own.
        return ItemStack.f_41583_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The comparison is strict, so removal comes on the first tick f_19797_ exceeds 200. This
        // cap applies even when the bullet never hits anything.
        if(this.f_19797_ > 200) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    //GECKOLIB
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, (a) -> {
            return a.setAndContinue(IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
