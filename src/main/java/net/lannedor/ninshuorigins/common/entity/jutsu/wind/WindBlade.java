package net.lannedor.ninshuorigins.common.entity.jutsu.wind;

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

/**
 * Blade that flies at a constant speed toward a homing target's eyes, or straight ahead. It is
 * removed on its first block or entity hit, or after MAX_LIFETIME ticks.
 */
public class WindBlade extends AbstractHurtingProjectile {

    private static final float DAMAGE_AMOUNT = 10.0f;
    private static final int MAX_LIFETIME = 100; // 5 seconds

    private LivingEntity homingTarget;
    private final double speed;

    public WindBlade(EntityType<? extends WindBlade> type, Level level) {
        super(type, level);
        // speed is final; blades made by this constructor have speed 0, so the server keeps
        // their motion as it is.
        this.speed = 0;
    }

    public WindBlade(Level world, LivingEntity shooter, LivingEntity target, double speed) {
        // Starts at the shooter's position with no acceleration; moved to the eye position below
        super(ModEntities.WIND_BLADE.get(), shooter, 0, 0, 0, world);
        this.homingTarget = target;
        this.speed = speed;

        // Safety check
        if (shooter == null) {
            // A null shooter discards the blade before owner or velocity are set.
            this.m_146870_();
            return;
        }

        this.m_5602_(shooter);

        // === STANDARDIZED SPAWN LOCATION ===
        // 1. Get Eye Position
        Vec3 eyePos = shooter.m_20299_(1.0F);

        // 2. Apply Vertical Offset
        double verticalOffset = -0.1;

        // 3. Move Projectile to spawn pos
        this.m_6034_(eyePos.f_82479_, eyePos.f_82480_ + verticalOffset, eyePos.f_82481_);

        // 4. Set Velocity
        if (target != null && target.m_6084_()) {
            // Aimed from the eye spawn point, so the first move already heads for the target's
            // eyes.
            Vec3 toTarget = target.m_20299_(1.0F).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
            this.m_20256_(toTarget);
        } else {
            Vec3 look = shooter.m_20154_().m_82541_().m_82490_(speed);
            this.m_20256_(look);
        }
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

        // 1. Safety Check (Owner)
        if (target == owner) return;

        // 2. "Mutual Destruction" Check for AirBullets
        if (target instanceof AirBullets otherAirBullet) {
            // If the other bullet belongs to the same person, ignore it (pass through)
            if (owner != null && otherAirBullet.m_19749_() != null && owner == otherAirBullet.m_19749_()) {
                // A blade passes through the same owner's AirBullets, and they survive.
                return;
            }
            // Otherwise an enemy bullet falls through to the generic handling below.
        }

        // 3. Apply Blade Damage (Generic Handling)
        // This code runs if the entity is a Mob, Player, or ANY other entity (like an enemy AirBullet).
        if (target instanceof LivingEntity living) {
            // Apply Damage
            DamageSource damageSource = this.m_9236_().m_269111_().m_269104_(this, owner);
            living.m_6469_(damageSource, DAMAGE_AMOUNT);
        }

        // 4. Despawn after the first hit
        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        Entity owner = this.m_19749_();

        // Only discard on the server when the owner is removed or the chunk is unloaded.
        // The client needs to keep the entity alive while tracking the server's position updates.
        if (!this.m_9236_().f_46443_ && ((owner != null && owner.m_213877_()) || !this.m_9236_().m_46805_(this.m_20183_()))) {
            this.m_146870_();
            return;
        }

        super.m_6075_(); // Handles fire, etc.

        if (this.m_5931_()) {
            this.m_20254_(0);
        }

        HitResult hitresult = ProjectileUtil.m_278158_(this, this::m_5603_);
        // Impact is handled only when the Forge impact event is not cancelled.
        if (hitresult.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hitresult)) {
            this.m_6532_(hitresult);
        }

        // Blocks the entity is inside
        this.m_20101_();

        // --- Movement Logic ---

        // IMPORTANT: Velocity calculation must run on the server.
        // The client will receive the updated velocity via sync packets and interpolate.
        if (!this.m_9236_().f_46443_) {
            Vec3 currentMotion = this.m_20184_();

            if (homingTarget != null && homingTarget.m_6084_()) {
                // Re-aimed every server tick at full speed, so homing has no turn limit.
                Vec3 toTarget = homingTarget.m_20299_(1.0f).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
                this.m_20256_(toTarget);
            } else if (speed > 0) {
                // Maintain straight line flight if no target, just update speed
                Vec3 flat = currentMotion.m_82541_().m_82490_(speed);
                this.m_20256_(flat);
            }
        }

        // Physics Calculation (Runs on both, but on Client it relies on the Synced Motion)
        Vec3 motion = this.m_20184_();
        // The next position uses the velocity before the damping below. On the server that damping
        // is replaced by the re-aim next tick, so it never builds up.
        double nextX = this.m_20185_() + motion.f_82479_;
        double nextY = this.m_20186_() + motion.f_82480_;
        double nextZ = this.m_20189_() + motion.f_82481_;
        ProjectileUtil.m_37284_(this, 0.2F);
        float inertia = this.m_6884_();
        if (this.m_20069_()) {
            for (int i = 0; i < 4; ++i) {
                this.m_9236_().m_7106_(ParticleTypes.f_123795_, nextX - motion.f_82479_ * 0.25D, nextY - motion.f_82480_ * 0.25D, nextZ - motion.f_82481_ * 0.25D, motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }
            // In water the velocity is scaled by 0.8 and bubble particles are spawned.
            inertia = 0.8F;
        }
        this.m_20256_(motion.m_82520_(this.f_36813_, this.f_36814_, this.f_36815_).m_82490_(inertia));

        // Apply Position
        this.m_6034_(nextX, nextY, nextZ);


        // --- FX & Visuals ---
        if (this.m_9236_().f_46443_) {
            // A new effect is started on every client tick, not only once.
            FX fx = FXHelper.getFX(new ResourceLocation("photon:windblade"));
            new JutsuEffect(fx, this.m_9236_(), this, JutsuEffect.AutoRotate.CAMERA_YAW_FLAT)
                    .start();
        }

        // --- Rotation Logic ---
        Vec3 vel = this.m_20184_();
        if (!vel.equals(Vec3.f_82478_)) {
            // VelX is X, VelZ is Z. Atan2 handles the signs.
            float newYaw = (float) Math.toDegrees(Math.atan2(vel.f_82481_, vel.f_82479_)) - 90.0F;

            float horizontal = (float) Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
            float newPitch = (float) -Math.toDegrees(Math.atan2(vel.f_82480_, horizontal));

            this.m_146922_(newYaw);
            this.m_146926_(newPitch);
            // The second pair of rotation fields gets the same values as the current rotation.
            this.f_19859_ = newYaw;
            this.f_19860_ = newPitch;
        }

        // Despawn logic
        if (this.f_19797_ > MAX_LIFETIME) {
            this.m_146870_();
        }

    }

    /**
     * Because this returns false, the fire-clearing branch in the tick never runs.
     */
    @Override
    protected boolean m_5931_() {
        // The blade never burns.
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge spawn packet for the modded entity
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
