/*
 * A stone projectile that carries a damage value and a knockback value, moves itself each update
 * by its own motion vector, and turns its angles toward that motion. createAndShoot builds one
 * with an owner, a start position, a motion vector and starting angles taken from that motion.
 * Each m_8119_ call removes the stone once it is past MAX_LIFE, asks ProjectileUtil for a hit that
 * skips the owner through m_5603_, passes that hit to m_6532_, and then moves, pulls down and
 * slows the stone. m_5790_ handles an EntityHitResult and m_8060_ a BlockHitResult, and each of
 * them removes the stone. Damage and knockback are saved to and read from a CompoundTag under
 * matching keys.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.earth;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class EarthThrowingStonesEntity extends Projectile implements GeoAnimatable {
    /**
     * Number of updates after spawning during which block hits are ignored. Entity hits are not
     * affected by this.
     */
    private static final int IGNORE_BLOCK_HITS_FOR_TICKS = 4;
    /**
     * Once f_19797_ passes this value, the stone is removed without checking for hits.
     */
    private static final int MAX_LIFE = 40;

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    private double baseDamage = 4D;
    private int knockback = 1;

    public EarthThrowingStonesEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.EARTH_THROWINGSTONES.get(), world);
    }

    public EarthThrowingStonesEntity(EntityType<? extends EarthThrowingStonesEntity> type, Level world) {
        super(type, world);
    }

    public EarthThrowingStonesEntity(EntityType<? extends EarthThrowingStonesEntity> type, Level world, LivingEntity owner) {
        this(type, world);
        this.m_5602_(owner);
    }

    public static EarthThrowingStonesEntity createAndShoot(Level world, LivingEntity owner, Vec3 startPos, Vec3 motion) {
        EarthThrowingStonesEntity entity = new EarthThrowingStonesEntity(ModEntities.EARTH_THROWINGSTONES.get(), world, owner);
        entity.m_6034_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
        entity.setBaseDamage(4D);
        entity.setKnockback(1);
        entity.m_20256_(motion);
        entity.f_19812_ = true;

        // The yaw comes from Mth.m_14136_ of z and x. It is converted from radians to degrees and
        // offset by 90. The pitch uses y against the horizontal length of the motion.
        float yRot = (float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180D / Math.PI)) - 90F;
        float xRot = (float) -(Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * (180D / Math.PI));
        entity.m_146922_(yRot);
        entity.m_146926_(xRot);
        // The same angles are stored as the previous values, so the first
        // updateRotationFromVelocity blends from the launch angles and not from zero.
        entity.f_19859_ = yRot;
        entity.f_19860_ = xRot;

        return entity;
    }

    public void setBaseDamage(double amount) {
        this.baseDamage = amount;
    }

    public double getBaseDamage() {
        return this.baseDamage;
    }

    public void setKnockback(int amount) {
        this.knockback = amount;
    }

    public int getKnockback() {
        return this.knockback;
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.f_19797_ > MAX_LIFE) {
            this.m_146870_();
            return;
        }

        Vec3 motion = this.m_20184_();
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            // Non-block hits are always handled. Block hits are handled only after the first four
            // updates. For example, with f_19797_ at 3 a wall hit is skipped and the stone keeps
            // moving.
            if (hitResult.m_6662_() != HitResult.Type.BLOCK || this.f_19797_ > IGNORE_BLOCK_HITS_FOR_TICKS) {
                this.m_6532_(hitResult);
                // If m_213877_() is true after handling the hit, this call ends without moving
                // the stone.
                if (this.m_213877_()) {
                    return;
                }
            }
        }

        // The position advances by the motion read before this update's gravity and drag. The
        // changed motion only takes effect on the next update.
        Vec3 nextPos = this.m_20182_().m_82549_(motion);
        this.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);

        if (!this.m_20068_()) {
            // As declared here, m_20068_ always returns false, so this 0.05 downward step is
            // applied on every update.
            motion = motion.m_82520_(0.0D, -0.05D, 0.0D);
        }

        // The motion is multiplied by 0.95 when m_20069_ is true, and by 0.99 otherwise. For
        // example, a y of 0 becomes -0.05 and then -0.0495.
        motion = motion.m_82490_(this.m_20069_() ? getWaterInertia() : 0.99D);
        this.m_20256_(motion);
        this.updateRotationFromVelocity();
    }

    protected void updateRotationFromVelocity() {
        Vec3 motion = this.m_20184_();
        // When the squared speed is 1.0E-5 or less, the angles are left unchanged.
        if (motion.m_82556_() > 1.0E-5D) {
            float targetYRot = (float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180D / Math.PI)) - 90F;
            float targetXRot = (float) -(Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * (180D / Math.PI));

            this.m_146922_(m_37273_(this.f_19859_, targetYRot));
            this.m_146926_(m_37273_(this.f_19860_, targetXRot));
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
        }
    }

    /**
     * Unwraps prev by whole turns so that target minus prev falls in [-180, 180), then passes 0.2,
     * prev and target to Mth.m_14179_. For example, prev 170 and target -170 give a difference of
     * -340, so prev becomes -190.
     */
    protected static float m_37273_(float prev, float target) {
        while (target - prev < -180.0F) {
            prev -= 360.0F;
        }
        while (target - prev >= 180.0F) {
            prev += 360.0F;
        }
        return Mth.m_14179_(0.2F, prev, target);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        Entity owner = this.m_19749_();
        // Excludes the owner from the hit search, so the stone cannot strike whoever launched it.
        return super.m_5603_(entity) && entity != owner;
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        super.m_5790_(hitResult);
        Entity targetEntity = hitResult.m_82443_();
        Entity owner = this.m_19749_();
        // If the hit entity is the owner, the method returns without damage and without removing
        // the stone.
        if (targetEntity == owner) {
            return;
        }

        // Damage, knockback, sound and removal happen only when the level's f_46443_ flag is
        // false.
        if (!this.m_9236_().f_46443_) {
            Entity sourceEntity = owner;
            float damage = (float) this.getBaseDamage();
            // The damage source names this stone and the owner. It passes null in place of the
            // owner when the owner is not a LivingEntity.
            DamageSource damageSource = this.m_269291_().m_269390_(this, sourceEntity instanceof LivingEntity livingOwner ? livingOwner : null);
            boolean hurt = targetEntity.m_6469_(damageSource, damage);
            if (hurt) {
                int knockbackAmount = this.getKnockback();
                if (knockbackAmount > 0 && targetEntity instanceof LivingEntity livingEntity) {
                    // Only the horizontal motion is used for the push. It is normalized and scaled
                    // by knockback times 0.6, so a motion of (3, y, 4) with knockback 1 gives
                    // (0.36, 0.48). The 1.0E-7 check keeps a near-zero vector from being
                    // normalized.
                    Vec3 motion = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
                    if (motion.m_82556_() > 1.0E-7D) {
                        motion = motion.m_82541_().m_82490_(knockbackAmount * 0.6D);
                        livingEntity.m_5997_(motion.f_82479_, 0.1D, motion.f_82481_);
                    }
                }
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        Blocks.f_50069_.m_49966_().m_60827_().m_56778_(),
                        SoundSource.NEUTRAL, 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
            }
            // The stone is removed whether or not the target took damage.
            this.m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        super.m_8060_(hitResult);
        // During the first four updates the method returns before removal, which matches the check
        // in m_8060_.
        if (this.f_19797_ <= IGNORE_BLOCK_HITS_FOR_TICKS) {
            return;
        }
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_5594_(null, hitResult.m_82425_(),
                    Blocks.f_50069_.m_49966_().m_60827_().m_56778_(),
                    SoundSource.NEUTRAL, 1.0F, 0.9F + this.f_19796_.m_188501_() * 0.2F);
        }
        // This removal sits outside the f_46443_ check, so it runs on both sides of that flag.
        this.m_146870_();
    }

    protected float getWaterInertia() {
        return 0.95F;
    }

    @Override
    public boolean m_20068_() {
        return false;
    }

    @Override
    protected void m_7378_(net.minecraft.nbt.CompoundTag compound) {
        super.m_7378_(compound);
        // A missing key keeps the field's default value of 4 for damage or 1 for knockback.
        if (compound.m_128441_("BaseDamage")) {
            this.baseDamage = compound.m_128459_("BaseDamage");
        }
        if (compound.m_128441_("Knockback")) {
            this.knockback = compound.m_128451_("Knockback");
        }
    }

    @Override
    protected void m_7380_(net.minecraft.nbt.CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128347_("BaseDamage", this.baseDamage);
        compound.m_128405_("Knockback", this.knockback);
    }

    @Override
    public double getTick(Object object) {
        return this.f_19797_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
