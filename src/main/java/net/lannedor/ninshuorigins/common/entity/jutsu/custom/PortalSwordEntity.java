/*
 * Defines a sword projectile that flies in a straight line at a fixed speed, sticks into the first
 * block or living entity it hits, and then fades out. The static helpers (shoot, shootAt,
 * shootLook and spawnAt) build the entity, set its heading and add it to the level. Each tick then
 * runs, in order, the fade countdown, the client trail, the hit test, the lifetime check, the two
 * stuck branches and finally straight flight. Hits come back through the collision hooks, which
 * set the stuck flags later ticks follow. Angles and the despawn state live in synced entity data,
 * so the client can start the same fade the server began.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.custom;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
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

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

public class PortalSwordEntity extends AbstractHurtingProjectile implements GeoEntity {

    /* -------------------- Synced state -------------------- */
    private static final EntityDataAccessor<Float> DATA_YAW   =
            SynchedEntityData.m_135353_(PortalSwordEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_PITCH =
            SynchedEntityData.m_135353_(PortalSwordEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DATA_ROLL  =
            SynchedEntityData.m_135353_(PortalSwordEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER =
            SynchedEntityData.m_135353_(PortalSwordEntity.class, EntityDataSerializers.f_135041_);

    /* -------------------- Tunables -------------------- */
    private static final float DAMAGE_AMOUNT = 16.0f;
    private static final float SPEED_PER_TICK = 2.0f;

    private static final int MAX_LIFETIME_TICKS = 60;

    private static final int STUCK_LIFETIME_TICKS = 10;

    // how long to remain stuck in block before despawn
    private static final int STUCK_BLOCK_TICKS = 40;
    private static final double BLOCK_INSET_EPS = 1.0 / 32.0;

    /**
     * Only the server sets this, inside beginDespawn; the client polls it each tick and calls
     * beginDespawn itself, so both sides run the fade countdown.
     */
    private static final EntityDataAccessor<Boolean> DATA_DESPAWNING =
            SynchedEntityData.m_135353_(PortalSwordEntity.class, EntityDataSerializers.f_135035_);

    private boolean syncIsDespawning() {
        return this.f_19804_.m_135370_(DATA_DESPAWNING);
    }

    private void syncSetDespawning(boolean v) {
        this.f_19804_.m_135381_(DATA_DESPAWNING, v);
    }

    /* -------------------- GeckoLib -------------------- */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation FADE_ANIM     = RawAnimation.begin().thenPlay("fade");
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /* -------------------- Runtime flags -------------------- */
    private boolean dealtDamage = false;

    // Entity stick state
    private boolean stuckToEntity = false;
    /**
     * The living target the sword follows while stuckToEntity is set; when it is null or m_6084_
     * turns false, the sword starts to fade.
     */
    private LivingEntity stuckTo = null;
    private int stuckTicks = 0;

    // Block stick state
    private boolean stuckInBlock = false;
    /**
     * Face of the block that was hit, used for the 1/32 inset; it stays NORTH until a block is
     * hit.
     */
    private Direction stuckDirection = Direction.NORTH;

    private float stuckYaw;
    private float stuckPitch;

    /**
     * Counts ticks spent in a block; at STUCK_BLOCK_TICKS (40) the fade begins.
     */
    private int blockStuckTicks = 0;
    private Vec3 blockStuckPos = null;

    /* -------------------- Fade tuning -------------------- */
    private static final int FADE_TICKS = 10;
    private static final float FADE_JSON_SECONDS = 1;

    /**
     * Local fade flag that drives the countdown and the animation; it is kept apart from
     * DATA_DESPAWNING so the client can start its own countdown once.
     */
    private boolean despawning = false;
    private int despawnTicks = 0;

    @Nullable private LivingEntity cachedOwner;


    /**
     * spawnAt and shoot repeat the m_20095_ and m_7311_(0) calls after construction, and the tick
     * repeats them whenever m_20094_ is positive.
     */
    public PortalSwordEntity(EntityType<? extends PortalSwordEntity> type, Level level) {
        super((EntityType<? extends AbstractHurtingProjectile>) type, level);
        this.m_20242_(true);
        this.m_20095_();
        this.m_7311_(0);
    }

    /* ==================== Spawning ==================== */

    public static PortalSwordEntity spawnAt(ServerLevel level, LivingEntity shooter, Vec3 spawnPos, Vec3 dir) {
        // The caller chooses the position here, unlike shoot, which starts just below the
        // shooter's m_146892_ point.
        PortalSwordEntity e = new PortalSwordEntity(ModEntities.SPEAR.get(), level);
        e.m_5602_(shooter);

        Vec3 v = dir.m_82541_().m_82490_(SPEED_PER_TICK);
        e.m_20256_(v);

        // Example: dir (0,0,1) becomes v (0,0,2), so atan2(2,0) gives 90 degrees and yaw is 0; dir
        // (0,1,0) gives pitch -90, because the elevation angle is negated.
        float yawDeg = (float)(Math.toDegrees(Math.atan2(v.f_82481_, v.f_82479_)) - 90.0);
        float pitchDeg = (float)(-Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));

        e.m_7678_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, yawDeg, pitchDeg);
        e.m_146922_(yawDeg);
        e.f_19859_ = yawDeg;
        e.m_146926_(pitchDeg);
        e.f_19860_ = pitchDeg;

        e.m_20095_();
        e.m_7311_(0);

        level.m_7967_(e);
        return e;
    }

    /* ==================== Tick loop ==================== */
    @Override
    public void m_8119_() {
        // extinguish if it was set alight
        if (this.m_20094_() > 0) {
            this.m_20095_();
            this.m_7311_(0);
        }

        // The parent's m_8119_ would hit, move and damp it too; the sword does its own below.
        super.m_6075_();
        // On the client, the first tick that sees the synced flag starts the local countdown, so
        // the fade runs on both sides at once.
        if (m_9236_().f_46443_ && syncIsDespawning() && !despawning) {
            beginDespawn();
        }
        // While fading, each tick skips hits, sticking and flight. Example: with FADE_TICKS 10,
        // removal happens on the tenth tick after beginDespawn.
        if (despawning) {
            despawnTicks++;
            m_20256_(Vec3.f_82478_);
            m_20242_(true);
            if (despawnTicks >= FADE_TICKS) {
                m_146870_();
            }
            return;
        }

        // CLIENT VISUALS (trail only)
        if (m_9236_().f_46443_) {
            // A new trail effect is built and started on every client tick that is not fading;
            // when FXHelper.getFX finds nothing for the id, no effect is made.
            ResourceLocation trailId = new ResourceLocation("photon:trail");
            FX trail = FXHelper.getFX(trailId);
            if (trail != null) {
                new EntityEffect(trail, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
            }
        }

        ProjectileUtil.m_37284_(this, 1.0F);

        // --- Collision check ---
        HitResult hit = ProjectileUtil.m_278158_(
                this,
                target -> this.m_5603_(target) // uses owner/filter rules
        );

        if (hit.m_6662_() != HitResult.Type.MISS) {
            if (hit instanceof BlockHitResult bhr) this.m_8060_(bhr);
            if (hit instanceof EntityHitResult ehr) this.m_5790_(ehr);
            return;
        }

        // --- Lifetime checks for free flight ---
        if (this.f_19797_ > MAX_LIFETIME_TICKS && !despawning) {
            beginDespawn();
        }

        // --- Sticking behavior ---
        if (stuckToEntity && !despawning) {
            if (stuckTo == null || !stuckTo.m_6084_()) {
                beginDespawn();
                return;
            }

            snapToStuckPointOnEntity();

            stuckTicks++;
            if (stuckTicks >= STUCK_LIFETIME_TICKS) {
                beginDespawn();
            }
            return;
        }

        // The saved angles and position are written again on every stuck tick, so nothing that
        // moved the entity during the tick lasts.
        if (stuckInBlock && !despawning) {
            this.m_146922_(stuckYaw);
            this.m_146926_(stuckPitch);
            this.setSyncedAngles(stuckYaw, stuckPitch, 0.0f);

            if (blockStuckPos != null) {
                this.m_6034_(blockStuckPos.f_82479_, blockStuckPos.f_82480_, blockStuckPos.f_82481_);
            }

            blockStuckTicks++;
            if (blockStuckTicks >= STUCK_BLOCK_TICKS) {
                beginDespawn();
            }
            return;
        }

        // --- Flight update (straight, never settle) ---
        Vec3 v = this.m_20184_();
        // The move below uses v read before this scaling, so the slowdown applies from the next
        // tick: 2.0, then 1.6, then 1.28 per tick while m_20069_ stays true.
        if (this.m_20069_()) this.m_20256_(v.m_82490_(0.8D));

        // The position advances by the whole velocity each tick. At 2.0 per tick, 60 ticks of free
        // flight covers about 120 blocks.
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);

        // Angles are recomputed only on the server and reach the client through the synced fields.
        if (!m_9236_().f_46443_) {
            updateAnglesFromVelocity(this.m_20184_());
        }
    }

    /**
     * Repeated calls are ignored, so the countdown is never reset; calls from the lifetime, stuck
     * and sync paths may overlap.
     */
    public void beginDespawn() {
        if (despawning) return;
        despawning = true;
        despawnTicks = 0;

        // freeze it visually/physically
        m_20256_(Vec3.f_82478_);
        m_20242_(true);

        if (!m_9236_().f_46443_) {
            syncSetDespawning(true);
        }
    }

    public boolean isDespawning() {
        return despawning;
    }

    /**
     * Example: despawnTicks 4 and partialTick 0.5 give t = 0.45 and alpha 0.55. The clamp keeps
     * the value at 0 once t passes 1.
     */
    public float getFadeAlpha(float partialTick) {
        if (!despawning) return 1.0f;
        float t = (despawnTicks + partialTick) / (float) FADE_TICKS; // 0..1
        return Mth.m_14036_(1.0f - t, 0.0f, 1.0f); // 1..0
    }


    /* ==================== Collision hooks ==================== */
    @Override
    protected void m_5790_(EntityHitResult result) {
        handleEntityImpact(result);
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        handleBlockImpact(result);
    }

    /* ==================== Block impact ==================== */
    private void handleBlockImpact(BlockHitResult result) {
        // There is no check for an earlier stick here, so a later block hit replaces the saved
        // angles and position.
        stuckInBlock = true;
        stuckDirection = result.m_82434_();

        // Freeze motion so it doesn't slide
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);

        // Capture orientation at impact
        stuckYaw = this.m_146908_();
        stuckPitch = this.m_146909_();
        setSyncedAngles(stuckYaw, stuckPitch, 0.0f);

        // Offset slightly along the hit face normal
        Vec3 hit = result.m_82450_();
        Vec3 n = Vec3.m_82528_(stuckDirection.m_122436_()).m_82541_();
        // Example: a hit at y = 64 on a face whose normal is (0,1,0) stores y = 64.03125, one
        // thirty-second of a block away from the face.
        blockStuckPos = hit.m_82549_(n.m_82490_(BLOCK_INSET_EPS));

        if (blockStuckPos != null) {
            this.m_6034_(blockStuckPos.f_82479_, blockStuckPos.f_82480_, blockStuckPos.f_82481_);
        }
    }

    /* ==================== Entity impact ==================== */
    private void handleEntityImpact(EntityHitResult result) {
        // Once stuck, later entity hits are ignored, so a sword damages and follows at most one
        // entity.
        if (stuckToEntity || stuckInBlock) return;

        Entity hit = result.m_82443_();
        LivingEntity owner = (LivingEntity) m_19749_();

        // Hits on the sword itself or on its owner do nothing and leave the sword flying.
        if (hit == this || (owner != null && hit == owner)) return;

        if (hit instanceof LivingEntity living) {
            // dealtDamage applies DAMAGE_AMOUNT (16) only once per sword, even if this path is
            // reached again.
            if (!dealtDamage) {
                DamageSource src = m_9236_().m_269111_().m_269104_(this, owner);
                living.m_6469_(src, DAMAGE_AMOUNT);
                dealtDamage = true;
            }
            startStuckToEntity(living);
        }
    }

    private void startStuckToEntity(LivingEntity target) {
        stuckToEntity = true;
        stuckTo = target;
        stuckTicks = 0;

        this.m_20256_(Vec3.f_82478_);
        snapToStuckPointOnEntity();
    }

    /**
     * Called at the hit and then on every stuck tick, so the sword follows the target's movement
     * while keeping its own heading.
     */
    private void snapToStuckPointOnEntity() {
        if (stuckTo == null) return;

        // IMPORTANT: orientation stays as the spear’s own yaw/pitch
        float yaw = this.m_146908_();
        float pitch = this.m_146909_();

        Vec3 forward = vecFromYawPitch(yaw, pitch);
        Vec3 side = new Vec3(-forward.f_82481_, 0.0, forward.f_82479_).m_82541_();
        Vec3 up = new Vec3(0.0, 1.0, 0.0);

        Vec3 base = stuckTo.m_146892_();
        double forwardOff = 0.0;
        double sideOff = 0.0;
        double upOff = 0.2;

        // The forward and side offsets are 0, so the result is the target's m_146892_ point raised
        // 0.2. Nonzero offsets would shift it along the sword's heading or sideways in the
        // horizontal plane.
        Vec3 p = base.m_82549_(forward.m_82490_(forwardOff)).m_82549_(side.m_82490_(sideOff)).m_82549_(up.m_82490_(upOff));

        this.m_6034_(p.f_82479_, p.f_82480_, p.f_82481_);
        setSyncedAngles(yaw, pitch, 0.0f);
    }

    /* ==================== Orientation (from velocity) ==================== */
    private void updateAnglesFromVelocity(Vec3 vel) {
        // Below 1.0E-6 the angles keep their last values, so atan2 never works on a near-zero
        // vector.
        if (vel.m_82556_() < 1.0E-6) return;

        // Example: velocity (2,0,0) gives yaw 90 and pitch 0; velocity (0,2,0) gives pitch 90.
        float yaw   = (float) Math.toDegrees(Math.atan2(vel.f_82479_, vel.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(vel.f_82480_, Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_)));

        this.m_146922_(yaw);        this.f_19859_ = yaw;
        this.m_146926_(pitch);      this.f_19860_ = pitch;
        setSyncedAngles(yaw, pitch, 0.0f);
    }

    /**
     * Writes all three synced angle fields together, so a reader sees yaw, pitch and roll from the
     * same update.
     */
    private void setSyncedAngles(float yaw, float pitch, float roll) {
        this.f_19804_.m_135381_(DATA_YAW, yaw);
        this.f_19804_.m_135381_(DATA_PITCH, pitch);
        this.f_19804_.m_135381_(DATA_ROLL, roll);
    }

    /* ==================== Helpers ==================== */
    private static Vec3 vecFromYawPitch(float yawDeg, float pitchDeg) {
        float yawRad = (float) Math.toRadians(yawDeg);
        float pitchRad = (float) Math.toRadians(pitchDeg);
        double x = -Math.sin(yawRad) * Math.cos(pitchRad);
        double y = -Math.sin(pitchRad);
        double z =  Math.cos(yawRad) * Math.cos(pitchRad);
        return new Vec3(x, y, z).m_82541_();
    }

    /* ==================== Entity hints ==================== */
    @Override public boolean m_5829_() { return true; }
    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_6094_() { return false; }
    @Override public void m_5997_(double x, double y, double z) {}
    @Override public boolean m_5825_() { return true; }
    @Override public boolean m_6060_() { return false; }
    @Override public void m_20254_(int seconds) { /* no burning */ }

    /* ==================== Firing helpers ==================== */
    @Nullable
    public static PortalSwordEntity shoot(Level level, LivingEntity shooter, Vec3 dir) {
        // When level.f_46443_ is true, nothing is spawned and null is returned, and shootAt and
        // shootLook pass that null on, so callers must check for it.
        if (level.f_46443_) return null;

        PortalSwordEntity e = new PortalSwordEntity(ModEntities.SPEAR.get(), level);
        e.m_5602_(shooter);

        Vec3 eye = shooter.m_146892_();
        e.m_7678_(eye.f_82479_, eye.f_82480_ - 0.1, eye.f_82481_, shooter.m_146908_(), shooter.m_146909_());

        Vec3 v = dir.m_82541_().m_82490_(SPEED_PER_TICK);
        e.m_20256_(v);

        // The heading is set from the velocity right away, so the first synced angles match the
        // direction of flight before any tick runs.
        float yaw = (float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_));
        float pitch = (float) Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_)));

        e.m_146922_(yaw);   e.f_19859_ = yaw;
        e.m_146926_(pitch); e.f_19860_ = pitch;
        e.setSyncedAngles(yaw, pitch, 0.0f);

        e.m_20095_();
        e.m_7311_(0);

        level.m_7967_(e);
        return e;
    }

    @Nullable
    public static PortalSwordEntity shootAt(Level level, LivingEntity shooter, LivingEntity target) {
        // Aims from the shooter's m_146892_ point toward the target's, and shoot normalizes it, so
        // the distance has no effect on speed.
        Vec3 to = target.m_146892_().m_82546_(shooter.m_146892_());
        return shoot(level, shooter, to);
    }

    @Nullable
    public static PortalSwordEntity shootLook(Level level, LivingEntity shooter, float inaccuracyDeg) {
        Vec3 dir = shooter.m_20154_();
        // Example: 10 degrees is about 0.1745 radians, so each component moves by at most about
        // 0.087 before the direction is normalized again.
        if (inaccuracyDeg > 0 && level.m_213780_() != null) {
            RandomSource r = level.m_213780_();
            float rad = (float) Math.toRadians(inaccuracyDeg);
            dir = dir.m_82520_(
                    (r.m_188501_() - 0.5f) * rad,
                    (r.m_188501_() - 0.5f) * rad,
                    (r.m_188501_() - 0.5f) * rad
            ).m_82541_();
        }
        return shoot(level, shooter, dir);
    }

    /* ==================== Entity data ==================== */
    @Override
    protected void m_8097_() {
        // Every synced accessor declared above gets its start value here: angles 0, owner empty
        // and despawning false.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_YAW, 0.0f);
        this.f_19804_.m_135372_(DATA_PITCH, 0.0f);
        this.f_19804_.m_135372_(DATA_ROLL, 0.0f);
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_DESPAWNING, false);
    }

    /**
     * Spawning goes through NetworkHooks.getEntitySpawningPacket rather than the parent's packet.
     */
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length is 0, so the switch from the looping idle to the one-shot fade is
        // instant once isDespawning turns true.
        controllers.add(new AnimationController<>(this, "ctrl", 0, state -> {
            if (isDespawning()) {
                state.setAnimation(FADE_ANIM);
                return PlayState.CONTINUE;
            }
            state.setAndContinue(IDLE_ANIM);
            return PlayState.CONTINUE;
        }));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
