/*
 * Defines a GeoEntity projectile that launches just below the shooter's eye and flies at a fixed
 * speed. On the server it re-aims every tick at a living homing target, or else keeps its heading
 * rescaled to that speed. m_8119_ runs in the same order as LightningBall's tick: removal check,
 * super.m_6075_, hit scan, then steering, movement and a client Photon effect. It then turns yaw
 * and pitch toward the velocity and ends the disk after MAX_LIFETIME ticks. Touching any entity
 * other than the owner or a same-owner disk removes it, and only living targets take
 * DAMAGE_AMOUNT.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.lightning;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class LightningDisk extends AbstractHurtingProjectile implements GeoEntity {

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.lightningdisk.idle");
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    private static final float DAMAGE_AMOUNT = 8f;
    /**
     * Compared with f_19797_ at the end of m_8119_, so the disk is dropped once that value exceeds
     * 100, that is at 101.
     */
    private static final int MAX_LIFETIME = 100;
    private static final double HITBOX_INFLATION = 0.2;

    /**
     * Set only by the four-argument constructor. Null, or a target whose m_6084_ is false, means
     * no homing.
     */
    private LivingEntity homingTarget;
    /**
     * Length that steering gives the velocity. It is 0 from the registry constructor, and then the
     * rescaling branch in m_8119_ is skipped.
     */
    private final double speed;

    public LightningDisk(EntityType<? extends LightningDisk> type, Level worldIn) {
        super(type, worldIn);
        this.speed = 0; // placeholder for registry
    }

    /**
     * A null shooter leads to m_146870_ and a return before m_5602_, positioning or aiming.
     * Otherwise the motion is the unit vector from the disk to the target's eye times speed, or,
     * with no live target, the shooter's normalised m_20154_ times speed. Example: speed 2 with
     * the target straight along +x gives (2, 0, 0).
     */
    public LightningDisk(Level world, LivingEntity shooter, LivingEntity target, double speed) {
        super(ModEntities.LIGHTNING_DISK.get(), shooter, 0, 0, 0, world);
        this.homingTarget = target;
        this.speed = speed;

        if (shooter == null) {
            this.m_146870_();
            return;
        }

        this.m_5602_(shooter);

        Vec3 eyePos = shooter.m_20299_(1.0f);
        // The position must be set before aiming, because the direction is measured from this
        // disk's own m_20182_. Y is lowered by 0.1.
        this.m_6034_(eyePos.f_82479_, eyePos.f_82480_ - 0.1, eyePos.f_82481_);

        if (target != null && target.m_6084_()) {
            Vec3 toTarget = target.m_20299_(1.0f).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
            this.m_20256_(toTarget);
        } else {
            Vec3 look = shooter.m_20154_().m_82541_().m_82490_(speed);
            this.m_20256_(look);
        }
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_175830_;
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        // Touching the owner does nothing, and the disk keeps flying.
        if (target == owner) return;
        // Disks with the same non-null owner pass through each other without removal.
        if (target instanceof LightningDisk other && owner != null
                && other.m_19749_() != null
                && owner == other.m_19749_()) {
            return;
        }

        // Living targets take DAMAGE_AMOUNT. Non-living ones only end the disk.
        if (target instanceof LivingEntity living) {
            DamageSource source = this.m_9236_().m_269111_().m_269104_(this, owner);
            living.m_6469_(source, DAMAGE_AMOUNT);
        }

        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();

        // Same server-side removal check as LightningBall: an owner for which m_213877_ holds, or
        // a failed m_46805_, ends the tick.
        if (!this.m_9236_().f_46443_) {
            if ((owner != null && owner.m_213877_()) || !m_9236_().m_46805_(this.m_20183_())) {
                this.m_146870_();
                return;
            }
        }

        super.m_6075_();

        if (this.m_5931_()) this.m_20254_(0);

        // --- Hit detection ---
        HitResult hitresult = net.minecraft.world.entity.projectile.ProjectileUtil.m_278158_(this, this::m_5603_);

        if (hitresult.m_6662_() != HitResult.Type.MISS &&
                !net.minecraftforge.event.ForgeEventFactory.onProjectileImpact(this, hitresult)) {
            this.m_6532_(hitresult);
        }

        this.m_20101_();

        // --- Movement ---
        if (!this.m_9236_().f_46443_) {
            Vec3 currentMotion = this.m_20184_();

            if (homingTarget != null && homingTarget.m_6084_()) {
                Vec3 toTarget = homingTarget.m_20299_(1.0f)
                        .m_82546_(this.m_20182_())
                        .m_82541_()
                        .m_82490_(speed);
                this.m_20256_(toTarget);
            } else if (speed > 0) {
                Vec3 flat = currentMotion.m_82541_().m_82490_(speed);
                this.m_20256_(flat);
            }
        }

        // Read after steering, so the step taken this tick is the steered velocity. The inertia
        // and acceleration update below is overwritten by the next tick's steering whenever a
        // branch applies.
        Vec3 motion = m_20184_();
        double nextX = m_20185_() + motion.f_82479_;
        double nextY = m_20186_() + motion.f_82480_;
        double nextZ = m_20189_() + motion.f_82481_;

        ProjectileUtil.m_37284_(this, 0.2f);

        float inertia = this.m_6884_();

        if (m_20069_()) {
            for (int i = 0; i < 4; i++) {
                m_9236_().m_7106_(ParticleTypes.f_123795_,
                        nextX - motion.f_82479_ * 0.25,
                        nextY - motion.f_82480_ * 0.25,
                        nextZ - motion.f_82481_ * 0.25,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }
            // Inside m_20069_ the inertia is forced to 0.8, but when steering applies, the next
            // tick resets the length to speed anyway.
            inertia = 0.8f;
        }

        this.m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        this.m_6034_(nextX, nextY, nextZ);

        // Client side: a new EntityEffect is started every tick from the FX registered under that
        // name.
        if (this.m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:lightingdisk"));
            new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }

// --- Look direction ---
        Vec3 vel = this.m_20184_();
        // A zero velocity leaves both angles as they were.
        if (!vel.equals(Vec3.f_82478_)) {
            float newYaw = (float) Math.toDegrees(Math.atan2(vel.f_82481_, vel.f_82479_)) - 90f;
            float horizontal = (float) Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
            float newPitch = (float) -Math.toDegrees(Math.atan2(vel.f_82480_, horizontal));

            this.m_146922_(newYaw);
            this.m_146926_(newPitch);

            // f_19859_ and f_19860_ get the same angles, so both pairs agree at the end of the
            // tick.
            this.f_19859_ = newYaw;
            this.f_19860_ = newPitch;
        }

        // Checked after movement, so the last tick still moves and hits before removal.
        if (this.f_19797_ > MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected boolean m_5931_() { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Controller named "controller" with transition 0, driven by predicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * Sets IDLE_ANIM on every call and always returns CONTINUE, so the idle loop never stops.
     */
    private PlayState predicate(AnimationState<LightningDisk> state) {
        state.getController().setAnimation(IDLE_ANIM);
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
