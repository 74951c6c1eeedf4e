/*
 * A fire projectile that first hovers in front of its caster, then flies in a straight line at
 * constant speed and bursts when it hits something. A synced STATE value only moves forward: HOLD
 * while it follows the caster, FLYING after beginFlight, FINISHED in handleImpact just before the
 * entity is discarded. The server writes the state, the animation choice and a smoothed yaw and
 * pitch into synced data. Each tick, applyTrackedRotation copies that rotation onto the entity on
 * both sides, and ANIM_STATE feeds the GeckoLib controller. Callers find a held bullet with
 * findHeldForCaster and release it with launchNow, or clear heldUntilCommand so it launches once
 * the summon ticks have passed.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DragonFlameBulletEntity extends AbstractArrow implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final ResourceLocation FX_ID = new ResourceLocation("photon", "katon_karyuu_endan");

    /**
     * The server writes this smoothed yaw (and TRACKED_PITCH its pitch), and applyTrackedRotation
     * reads them on both sides, so the client model faces exactly where the server aimed it.
     */
    private static final EntityDataAccessor<Float> TRACKED_YAW =
            SynchedEntityData.m_135353_(DragonFlameBulletEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> TRACKED_PITCH =
            SynchedEntityData.m_135353_(DragonFlameBulletEntity.class, EntityDataSerializers.f_135029_);

    // State (server-authoritative, synced to client for GeckoLib)
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(DragonFlameBulletEntity.class, EntityDataSerializers.f_135028_);

    // Client-side animation driven by GeckoLib geo controller, synced by server
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.m_135353_(DragonFlameBulletEntity.class, EntityDataSerializers.f_135028_);

    /**
     * beginFlight is the only step from HOLD to FLYING and handleImpact the only step to FINISHED,
     * so the state never moves backwards.
     */
    private static final int STATE_HOLD     = 0;
    private static final int STATE_FLYING   = 1;
    private static final int STATE_FINISHED = 2;

    /**
     * registerControllers maps these to animation names and plays idle for any other value.
     */
    private static final int ANIM_SUMMON = 0;
    private static final int ANIM_IDLE   = 1;
    private static final int ANIM_ATTACK = 2;

    /**
     * Starts as the zero vector. While the bullet is unlaunched and its caster exists, each tick
     * replaces it with the caster's look, so beginFlight uses the most recent aim.
     */
    private Vec3 launchDirection = Vec3.f_82478_;
    /**
     * Defaults to true, so a new bullet stays in HOLD until launchNow or
     * setHeldUntilCommand(false).
     */
    private boolean heldUntilCommand = true;
    /**
     * Besides beginFlight, the tick sets this whenever the synced state reads FLYING, which is how
     * clients, where beginFlight never runs, learn of the launch.
     */
    private boolean launched = false;

    /**
     * Set first thing in handleImpact so every hit path and the flight cap produce only one burst.
     */
    private boolean hasImpacted = false;
    private boolean fxStarted = false;

    /**
     * Counts hold ticks from spawn and restarts at 0 when flight begins.
     */
    private int ticksAlive = 0;

    /**
     * Ticks 1 to 14 show the summon animation; an automatic launch can happen from tick 15 on.
     */
    private static final int PRE_LAUNCH_TICKS = 14;
    private static final double LAUNCH_SPEED_AIR = 1.5;

    /**
     * The hold anchor sits 0.32 ahead of the eye along the look and 0.28 below it; with HOLD_SIDE
     * at 0 there is no sideways shift.
     */
    private static final double HOLD_FORWARD = 0.32;
    private static final double HOLD_UP      = -0.28;
    private static final double HOLD_SIDE    = 0.0;

    /**
     * A direct hit sets the target on fire for 7 seconds, deals 12 damage and pushes it 0.45 per
     * unit of horizontal travel direction.
     */
    private static final float DIRECT_HIT_DAMAGE = 12.0f;
    private static final int DIRECT_HIT_FIRE_SECONDS = 7;
    private static final double DIRECT_HIT_KNOCKBACK = 0.45;

    /**
     * The burst area is the bullet's box grown by 4.5 on every side, so it is a cube rather than a
     * sphere.
     */
    private static final float BURST_RADIUS = 4.5f;
    private static final float BURST_DAMAGE = 9.0f;

    private static final float MODEL_YAW_OFFSET = 0f;
    private static final float MODEL_PITCH_OFFSET = 0f;

    /**
     * Has no shooter, so the hold branch of the tick finds no caster and the server discards the
     * bullet on its first tick.
     */
    public DragonFlameBulletEntity(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        commonInit();
        setAnimState(ANIM_SUMMON);
    }

    /**
     * Aims along the shooter's look and moves straight to the hold anchor, so the first rendered
     * frame is already in front of the shooter.
     */
    public DragonFlameBulletEntity(EntityType<? extends AbstractArrow> type, Level level, LivingEntity shooter) {
        super(type, shooter, level);
        commonInit();
        setAnimState(ANIM_SUMMON);

        launchDirection = shooter.m_20154_().m_82541_();
        Vec3 hold = holdAnchorFor(shooter, launchDirection);
        this.m_6034_(hold.f_82479_, hold.f_82480_, hold.f_82481_);
    }

    private void commonInit() {
        // Shared by both constructors; the bullet can never be picked up.
        this.f_36705_ = Pickup.DISALLOWED;
        this.m_20242_(true);
        this.m_36790_(true);
        this.m_36781_(0.0);
        this.m_36767_((byte) 0);
    }

    @Override
    protected void m_8097_() {
        // Registers all four synced values after the parent's own, starting with zero rotation,
        // HOLD and the summon animation.
        super.m_8097_();
        this.f_19804_.m_135372_(TRACKED_YAW, 0.0f);
        this.f_19804_.m_135372_(TRACKED_PITCH, 0.0f);
        this.f_19804_.m_135372_(STATE, STATE_HOLD);
        this.f_19804_.m_135372_(ANIM_STATE, ANIM_SUMMON);
    }

    /* ===================== Public API ===================== */

    /** When true, the projectile stays held until it is launched explicitly. */
    public void setHeldUntilCommand(boolean heldUntilCommand) {
        this.heldUntilCommand = heldUntilCommand;
    }

    public void setLaunchDirection(Vec3 dir) {
        if (dir == null) return;
        // Vectors with squared length at or below 1e-6 (length 0.001 or less) are ignored rather
        // than normalised.
        if (dir.m_82556_() <= 1.0e-6) return;
        this.launchDirection = dir.m_82541_();
    }

    public boolean isLaunched() {
        // Also checks the synced state, so the answer is true on a client whose local flag has not
        // caught up yet.
        return launched || getState() == STATE_FLYING;
    }

    /** True while the projectile is alive, held and not yet launched. */
    public boolean isWaitingToLaunch() {
        return this.m_6084_() && !hasImpacted && !isLaunched() && getState() == STATE_HOLD;
    }

    public boolean isOwnedBy(LivingEntity caster) {
        // False for a null caster or an unowned bullet; otherwise the owner and caster match by
        // their m_20148_ values, not by object identity.
        return caster != null && this.m_19749_() != null && this.m_19749_().m_20148_().equals(caster.m_20148_());
    }

    /**
     * Returns the single owned held dragon for this caster.
     * If duplicates somehow exist, keeps the oldest one and discards the rest.
     */
    public static DragonFlameBulletEntity findHeldForCaster(ServerLevel level, LivingEntity caster) {
        DragonFlameBulletEntity oldest = null;

        // Searches the caster's box grown by 32 on every side and only counts bullets that are
        // alive, unlaunched, still holding and owned by this caster.
        List<DragonFlameBulletEntity> heldDragons = level.m_6443_(
                DragonFlameBulletEntity.class,
                caster.m_20191_().m_82400_(32.0),
                candidate -> candidate.isWaitingToLaunch() && candidate.isOwnedBy(caster)
        );

        for (DragonFlameBulletEntity dragon : heldDragons) {
            // The lowest m_19879_ value counts as the oldest; with held bullets 40 and 37, bullet
            // 37 is kept and 40 is discarded. The method returns null when there are none.
            if (oldest == null || dragon.m_19879_() < oldest.m_19879_()) {
                oldest = dragon;
            }
        }

        if (oldest != null) {
            for (DragonFlameBulletEntity dragon : heldDragons) {
                if (dragon != oldest) dragon.m_146870_();
            }
        }

        return oldest;
    }

    /** Immediate launch for an already-held projectile. */
    public void launchNow() {
        this.heldUntilCommand = false;
        // Pushing ticksAlive to at least 15 means that if flight can't start right now (on a
        // client or without a caster), the next server tick auto-launches, since heldUntilCommand
        // is now false as well.
        this.ticksAlive = Math.max(this.ticksAlive, PRE_LAUNCH_TICKS + 1);
        if (this.m_9236_().f_46443_) return;
        if (getState() != STATE_HOLD) return;

        LivingEntity caster = getCaster();
        if (caster != null) beginFlight(caster);
    }

    private void beginFlight(LivingEntity caster) {
        // Guards against a second launch and against launching after impact.
        if (hasImpacted || getState() != STATE_HOLD) return;

        // The direction falls back from the stored launch direction to the caster's look, and then
        // to +Z if both are near zero.
        Vec3 launchDir = launchDirection.m_82556_() > 1.0e-6
                ? launchDirection.m_82541_()
                : caster.m_20154_().m_82541_();

        if (launchDir.m_82556_() < 1.0e-6) {
            launchDir = new Vec3(0, 0, 1);
        }
        this.launchDirection = launchDir;

        this.heldUntilCommand = false;
        this.launched = true;
        this.ticksAlive = 0;

        // Keeps the start point clear of both hitboxes. A caster width of 0.6 and a bullet width
        // of 1.0 give 0.3 + 0.5 + 0.4 = 1.2, so the 1.25 floor applies; a bullet width of 2.0
        // gives 1.7.
        double forwardClearance = Math.max(
                1.25,
                (caster.m_20205_() * 0.5) + (this.m_20205_() * 0.5) + 0.4
        );

        Vec3 start = caster.m_146892_().m_82549_(launchDir.m_82490_(forwardClearance));
        // The start point is lowered by 35% of the bullet's height so it launches roughly centred
        // on the eye line.
        this.m_6034_(start.f_82479_, start.f_82480_ - (this.m_20206_() * 0.35), start.f_82481_);

        this.m_36790_(false);
        this.m_20242_(true);
        // Velocity is set to the unit direction times 1.5; the flying tick keeps the speed at 1.5
        // afterwards.
        this.m_20256_(launchDir.m_82490_(LAUNCH_SPEED_AIR));
        this.f_19812_ = true;

        // The state is set before the rotation sync; after the sync, the rotation is applied at
        // once so the launch tick already faces the flight direction.
        setAnimState(ANIM_ATTACK);
        setState(STATE_FLYING);

        syncFlightRotToDirection(launchDir);
        applyTrackedRotation();

        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1f, 0.9f);
    }

    /* ===================== State helpers ===================== */

    private int getState() {
        return this.f_19804_.m_135370_(STATE);
    }

    private void setState(int s) {
        this.f_19804_.m_135381_(STATE, s);
    }

    private int getAnimState() {
        return this.f_19804_.m_135370_(ANIM_STATE);
    }

    private void setAnimState(int s) {
        this.f_19804_.m_135381_(ANIM_STATE, s);
    }

    private LivingEntity getCaster() {
        return this.m_19749_() instanceof LivingEntity le ? le : null;
    }

    /* ===================== Hold anchor ===================== */

    private static Vec3 holdAnchorFor(LivingEntity shooter, Vec3 lookDir) {
        // Uses the given look unless it is null or near zero, and then falls back to the shooter's
        // own look.
        Vec3 look = (lookDir != null && !(lookDir.m_82556_() < 1.0e-6))
                ? lookDir.m_82541_()
                : shooter.m_20154_().m_82541_();

        Vec3 up = new Vec3(0, 1, 0);
        // The right axis comes from up crossed with look. When the look is straight up or down
        // this is near zero, and (1,0,0) is used instead.
        Vec3 right = up.m_82537_(look);
        if (right.m_82556_() < 1.0e-6) {
            right = new Vec3(1, 0, 0);
        } else {
            right = right.m_82541_();
        }

        // The eye point is the shooter's position raised by m_20192_(); the three offsets are
        // added to it.
        Vec3 eye = shooter.m_20182_().m_82520_(0, shooter.m_20192_(), 0);
        return eye.m_82549_(look.m_82490_(HOLD_FORWARD))
                .m_82520_(0, HOLD_UP, 0)
                .m_82549_(right.m_82490_(HOLD_SIDE));
    }

    /* ===================== Arrow behavior ===================== */

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected boolean m_5603_(Entity e) {
        // Decides which entities the projectile can hit: it rejects null, dead and m_5833_
        // entities, its own caster by m_20148_, and any living target that
        // SquadCombatRules.canDamage refuses.
        if (e == null || !e.m_6084_() || e.m_5833_()) return false;
        LivingEntity caster = getCaster();
        if (caster != null && e.m_20148_().equals(caster.m_20148_())) return false;
        return super.m_5603_(e)
                && (!(e instanceof LivingEntity living) || SquadCombatRules.canDamage(this, living));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Works only on the server, only once and only while flying, so a contact during HOLD does
        // nothing.
        if (this.m_9236_().f_46443_) return;
        if (hasImpacted) return;
        if (getState() != STATE_FLYING) return;

        Entity entity = result.m_82443_();
        if (entity == null || !entity.m_6084_()) return;

        LivingEntity caster = getCaster();
        if (caster != null && entity.m_20148_().equals(caster.m_20148_())) return;

        if (entity instanceof LivingEntity living) {
            // A protected living target returns before handleImpact, so the bullet keeps flying. A
            // non-living entity skips the damage block but still triggers the burst.
            if (!SquadCombatRules.canDamage(this, living)) return;

            DamageSource src = caster != null
                    ? this.m_9236_().m_269111_().m_269299_(this, caster)
                    : this.m_9236_().m_269111_().m_269425_();

            // The fire is set before the damage call, so the target burns even if the damage call
            // returns false.
            living.m_20254_(DIRECT_HIT_FIRE_SECONDS);

            boolean damaged = living.m_6469_(src, DIRECT_HIT_DAMAGE);

            if (damaged) {
                // The push direction is the current velocity, then the launch direction, then
                // zero. Zero gives no knockback. For a direction of (0.6, 0, 0.8) the push is
                // (0.27, 0.08, 0.36).
                Vec3 dir = this.m_20184_().m_82556_() > 1.0e-6
                        ? this.m_20184_().m_82541_()
                        : (launchDirection.m_82556_() > 1.0e-6 ? launchDirection : Vec3.f_82478_);

                if (dir.m_82556_() > 1.0e-6) {
                    living.m_5997_(dir.f_82479_ * DIRECT_HIT_KNOCKBACK, 0.08, dir.f_82481_ * DIRECT_HIT_KNOCKBACK);
                    living.f_19864_ = true;
                }
            }
        }

        handleImpact();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Same guards as an entity hit; any block contact in flight goes straight to the burst.
        if (this.m_9236_().f_46443_) return;
        if (hasImpacted) return;
        if (getState() != STATE_FLYING) return;

        handleImpact();
    }

    private void handleImpact() {
        // hasImpacted is set before the burst runs, so any hit callback reached during burst
        // damage returns at once.
        if (hasImpacted) return;
        hasImpacted = true;
        setState(STATE_FINISHED);

        this.m_20256_(Vec3.f_82478_);
        this.m_36790_(true);

        // Order: stop moving, damage the area, place temporary fire if the rule read into
        // mobGriefing allows it, then discard.
        fireBurst(BURST_RADIUS, BURST_DAMAGE);

        boolean mobGriefing = this.m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
        if (mobGriefing) {
            spawnTemporaryFire();
        }

        this.m_146870_();
    }

    private void fireBurst(float radius, float damage) {
        if (this.m_9236_().f_46443_) return;

        LivingEntity caster = getCaster();
        // The burst uses a different damage-source factory from the direct hit. Without a caster,
        // both paths fall back to the same ownerless source.
        DamageSource src = caster != null
                ? this.m_9236_().m_269111_().m_269104_(this, caster)
                : this.m_9236_().m_269111_().m_269425_();

        AABB box = this.m_20191_().m_82400_(radius);
        for (Entity e : this.m_9236_().m_45933_(this, box)) {
            // Every living entity in the cube is hit except the caster and squad-protected
            // targets: 5 seconds of fire and 9 damage each. A direct-hit target inside the cube is
            // hit again here.
            if (e instanceof LivingEntity living
                    && living.m_6084_()
                    && (caster == null || !living.m_20148_().equals(caster.m_20148_()))
                    && SquadCombatRules.canDamage(this, living)) {
                living.m_20254_(5);
                living.m_6469_(src, damage);
            }
        }

        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11705_, SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    private void spawnTemporaryFire() {
        BlockPos center = this.m_20183_();
        // Covers the 3x3 cells level with the impact block and only places fire where that cell
        // passes m_60795_ and the block below passes m_60804_.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-1, 0, -1), center.m_7918_(1, 0, 1))) {
            if (this.m_9236_().m_8055_(pos).m_60795_()
                    && this.m_9236_().m_8055_(pos.m_7495_()).m_60804_(this.m_9236_(), pos.m_7495_())) {
                this.m_9236_().m_7731_(pos, Blocks.f_50083_.m_49966_(), 3);

                // Remove the fire again after a short delay
                BlockPos finalPos = pos.m_7949_();
                // The removal runs after a delay of 50 and clears a cell only if the check on
                // finalPos passes and the block there is still fire.
                NinshuOrigins.queueServerWork(50, () -> {
                    if (!this.m_9236_().m_46749_(finalPos)) return;
                    if (this.m_9236_().m_8055_(finalPos).m_60734_() == Blocks.f_50083_) {
                        this.m_9236_().m_7731_(finalPos, Blocks.f_50016_.m_49966_(), 3);
                    }
                });
            }
        }
    }

    /* ===================== Tick ===================== */

    public boolean m_6051_() {
        return false;
    }

    @Override
    public boolean m_6060_() {
        return true;
    }

    public boolean m_6783_(double distance) {
        return true;
    }

    @Override
    public void m_8119_() {
        // ticksAlive goes up before any branch, so the first hold tick counts as 1.
        ticksAlive++;
        if (this.m_6060_()) this.m_20095_();

        this.m_20242_(true);
        if (getState() == STATE_FLYING) launched = true;

        LivingEntity caster = getCaster();
        // On the server, a bullet whose owner reference is set but isn't a LivingEntity is
        // discarded at once.
        if (!this.m_9236_().f_46443_ && this.m_19749_() != null && caster == null) {
            this.m_146870_();
            return;
        }

        if (!launched && caster != null) {
            launchDirection = caster.m_20154_().m_82541_();
        }

        int state = getState();

        if (state == STATE_HOLD) {
            if (caster == null) {
                if (!this.m_9236_().f_46443_) this.m_146870_();
                return;
            }

            // Each hold tick zeroes the velocity and moves the bullet back to the anchor, so it
            // follows the caster's position and look.
            this.m_36790_(true);
            this.m_20256_(Vec3.f_82478_);

            Vec3 dir = caster.m_20154_().m_82541_();
            Vec3 hold = holdAnchorFor(caster, dir);
            this.m_6034_(hold.f_82479_, hold.f_82480_, hold.f_82481_);

            // Server drives the synced anim state based on ticks.
            if (!this.m_9236_().f_46443_) {
                // Ticks 1 to 14 set summon and tick 15 onward sets idle, so a bullet left held
                // switches to the idle loop after the summon.
                if (ticksAlive <= PRE_LAUNCH_TICKS) {
                    setAnimState(ANIM_SUMMON);
                } else {
                    setAnimState(ANIM_IDLE);
                }

                syncHoldRotToDirection(dir);
            }
            applyTrackedRotation();

            // With heldUntilCommand false, the earliest automatic launch is tick 15.
            if (!heldUntilCommand && ticksAlive > PRE_LAUNCH_TICKS) {
                if (!this.m_9236_().f_46443_) beginFlight(caster);
            }
            return;
        }

        if (state == STATE_FLYING) {
            // The parent tick moves the bullet and may call the hit handlers. Afterwards the
            // velocity is rescaled to exactly 1.5, so the speed stays constant whatever the parent
            // changed.
            super.m_8119_();

            Vec3 v = this.m_20184_();
            if (v.m_82556_() > 1.0e-6) {
                Vec3 normalized = v.m_82541_().m_82490_(LAUNCH_SPEED_AIR);
                this.m_20256_(normalized);
                if (!this.m_9236_().f_46443_) syncFlightRotToDirection(normalized);
            }
            applyTrackedRotation();

            // ticksAlive is reset when flight begins, so this 120-tick cap runs from launch, not
            // from spawn.
            if (!hasImpacted && ticksAlive >= 120) {
                if (!this.m_9236_().f_46443_) handleImpact();
            }
            return;
        }

        // Reached only in FINISHED or an unknown state, so only the rotation is refreshed.
        applyTrackedRotation();
    }

    private void syncHoldRotToDirection(Vec3 dir) {
        if (dir == null || dir.m_82556_() < 1.0e-6) return;
        if (this.m_9236_().f_46443_) return;

        // While holding, the yaw eases 35% of the way toward the look yaw each tick and the pitch
        // 20% toward level, so the model stays upright. From yaw 0 toward 90 it goes 31.5, then
        // 52.0, and so on.
        float targetYaw = getYawFromDirection(dir) + MODEL_YAW_OFFSET;
        float targetPitch = 0f + MODEL_PITCH_OFFSET;

        float prevYaw = this.f_19804_.m_135370_(TRACKED_YAW);
        float prevPitch = this.f_19804_.m_135370_(TRACKED_PITCH);

        float stableYaw = approachAngle(prevYaw, targetYaw, 0.35f);
        float stablePitch = approachAngle(prevPitch, targetPitch, 0.20f);

        this.f_19804_.m_135381_(TRACKED_YAW, stableYaw);
        this.f_19804_.m_135381_(TRACKED_PITCH, stablePitch);
    }

    private void syncFlightRotToDirection(Vec3 dir) {
        if (dir == null || dir.m_82556_() < 1.0e-6) return;
        if (this.m_9236_().f_46443_) return;

        float targetYaw = getYawFromDirection(dir) + MODEL_YAW_OFFSET;
        float targetPitch = getPitchFromDirection(dir) + MODEL_PITCH_OFFSET;

        float prevYaw = this.f_19804_.m_135370_(TRACKED_YAW);
        float prevPitch = this.f_19804_.m_135370_(TRACKED_PITCH);

        // In flight both angles close 60% of the gap each tick, so turns show within a few ticks.
        float stableYaw = approachAngle(prevYaw, targetYaw, 0.60f);
        float stablePitch = approachAngle(prevPitch, targetPitch, 0.60f);

        this.f_19804_.m_135381_(TRACKED_YAW, stableYaw);
        this.f_19804_.m_135381_(TRACKED_PITCH, stablePitch);
    }

    private static float getYawFromDirection(Vec3 dir) {
        // atan2(-x, z) in degrees, passed through Mth.m_14177_. Direction (0,0,1) gives 0 and
        // (-1,0,0) gives 90 before that call.
        return Mth.m_14177_((float)Math.toDegrees(Math.atan2(-dir.f_82479_, dir.f_82481_)));
    }

    private static float getPitchFromDirection(Vec3 dir) {
        // The elevation angle is negated, so climbing gives negative pitch. Straight up, (0,1,0),
        // has horizontal length 0 and gives -90.
        float horiz = (float)Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_);
        return Mth.m_14177_((float)-Math.toDegrees(Math.atan2(dir.f_82480_, horiz)));
    }

    private static float approachAngle(float current, float target, float factor) {
        // The difference target - current is passed through Mth.m_14177_, then current moves by
        // that times factor. For 0 toward 90 at 0.35 the result is 31.5. The returned value itself
        // is not passed through it again.
        return current + Mth.m_14177_(target - current) * factor;
    }

    private void applyTrackedRotation() {
        // Runs on both sides and gives every rotation setter the same synced pair, so the rotation
        // between frames doesn't shift.
        float yaw = this.f_19804_.m_135370_(TRACKED_YAW);
        float pitch = this.f_19804_.m_135370_(TRACKED_PITCH);

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
        this.m_19915_(yaw, pitch);
    }

    /* ===================== GeckoLib controller ===================== */

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a transition of 0 reads ANIM_STATE each time it is evaluated. Summon
        // plays once; idle and attack loop.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            int anim = getAnimState();
            return switch (anim) {
                case ANIM_SUMMON -> state.setAndContinue(RawAnimation.begin()
                        .then("fire_dragon_summon", Animation.LoopType.PLAY_ONCE));
                case ANIM_IDLE   -> state.setAndContinue(RawAnimation.begin()
                        .then("fire_dragon_idle", Animation.LoopType.LOOP));
                case ANIM_ATTACK -> state.setAndContinue(RawAnimation.begin()
                        .then("fire_dragon_attack", Animation.LoopType.LOOP));
                default          -> state.setAndContinue(RawAnimation.begin()
                        .then("fire_dragon_idle", Animation.LoopType.LOOP));
            };
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the cache built when the field was initialised.
        return this.cache;
    }
}
