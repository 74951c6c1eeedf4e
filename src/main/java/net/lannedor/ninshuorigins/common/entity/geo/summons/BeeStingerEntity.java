/*
 * A spinning projectile that homes on a living target and poisons what it hits. The shooter
 * constructor starts it 0.1 below the shooter's eye point with motion of length speed. That motion
 * points at the target's eye point, or along the shooter's look vector when there is no live
 * target. Each m_8119_ call first checks whether to end early, then finds a hit through
 * ProjectileUtil.m_278158_ filtered by m_5603_, steers on the server, moves, applies inertia and
 * turns to face its velocity. Entity hits go to m_5790_, which passes over the owner, its allies,
 * its tamed animals and same-owner projectiles before dealing damage.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.wind.AirBullets;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BeeStingerEntity extends AbstractHurtingProjectile implements GeoEntity {
    /**
     * Passed to m_6469_ on every living entity the stinger is allowed to hit.
     */
    private static final float DAMAGE_AMOUNT = 4.0F;
    /**
     * Compared with f_19797_ using a strict greater-than, so a count of exactly 100 still passes
     * and the stinger ends on the next update.
     */
    private static final int MAX_LIFETIME = 100;

    /**
     * Set only by the shooter constructor and read on every server-side update in m_8119_, so the
     * stinger keeps chasing this entity until the m_6084_ check fails.
     */
    private LivingEntity homingTarget;
    /**
     * One magnitude is used both for the initial aim and for every later re-scaling, so the
     * stinger's speed does not decay between server updates.
     */
    private final double speed;
    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);
    private static final RawAnimation SPIN = RawAnimation.begin().thenLoop("spin");

    public BeeStingerEntity(EntityType<? extends BeeStingerEntity> type, Level level) {
        super(type, level);
        // Instances built here have speed 0 and no homing target, so m_8119_ skips the re-scaling
        // and keeps the stinger's existing motion.
        this.speed = 0;
        this.m_20242_(true);
    }

    public BeeStingerEntity(Level world, LivingEntity shooter, LivingEntity target, double speed) {
        // The zero vector given to super is only a placeholder; the real motion is set a few lines
        // below.
        super(ModEntities.BEESTINGER.get(), shooter, 0,0,0, world);
        this.homingTarget = target;
        this.speed = speed;
        this.m_20242_(true);

        // When there is no shooter, the constructor ends the stinger and returns before an owner,
        // a position or a motion is assigned.
        if (shooter == null) {
            this.m_146870_();
            return;
        }

        this.m_5602_(shooter);

        Vec3 eyePos = shooter.m_20299_(1.0F);
        this.m_6034_(eyePos.f_82479_, eyePos.f_82480_ - 0.1, eyePos.f_82481_);

        // The aim is normalised and then scaled, so the distance to the target does not matter:
        // with speed 1.5, a target 3 blocks away and one 30 blocks away both give a motion of
        // length 1.5.
        if (target != null && target.m_6084_()) {
            Vec3 toTarget = target.m_20299_(1.0F).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
            this.m_20256_(toTarget);
        } else {
            Vec3 look = shooter.m_20154_().m_82541_().m_82490_(speed);
            this.m_20256_(look);
        }
    }

    /* --- GeckoLib Animations --- */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses a transition length of 0 and always returns the looping SPIN
        // animation, so the stinger spins for its whole life.
        controllers.add(new AnimationController<>(this, "stinger", 0, state -> state.setAndContinue(SPIN)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.geoCache;
    }

    /* --- Override/projectile behavior --- */

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
         this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        // The owner checks run in m_5790_ as well as in m_5603_, so a hit that reaches this method
        // by another path still leaves the owner's side unharmed.
        if (target == owner) return;

        if (target instanceof LivingEntity living && owner instanceof LivingEntity ownerLE) {
            if (living.m_7307_(ownerLE)) {
                return;
            }

            // A tamed animal is spared only when m_269323_ is the very owner instance; animals
            // tamed by anyone else can still be hit.
            if (living instanceof TamableAnimal ta) {
                if (ta.m_21824_() && ta.m_269323_() == ownerLE) {
                    return;
                }
            }
        }

        // If both owners are null the comparison is true, so a stinger without an owner passes
        // over ownerless projectiles.
        if (target instanceof AbstractHurtingProjectile proj) {
            if (proj.m_19749_() == owner) {
                return;
            }
        }

        if (target instanceof AirBullets otherAirBullet) {
            if (owner != null
                    && otherAirBullet.m_19749_() != null
                    && owner == otherAirBullet.m_19749_()) {
                return;
            }
        }

        // Poison is applied only when m_6469_ returns true. It lasts 80 ticks at amplifier 0, so a
        // hit the target refuses carries no effect.
        if (target instanceof LivingEntity living) {
            DamageSource source = this.m_9236_().m_269111_().m_269104_(this, owner);
            if (living.m_6469_(source, DAMAGE_AMOUNT)) {
                // Poison
                living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0));
            }
        }

        // Consume
        this.m_146870_();
    }

    /**
     * Filters hit candidates before m_5790_ sees them, with the same exclusions. With a null owner
     * every candidate the parent accepts is allowed.
     */
    @Override
    protected boolean m_5603_(Entity entity) {
        if (!super.m_5603_(entity)) return false;
        Entity owner = this.m_19749_();
        if (owner == null) return true;

        if (entity == owner) return false;

        if (entity instanceof LivingEntity living) {
            if (living.m_7307_(owner)) return false;
        }

        if (entity instanceof TamableAnimal ta) {
            if (ta.m_21824_() && ta.m_269323_() != null && ta.m_269323_() == owner) return false;
        }

        if (entity instanceof AbstractHurtingProjectile proj) {
            if (proj.m_19749_() == owner) return false;
        }


        return true;
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();
        // Since && binds tighter than ||, the check reads: on the server, end the stinger if the
        // owner exists and m_213877_ holds, or if m_46805_ fails for the current block position.
        if (!this.m_9236_().f_46443_ && (owner != null && owner.m_213877_() || !this.m_9236_().m_46805_(this.m_20183_()))) {
            this.m_146870_();
            return;
        }
        // Only super.m_6075_ runs here, so the collision, steering and movement below are all done
        // in this method.
        super.m_6075_();
        if (this.m_5931_()) {
            this.m_20254_(0);
        }

        HitResult hitresult = ProjectileUtil.m_278158_(this, this::m_5603_);
        // A hit is applied only if the trace did not MISS and Forge's onProjectileImpact does not
        // report the impact as cancelled.
        if (hitresult.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hitresult)) {
            this.m_6532_(hitresult);
        }

        this.m_20101_();

        // Entity homing
        if (!this.m_9236_().f_46443_) {
            // Homing replaces the motion outright on every server update, so the stinger can turn
            // instantly; clients only move along the motion they already have.
            Vec3 currentMotion = this.m_20184_();

            if (this.homingTarget != null && this.homingTarget.m_6084_()) {
                Vec3 toTarget = this.homingTarget.m_20299_(1.0F)
                        .m_82546_(this.m_20182_())
                        .m_82541_()
                        .m_82490_(this.speed);

                this.m_20256_(toTarget);
            } else if (this.speed > 0 && currentMotion.m_82556_() > 1.0E-6) {
                this.m_20256_(currentMotion.m_82541_().m_82490_(this.speed));
            }
        }

        // The next position uses the motion from before inertia is applied, so inertia only
        // affects the following update.
        Vec3 motion = this.m_20184_();
        double nextX = this.m_20185_() + motion.f_82479_;
        double nextY = this.m_20186_() + motion.f_82480_;
        double nextZ = this.m_20189_() + motion.f_82481_;

        ProjectileUtil.m_37284_(this, 0.2F);
        float inertia = this.m_6884_();

        // In this case four particles are spawned a quarter step behind the next point, and
        // inertia is forced to 0.8.
        if (this.m_20069_()) {
            for(int i = 0; i < 4; ++i) {
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, nextX - motion.f_82479_ * 0.25, nextY - motion.f_82480_ * 0.25, nextZ - motion.f_82481_ * 0.25, motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }

            inertia = 0.8F;
        }

        // The motion for the next update adds the three inherited f_3681x_ components and scales
        // the sum by inertia; on the server the homing step above then resets its length to speed.
        this.m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_((double)inertia));
        this.m_6034_(nextX, nextY, nextZ);

        Vec3 vel = this.m_20184_();
        // A zero velocity is skipped because it gives no direction. For velocity (0, 0, 1), yaw =
        // atan2(1, 0) in degrees minus 90 = 0. For (0, 1, 0), horizontal is 0, so pitch =
        // -atan2(1, 0) = -90.
        if (!vel.equals(Vec3.f_82478_)) {
            float newYaw = (float)Math.toDegrees(Math.atan2(vel.f_82481_, vel.f_82479_)) - 90.0F;
            float horizontal = (float)Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
            float newPitch = (float)(-Math.toDegrees(Math.atan2(vel.f_82480_,horizontal)));
            this.m_146922_(newYaw);
            this.m_146926_(newPitch);
            // Copying the same angles into f_19859_ and f_19860_ makes the orientation snap to the
            // new heading instead of blending from the old one.
            this.f_19859_ = newYaw;
            this.f_19860_ = newPitch;
        }

        if (this.f_19797_ > MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's NetworkHooks builds the spawn packet that clients receive for this modded
        // entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }
}
