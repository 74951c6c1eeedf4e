/*
 * A projectile that either steers toward a living target or holds a straight heading at a fixed
 * speed, dealing DAMAGE_AMOUNT to a living entity it strikes. The launch constructor places and
 * aims it. Each tick then runs, in order, server-side removal checks, the hit test, server-side
 * re-aiming, the position and velocity step, a client trail effect and rotation from velocity. A
 * block hit, an accepted entity hit or age past MAX_LIFETIME removes it.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.water;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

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
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.entity.JutsuEffect;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class WaterSenbon extends AbstractHurtingProjectile {
    private static final float DAMAGE_AMOUNT = 8.0F;
    private static final int MAX_LIFETIME = 100; // 5 seconds at 20 TPS
    private static final double HITBOX_INFLATION = 0.2;

    /**
     * Set only by the launch constructor. While it is null or fails m_6084_, the server keeps the
     * current heading instead of steering.
     */
    private LivingEntity homingTarget; // null if not homing
    /**
     * Length that the velocity is rescaled to at launch and on every server tick. Being final, it
     * is fixed at construction.
     */
    private final double speed;

    /**
     * Sets no owner, target or velocity, and leaves speed at 0.
     */
    public WaterSenbon(EntityType<? extends WaterSenbon> type, Level level) {
        super(type, level);
        this.speed = 0; // Default value
    }

    /**
     * The target may be null for an unaimed shot. A null shooter makes the projectile call
     * m_146870_ at once and skip positioning and aiming.
     */
    public WaterSenbon(Level world, LivingEntity shooter, LivingEntity target, double speed) {
        super(ModEntities.WATERSENBON.get(), shooter, 0, 0, 0, world);

        this.homingTarget = target;
        this.speed = speed;

        if (shooter == null) {
            this.m_146870_();
            return;
        }

        this.m_5602_(shooter);

        // Set initial position at shooter's eye level
        Vec3 eyePos = shooter.m_20299_(1.0F);
        // Starts 0.1 below the shooter's eye point, so the aim vector below is measured from this
        // lowered spot.
        this.m_6034_(eyePos.f_82479_, eyePos.f_82480_ - 0.1, eyePos.f_82481_);

        // Set initial velocity
        if (target != null && target.m_6084_()) {
            // Aim directly at target's eyes when casting
            Vec3 toTarget = target.m_20299_(1.0F).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
            // Direction times speed, so launch speed does not depend on distance. A target 10
            // blocks away along z with speed 1.5 gives (0,0,1.5).
            this.m_20256_(toTarget);
        } else {
            // Fallback: straight shot in look direction
            Vec3 look = shooter.m_20154_().m_82541_().m_82490_(speed);
            this.m_20256_(look);
        }
    }

    /**
     * Parent block handling runs first; only then is the projectile removed.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        this.m_146870_(); // Remove on block hit
    }

    /**
     * The owner, and other senbon with the same owner, are ignored and leave the projectile
     * flying. Any other entity consumes it, but only living ones take damage.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        // Skip if hitting owner
        if (target == owner) return;

        // Skip if hitting another senbon from same owner
        if (target instanceof WaterSenbon otherDisk) {
            // Both owners must be non-null and identical. Two ownerless senbon therefore do not
            // skip each other.
            if (owner != null && otherDisk.m_19749_() != null &&
                    owner == otherDisk.m_19749_()) {
                return;
            }
        }

        // Apply damage to valid targets
        if (target instanceof LivingEntity living) {
            // The source carries this projectile and its owner, which may be null.
            DamageSource source = this.m_9236_().m_269111_().m_269104_(this, owner);
            living.m_6469_(source, DAMAGE_AMOUNT);
        }

        // Remove after any entity impact
        this.m_146870_();
    }

    /**
     * Order matters: the hit test uses last tick's velocity, re-aiming comes after it, and the
     * position step uses the re-aimed motion.
     */
    @Override
    public void m_8119_() {
        // Remove if owner is gone or chunk is not loaded
        Entity owner = this.m_19749_();
        // Server only. A removed owner (m_213877_) or a position failing the m_46805_ check ends
        // the projectile before it moves; with no owner, only the position test applies.
        if (!this.m_9236_().f_46443_ && ((owner != null && owner.m_213877_()) ||
                !this.m_9236_().m_46805_(this.m_20183_()))) {
            this.m_146870_();
            return;
        }

        // Core movement logic
        super.m_6075_();
        if (this.m_5931_()) {
            this.m_20254_(0);
        }

        // Handle collisions
        HitResult hitresult = ProjectileUtil.m_278158_(this, this::m_5603_);
        // A MISS, or a hit whose Forge impact event is canceled (onProjectileImpact returns true),
        // is dropped; anything else goes to m_6532_.
        if (hitresult.m_6662_() != HitResult.Type.MISS &&
                !ForgeEventFactory.onProjectileImpact(this, hitresult)) {
            this.m_6532_(hitresult);
        }

        this.m_20101_();

        // Apply homing behavior
        if (!this.m_9236_().f_46443_) {
            Vec3 currentMotion = this.m_20184_();

            if (homingTarget != null && homingTarget.m_6084_()) {
                // Recalculate direction to target's eyes every tick
                Vec3 toTarget = homingTarget.m_20299_(1.0F).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
                // The whole velocity is replaced each tick, so turning has no rate limit.
                this.m_20256_(toTarget);
            } else {
                // Non-homing: Maintain current direction at constant speed
                Vec3 flat = currentMotion.m_82541_().m_82490_(speed);
                this.m_20256_(flat);
            }
        }

        // Movement calculations
        Vec3 motion = this.m_20184_();
        // The step uses motion read before the drag call. Speed 1.5 along x moves x by exactly 1.5
        // this tick.
        double nextX = this.m_20185_() + motion.f_82479_;
        double nextY = this.m_20186_() + motion.f_82480_;
        double nextZ = this.m_20189_() + motion.f_82481_;

        // Standard projectile physics
        ProjectileUtil.m_37284_(this, 0.2F);
        // Inertia comes from m_6884_ unless m_20069_ holds, which forces 0.8.
        float inertia = this.m_6884_();

        // Water movement effects
        if (this.m_20069_()) {
            for (int i = 0; i < 4; ++i) {
                // Four f_123795_ particles are placed a quarter step behind the new position.
                // Motion (0.8,0,0) with next x 10.8 puts them at x 10.6.
                this.m_9236_().m_7106_(ParticleTypes.f_123795_,
                        nextX - motion.f_82479_ * 0.25, nextY - motion.f_82480_ * 0.25, nextZ - motion.f_82481_ * 0.25,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }
            inertia = 0.8F;
        }

        // Stored velocity is (motion + f_36813_, f_36814_, f_36815_) times inertia. With those
        // three at 0 and inertia 0.8, (1.5,0,0) becomes (1.2,0,0), which the next server re-aim
        // rescales to speed.
        this.m_20256_(motion.m_82520_(
                this.f_36813_,
                this.f_36814_,
                this.f_36815_
        ).m_82490_(inertia));
        this.m_6034_(nextX, nextY, nextZ);

        // Particle trail
        if (this.m_9236_().f_46443_) {
            // Client only: a new trail effect is fetched and started on every tick the projectile
            // lives, following its look direction.
            FX fx = FXHelper.getFX(new ResourceLocation("photon:watersenbon"));
            new JutsuEffect(fx, this.m_9236_(), this, JutsuEffect.AutoRotate.LOOK).start();
        }

        // Update rotation to match velocity
        Vec3 vel = this.m_20184_();
        if (!vel.equals(Vec3.f_82478_)) {
            // Yaw is atan2(z,x) minus 90 degrees. Velocity (0,0,1) gives 90-90 = 0, and (1,0,1)
            // gives 45-90 = -45.
            float newYaw = (float) Math.toDegrees(Math.atan2(vel.f_82481_, vel.f_82479_)) - 90.0F;
            float horizontal = (float) Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
            // Pitch is the negated elevation, so rising motion is negative: (1,1,0) gives -45.
            float newPitch = (float) -Math.toDegrees(Math.atan2(vel.f_82480_, horizontal));
            this.m_146922_(newYaw);
            this.m_146926_(newPitch);
            // The new angles are also copied into f_19859_ and f_19860_.
            this.f_19859_ = newYaw;
            this.f_19860_ = newPitch;
        }

        // Lifetime check
        if (this.f_19797_ > MAX_LIFETIME) {
            // Checked after the move, and the age counter must exceed 100, so removal happens when
            // it reads 101.
            this.m_146870_();
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawning packet, used so that clients can construct this mod entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * Fixed at false for this projectile; the tick's m_5931_ test reads this override.
     */
    @Override
    protected boolean m_5931_() {
        return false;
    }
}
