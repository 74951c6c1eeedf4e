/*
 * A block-shaped projectile that moves through three synced modes. HOP is a short decorative arc
 * that ends when it drops back to its spawn height. LIFTED rises slowly and lasts only while its
 * owner lives. PROJECTILE is entered only through launch from LIFTED and damages and knocks back
 * what it hits. The two factories validate the block state, fill in the synced block state, mode
 * and scale, and add the rock to the level, returning null on any failure. Each tick the server
 * first checks lifetime, end conditions and hits, then both sides move the rock by its own
 * velocity with per-mode gravity and drag.
 */
package net.lannedor.ninshuorigins.common.entity.geo.misc.nuiba;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import org.jetbrains.annotations.Nullable;

public class NuibaRockEntity extends Projectile {
    /**
     * Block state, mode and scale are synced so clients can draw the right block at the right
     * size.
     */
    private static final EntityDataAccessor<BlockState> ROCK_STATE = SynchedEntityData.m_135353_(NuibaRockEntity.class, EntityDataSerializers.f_135034_);
    private static final EntityDataAccessor<Integer> ROCK_MODE = SynchedEntityData.m_135353_(NuibaRockEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> VISUAL_SCALE = SynchedEntityData.m_135353_(NuibaRockEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Lifetimes are in ticks and counted by modeTicks. That counter restarts on every mode change,
     * so a launched rock gets a fresh 40 ticks.
     */
    private static final int HOP_LIFETIME = 12;
    private static final int LIFTED_LIFETIME = 32;
    private static final int PROJECTILE_LIFETIME = 40;
    private static final double HOP_GRAVITY = 0.065D;
    private static final double LIFTED_GRAVITY = 0.035D;
    private static final double PROJECTILE_GRAVITY = 0.035D;

    /**
     * Only advanced on the server and not synced.
     */
    private int modeTicks;
    /**
     * Only set by create. It is the height a HOP rock must not fall below.
     */
    private double startingY;
    /**
     * Defaults until launch overwrites them.
     */
    private float projectileDamage = 6.0F;
    private double projectileKnockback = 1.0D;

    public NuibaRockEntity(EntityType<? extends NuibaRockEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.f_19850_ = false;
    }

    @Nullable
    public static NuibaRockEntity createHop(ServerLevel level, LivingEntity owner, BlockState rockState, Vec3 spawnPosition, Vec3 hopVelocity) {
        // Random scale from 0.80 up to just under 0.96.
        float visualScale = 0.80F + level.f_46441_.m_188501_() * 0.16F;
        return create(level, owner, rockState, spawnPosition, hopVelocity, Mode.HOP, visualScale);
    }

    @Nullable
    public static NuibaRockEntity createLifted(ServerLevel level, LivingEntity owner, BlockState rockState, Vec3 spawnPosition) {
        float visualScale = 0.84F + level.f_46441_.m_188501_() * 0.12F;
        // Scale from 0.84 to below 0.96, with an upward start speed of 0.30 to 0.34 and no
        // horizontal motion.
        Vec3 liftVelocity = new Vec3(0.0D, 0.30D + level.f_46441_.m_188500_() * 0.04D, 0.0D);
        return create(level, owner, rockState, spawnPosition, liftVelocity, Mode.LIFTED, visualScale);
    }

    @Nullable
    private static NuibaRockEntity create(ServerLevel level, LivingEntity owner, BlockState rockState, Vec3 spawnPosition, Vec3 velocity, Mode mode, float visualScale) {
        // Returns null for rejected states, so callers must handle a missing rock.
        if (!isSafeVisualState(level, rockState, spawnPosition)) {
            return null;
        }

        NuibaRockEntity rock = new NuibaRockEntity(ModEntities.NUIBA_ROCK.get(), level);
        rock.m_5602_(owner);
        rock.setRockState(rockState);
        rock.setMode(mode);
        rock.setVisualScale(visualScale);
        rock.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
        rock.startingY = spawnPosition.f_82480_;
        rock.m_20256_(velocity);
        // Marks the velocity change so it is sent out with the new entity.
        rock.f_19812_ = true;

        // Also returns null if the level refuses to add the entity.
        if (!level.m_7967_(rock)) {
            return null;
        }
        return rock;
    }

    private static boolean isSafeVisualState(ServerLevel level, BlockState state, Vec3 spawnPosition) {
        // Rejects null, air, states with a block entity, states holding fluid, and states that do
        // not render as a plain model.
        if (state == null || state.m_60795_() || state.m_155947_() || !state.m_60819_().m_76178_() || state.m_60799_() != RenderShape.MODEL) {
            return false;
        }

        // Samples 0.01 below the spawn point, so a rock spawned exactly on a top face at y=64.0
        // checks block 63.
        BlockPos sourcePos = BlockPos.m_274561_(spawnPosition.f_82479_, spawnPosition.f_82480_ - 0.01D, spawnPosition.f_82481_);
        // The chunk must be loaded, the block must be breakable (a negative destroy speed fails),
        // and it must have a non-empty collision shape at that spot.
        return level.m_46805_(sourcePos)
                && state.m_60800_(level, sourcePos) >= 0.0F
                && !state.m_60812_(level, sourcePos).m_83281_();
    }

    public void launch(Vec3 direction, float damage, double knockback) {
        // Ignored on the client, for removed or non-lifted rocks, and for a near-zero direction.
        // The direction becomes the velocity unchanged, so its length is the launch speed.
        if (this.m_9236_().f_46443_ || !isPrepared() || direction.m_82556_() < 1.0E-7D) {
            return;
        }

        // Negative damage or knockback is clamped to 0.
        this.projectileDamage = Math.max(0.0F, damage);
        this.projectileKnockback = Math.max(0.0D, knockback);
        setMode(Mode.PROJECTILE);
        this.m_20256_(direction);
        this.f_19812_ = true;
        updateRotationFromVelocity();
    }

    public boolean isPrepared() {
        // True only for a LIFTED rock still in the level. This is the one state launch accepts.
        return !this.m_213877_() && getMode() == Mode.LIFTED;
    }

    public BlockState getRockState() {
        return this.f_19804_.m_135370_(ROCK_STATE);
    }

    private void setRockState(BlockState state) {
        this.f_19804_.m_135381_(ROCK_STATE, state);
    }

    public Mode getMode() {
        return Mode.byId(this.f_19804_.m_135370_(ROCK_MODE));
    }

    private void setMode(Mode mode) {
        this.f_19804_.m_135381_(ROCK_MODE, mode.ordinal());
        // Every mode switch restarts the lifetime count.
        this.modeTicks = 0;
    }

    public float getVisualScale() {
        return this.f_19804_.m_135370_(VISUAL_SCALE);
    }

    public void setVisualScale(float visualScale) {
        // Clamped to 0.25–1.25, so for example 2.0 is stored as 1.25.
        this.f_19804_.m_135381_(VISUAL_SCALE, Mth.m_14036_(visualScale, 0.25F, 1.25F));
    }

    @Override
    protected void m_8097_() {
        // Defaults are overwritten by create, which sets all three values.
        this.f_19804_.m_135372_(ROCK_STATE, Blocks.f_50069_.m_49966_());
        this.f_19804_.m_135372_(ROCK_MODE, Mode.HOP.ordinal());
        this.f_19804_.m_135372_(VISUAL_SCALE, 0.90F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The mode is read once and used for the whole tick.
        Mode mode = getMode();

        if (!this.m_9236_().f_46443_) {
            this.modeTicks++;
            if (hasExpired(mode)) {
                this.m_146870_();
                return;
            }

            Vec3 currentMotion = this.m_20184_();
            // A hop ends after its first two ticks once it is descending and the next step reaches
            // startingY. For example, startingY 64, y 64.05 and vy -0.1 give 63.95 ≤ 64, so it is
            // discarded.
            if (mode == Mode.HOP && this.modeTicks > 2 && currentMotion.f_82480_ <= 0.0D && this.m_20186_() + currentMotion.f_82480_ <= this.startingY) {
                this.m_146870_();
                return;
            }

            if (mode == Mode.LIFTED) {
                Entity owner = this.m_19749_();
                // A lifted rock is discarded as soon as its owner is gone or dead.
                if (owner == null || owner.m_213877_() || !owner.m_6084_()) {
                    this.m_146870_();
                    return;
                }
            }

            if (mode == Mode.PROJECTILE) {
                // Ray-traces this tick's motion against blocks and entities, filtered by the
                // entity check below. The hit handlers discard the rock, so the early return skips
                // movement.
                HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
                if (hitResult.m_6662_() != HitResult.Type.MISS) {
                    this.m_6532_(hitResult);
                    if (this.m_213877_()) {
                        return;
                    }
                }
            }
        }

        // Movement runs on both sides. It moves first, then applies gravity, then multiplies by
        // drag. For example, a lifted vy of 0.32 becomes (0.32 − 0.035) × 0.99 ≈ 0.282.
        Vec3 motion = this.m_20184_();
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);
        double gravity = switch (mode) {
            case HOP -> HOP_GRAVITY;
            case LIFTED -> LIFTED_GRAVITY;
            case PROJECTILE -> PROJECTILE_GRAVITY;
        };
        double drag = mode == Mode.HOP ? 0.97D : 0.99D;
        motion = motion.m_82520_(0.0D, -gravity, 0.0D).m_82490_(drag);
        this.m_20256_(motion);

        if (mode == Mode.PROJECTILE) {
            updateRotationFromVelocity();
        }
    }

    private boolean hasExpired(Mode mode) {
        return switch (mode) {
            // The comparison is strict, so a hop survives modeTicks 12 and is removed when the
            // count reaches 13.
            case HOP -> this.modeTicks > HOP_LIFETIME;
            case LIFTED -> this.modeTicks > LIFTED_LIFETIME;
            case PROJECTILE -> this.modeTicks > PROJECTILE_LIFETIME;
        };
    }

    private void updateRotationFromVelocity() {
        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() < 1.0E-7D) {
            return;
        }

        // The horizontal length feeds the pitch, so the pitch follows climb relative to ground
        // speed.
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        // radians to degrees, using the float-precision factor
        float yaw = (float) (Mth.m_14136_(motion.f_82481_, motion.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(motion.f_82480_, horizontal) * 57.2957763671875D);
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // The previous rotation is set to match, so a client does not interpolate from a stale
        // angle.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Only projectile-mode rocks hit anything, and never their owner or another rock.
        if (getMode() != Mode.PROJECTILE || entity == this.m_19749_() || entity instanceof NuibaRockEntity) {
            return false;
        }

        Entity owner = this.m_19749_();
        // Entities of the owner's type or allied with the owner are skipped. An ownerless rock
        // defers entirely to the superclass check.
        return (owner == null || (owner.m_6095_() != entity.m_6095_() && !owner.m_7307_(entity))) && super.m_5603_(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult entityHitResult) {
        if (this.m_9236_().f_46443_ || getMode() != Mode.PROJECTILE) {
            return;
        }

        Vec3 hitLocation = entityHitResult.m_82450_();
        // Snaps to the impact point so the particles and sound appear there.
        this.m_6034_(hitLocation.f_82479_, hitLocation.f_82480_, hitLocation.f_82481_);

        Entity target = entityHitResult.m_82443_();
        Entity owner = this.m_19749_();
        // A living owner gets a mob-attributed projectile source. Otherwise a thrown source with
        // the possibly null owner is used.
        DamageSource source = owner instanceof LivingEntity livingOwner
                ? this.m_269291_().m_269299_(this, livingOwner)
                : this.m_269291_().m_269390_(this, owner);
        boolean hurt = target.m_6469_(source, this.projectileDamage);

        if (hurt && target instanceof LivingEntity livingTarget) {
            // Pushes along the rock's horizontal travel. If that is near zero, it falls back to
            // the owner-to-target direction.
            Vec3 horizontalMotion = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
            if (horizontalMotion.m_82556_() < 1.0E-7D && owner != null) {
                horizontalMotion = target.m_20182_().m_82546_(owner.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
            }
            if (horizontalMotion.m_82556_() > 1.0E-7D) {
                Vec3 push = horizontalMotion.m_82541_().m_82490_(this.projectileKnockback);
                // The upward lift grows with knockback but is capped. Knockback 1 gives 0.16 +
                // 0.08 = 0.24, and knockback 3 gives 0.16 + min(0.22, 0.24) = 0.38.
                double lift = 0.16D + Math.min(0.22D, this.projectileKnockback * 0.08D);
                livingTarget.m_5997_(push.f_82479_, lift, push.f_82481_);
                // Flags the target so the new velocity is sent, and clears its fall distance.
                livingTarget.f_19864_ = true;
                livingTarget.f_19812_ = true;
                livingTarget.f_19789_ = 0.0F;
            }
        }

        // Effects and removal happen even when the damage was refused.
        spawnImpactEffects(18);
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult blockHitResult) {
        if (this.m_9236_().f_46443_ || getMode() != Mode.PROJECTILE) {
            return;
        }

        Vec3 hitLocation = blockHitResult.m_82450_();
        this.m_6034_(hitLocation.f_82479_, hitLocation.f_82480_, hitLocation.f_82481_);
        // Block impacts use more particles than entity hits, 24 against 18.
        spawnImpactEffects(24);
        this.m_146870_();
    }

    private void spawnImpactEffects(int particleCount) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        BlockState state = getRockState();
        // Particles of the rock's own block, centred at a height scaled by the visual size.
        serverLevel.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                this.m_20185_(), this.m_20186_() + getVisualScale() * 0.45D, this.m_20189_(),
                particleCount, 0.24D, 0.24D, 0.24D, 0.08D);
        // Plays the block's break sound at volume 0.9 and a pitch from 0.8 to just under 1.05.
        serverLevel.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                state.m_60827_().m_56778_(), SoundSource.HOSTILE, 0.9F, 0.8F + this.f_19796_.m_188501_() * 0.25F);
    }

    /**
     * This and the next three capability queries all answer false for the rock.
     */
    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet lets clients build the entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public enum Mode {
        HOP,
        LIFTED,
        PROJECTILE;

        private static Mode byId(int id) {
            // The mode is stored as an ordinal, so this order must match setMode. Out-of-range
            // values fall back to HOP.
            return id >= 0 && id < values().length ? values()[id] : HOP;
        }
    }
}
