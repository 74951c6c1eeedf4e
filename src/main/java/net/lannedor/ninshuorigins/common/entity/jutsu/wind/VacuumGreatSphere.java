/*
 * Conjures a large wind sphere in front of its caster, holds it there while it charges, then
 * launches it forward, speeding up as it carves soft blocks and damages on contact. Each server
 * tick raises a synced age counter, ends the entity past the lifetime cap and fires a one-time
 * cast shockwave. It then either re-places the ball at the caster (charging) or runs acceleration,
 * block breaking, a hit check and manual movement (launched). Phase and age live in synced entity
 * data and are also written to and restored from the save tag. On the client the tick only keeps
 * one Photon effect attached per sphere, and that effect is torn down when the entity leaves the
 * world.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.wind;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

/**
 * Built on the plain Projectile base, so flight, collision and damage are all done by hand in the
 * tick below, after the superclass tick has run.
 */
public class VacuumGreatSphere extends Projectile {

    // =========================================================
    // CONFIG
    // =========================================================

    /** Charge time before launch. */
    public static final int CHARGE_TICKS = 24;

    /** Immediately on cast, conjure the ball in front of the shooter. */
    private static final float CONJURE_FORWARD = 1.45f;
    /**
     * Added to the eye height after the forward offset, so the ball sits 0.10 below eye level; the
     * forward offset scales the normalized look vector.
     */
    private static final float CONJURE_UP = -0.10f;

    /** Start speed right when it launches. */
    private static final float START_SPEED = 0.55f;

    /** Max speed it can reach while flying (fast, but not chaotic). */
    private static final float MAX_SPEED = 1.05f;

    /** Acceleration per tick while flying. */
    private static final float ACCEL_PER_TICK = 0.035f;

    /** BIG hitbox radius. */
    private static final float HITBOX_RADIUS = 1.65f;

    /** Direct hit + splash. */
    private static final float DIRECT_HIT_DAMAGE = 80.0f;
    /**
     * Scaled by distance in doSplashDamage: the full 40 only at the centre, never below 40% (16)
     * anywhere in the query box.
     */
    private static final float SPLASH_DAMAGE = 40.0f;
    /**
     * Used both to grow a cube-shaped query box and as the falloff reference; because the box is a
     * cube, targets in its corners lie beyond 4.5 blocks and take the 40% floor.
     */
    private static final float SPLASH_RADIUS = 4.5f;

    /** Direct-hit knockback strength. */
    private static final float KNOCKBACK_STRENGTH = 1.45f;

    /** Cast-time shockwave (one-time when it starts charging). */
    private static final boolean DO_CAST_SHOCKWAVE = true;
    private static final float CAST_DAMAGE = 10.0f;
    /**
     * With a squared falloff, a target 3 blocks away gets 1 - 9/14.06 ≈ 0.36, just above the 0.35
     * floor, so 3.6 damage.
     */
    private static final float CAST_RADIUS = 3.75f;
    private static final float CAST_KNOCKBACK = 0.90f;

    /** Optional constant pressure while charging (disabled by default; shockwave is separate). */
    private static final boolean DO_CHARGE_PRESSURE = false;
    /**
     * Matched against the age with a modulo, so while DO_CHARGE_PRESSURE is true pressure would
     * land at ages 5, 10, 15 and 20 of the 24 charge ticks.
     */
    private static final int PRESSURE_INTERVAL_TICKS = 5;
    private static final float PRESSURE_DAMAGE = 2.0f;
    private static final float PRESSURE_RADIUS = 3.0f;

    /**
     * Breaks blocks in front of the ball while it travels.
     *
     * This is performed manually (server-side) because vanilla projectiles do not break blocks.
     */
    private static final boolean BREAK_BLOCKS_ALONG_PATH = true;
    /** Cube of blocks we remove around the ball each step. Radius 2 => 5x5x5. */
    private static final int PATH_BREAK_RADIUS = 2;
    /** We sample this far ahead to catch large movement steps before the ball enters a wall. */
    private static final float PATH_LOOKAHEAD = 2.75f;
    /** Distance between sub-samples along movement so we don't punch through 1-block gaps. */
    private static final float PATH_STEP = 0.75f; // smaller = safer, slightly more work
    /** Safety: never break extremely hard blocks (like obsidian). */
    private static final float MAX_BLOCK_HARDNESS_TO_BREAK = 2.0f; // stone=1.5, sand=0.5, logs=2.0, obsidian=50

    /** Hard lifetime (prevents “ball sits in air forever”). */
    private static final int MAX_LIFETIME_TICKS = 20 * 7; // 7 seconds


    // =========================================================
    // DATA
    // =========================================================

    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(VacuumGreatSphere.class, EntityDataSerializers.f_135028_);

    /** Total life ticks including charge. */
    private static final EntityDataAccessor<Integer> AGE_TICKS =
            SynchedEntityData.m_135353_(VacuumGreatSphere.class, EntityDataSerializers.f_135028_);

    /**
     * The tick treats any phase value other than PHASE_CHARGING as launched.
     */
    public static final int PHASE_CHARGING = 0;
    public static final int PHASE_LAUNCHED = 1;

    /**
     * Written to and read from the save tag under OwnerUUID.
     */
    private UUID ownerUUID;

    /**
     * Neither synced nor saved itself; on load it is rebuilt from the age, so a reloaded sphere
     * does not fire the shockwave a second time.
     */
    private boolean didCastShockwave = false;
    /**
     * Holds packed positions already visited by breakAtPoint, so the overlapping cubes of
     * successive samples and ticks skip positions handled earlier.
     */
    private final Set<Long> recentlyBroken = new HashSet<>();
    /**
     * Counts only launched ticks that get as far as moving; ticks ending in a hit return before it
     * is raised.
     */
    private int brokenCleanupTicker = 0;


    // =========================================================
    // FX
    // =========================================================

    private static final ResourceLocation FX_BALL =
            new ResourceLocation("photon:vacuum_great_sphere");


    // =========================================================
    // CTORS
    // =========================================================

    public VacuumGreatSphere(EntityType<? extends VacuumGreatSphere> type, Level level) {
        super(type, level);
        // Stays true through the whole charge phase and is cleared in beginLaunch.
        this.f_19794_ = true;
    }

    public VacuumGreatSphere(Level level, LivingEntity owner) {
        // The caster's constructor: it records the owner and its UUID, then places the ball at
        // once, so it starts in front of the caster before the first tick re-places it.
        this(ModEntities.GREAT_VACUUM_SPHERE.get(), level);
        this.m_5602_(owner);
        this.ownerUUID = owner.m_20148_();

        conjureInFront(owner);
    }


    @Override
    protected void m_8097_() {
        // Both values start at zero, meaning charging with age 0; the first server tick raises the
        // age to 1.
        this.f_19804_.m_135372_(PHASE, PHASE_CHARGING);
        this.f_19804_.m_135372_(AGE_TICKS, 0);
    }

    /**
     * Public and backed by synced data, so the client can read the current phase too.
     */
    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    /**
     * Written only by beginLaunch and by loading from the tag.
     */
    private void setPhase(int phase) {
        this.f_19804_.m_135381_(PHASE, phase);
    }

    private int getAgeTicks() {
        return this.f_19804_.m_135370_(AGE_TICKS);
    }

    private void setAgeTicks(int t) {
        this.f_19804_.m_135381_(AGE_TICKS, t);
    }


    /**
     * Places the ball "in hand" (in front of the shooter's eyes).
     */
    private void conjureInFront(LivingEntity owner) {
        Vec3 look = owner.m_20154_().m_82541_();
        Vec3 eye = owner.m_20299_(1.0F);

        // Example: eyes at y=65.62 looking level along +Z put the ball 1.45 blocks ahead on Z at
        // y=65.52.
        Vec3 pos = eye.m_82549_(look.m_82490_(CONJURE_FORWARD)).m_82520_(0.0D, CONJURE_UP, 0.0D);

        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        // The ball takes the caster's rotation, which is what beginLaunch later reads as the
        // launch direction.
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
        this.f_19859_ = this.m_146908_();
        this.f_19860_ = this.m_146909_();
    }


    // =========================================================
    // TICK
    // =========================================================

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On the client the tick does no damage, breaking or movement of its own; it only keeps
        // the visual effect attached.
        if (this.m_9236_().f_46443_) {
            clientTickFx(this);
            return;
        }

        Entity ownerEnt = this.m_19749_();
        // A missing owner, one that is not a LivingEntity, or one failing the m_6084_ check
        // removes the sphere at once, cancelling it mid-charge or mid-flight.
        if (!(ownerEnt instanceof LivingEntity owner) || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Lifetime timer
        setAgeTicks(getAgeTicks() + 1);
        // The 140-tick cap includes the 24 charge ticks, which leaves 116 ticks of flight; the
        // check uses >, so the sphere ends on the tick its age reaches 141.
        if (getAgeTicks() > MAX_LIFETIME_TICKS) {
            endNow(this.m_20182_());
            return;
        }

        // One-time cast shockwave at start
        if (DO_CAST_SHOCKWAVE && !didCastShockwave) {
            // The flag is set first, and the blast is centred where the ball already stands, which
            // on the first tick is where the constructor put it, before this tick re-places it.
            didCastShockwave = true;
            doCastShockwave(owner, this.m_20182_());
        }

        int phase = getPhase();

        // =====================================================
        // CHARGE PHASE (held in front of the owner)
        // =====================================================
        if (phase == PHASE_CHARGING) {
            // Re-placing the ball on every charge tick makes it follow the caster's eyes and
            // facing.
            conjureInFront(owner);

            // Optional: constant pressure while charging (disabled by default)
            if (DO_CHARGE_PRESSURE && (getAgeTicks() % PRESSURE_INTERVAL_TICKS == 0)) {
                doChargePressure(owner, this.m_20182_());
            }

            // Keep it still while charging
            this.m_20256_(Vec3.f_82478_);

            // Launch happens on the tick the age reaches 24, after this tick's re-placing, so the
            // direction is the caster's current facing; the return below means flight begins on
            // the next tick.
            if (getAgeTicks() >= CHARGE_TICKS) {
                beginLaunch();
            }

            // IMPORTANT: while charging it should not do flight physics
            return;
        }

        // =====================================================
        // LAUNCH PHASE (fly straight)
        // =====================================================

        // Always fly where you are looking (roughly straight)
        Vec3 look = this.m_20154_().m_82541_();

        Vec3 v = this.m_20184_();
        // A zero velocity is reset to the start speed along the ball's own facing.
        if (v.m_82556_() < 1.0E-6) {
            this.m_20256_(look.m_82490_(START_SPEED));
            v = this.m_20184_();
        } else {
            // Accelerate movement while keeping direction tied to where you looked/fired
            float speed = (float) v.m_82553_();
            // Speed grows by 0.035 from 0.55 and is capped at 1.05, so the cap is reached on the
            // 15th flight tick ((1.05 - 0.55) / 0.035 ≈ 14.3).
            float next = Math.min(MAX_SPEED, speed + ACCEL_PER_TICK);
            // The current direction is kept; the facing is used only when the speed is too small
            // to normalize.
            this.m_20256_(speed > 1.0E-4F ? v.m_82541_().m_82490_(next) : look.m_82490_(next));
            v = this.m_20184_();
        }

        // Break blocks in front
        if (this.m_9236_() instanceof ServerLevel sl) {
            // Blocks are cleared before the hit check, so walls carved this tick no longer stop
            // the ball; blocks too hard to break are still caught by the block ray and end it.
            breakBlocksAlongPath(sl, v);
        }

        // Hit check
        HitResult hit = doHitCheck();
        if (hit != null && hit.m_6662_() != HitResult.Type.MISS) {
            // Living targets take the direct hit; any other entity ends the ball without damage,
            // and block hits deal splash only. Each hit returns before the move, so the ball ends
            // where it stands.
            if (hit.m_6662_() == HitResult.Type.ENTITY && hit instanceof EntityHitResult ehr) {
                if (ehr.m_82443_() instanceof LivingEntity le) {
                    onHitEntity(le, hit.m_82450_());
                } else {
                    endNow(hit.m_82450_());
                }
            } else {
                onHitBlock(hit.m_82450_());
            }
            return;
        }

        // Actually move
        if (v.m_82556_() > 1.0E-6) {
            // Yaw and pitch follow the velocity, with the same -90 degree yaw offset and negated
            // pitch as the rotation code in WindBlade.
            float yaw = (float) (Mth.m_14136_(v.f_82481_, v.f_82479_) * (180F / (float) Math.PI)) - 90.0F;
            float pitch = (float) -(Mth.m_14136_(v.f_82480_, Math.sqrt((v.f_82479_ * v.f_82479_) + (v.f_82481_ * v.f_82481_))) * (180F / (float) Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }
        // The position advances by the whole velocity with no collision handling of its own; the
        // block ray in doHitCheck covers exactly this step.
        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);

        brokenCleanupTicker++;
        // Clearing every 40 counted ticks keeps the set bounded; positions visited before a clear
        // may be visited again afterwards.
        if (brokenCleanupTicker >= 40) {
            brokenCleanupTicker = 0;
            recentlyBroken.clear();
        }
    }

    private void beginLaunch() {
        this.setPhase(PHASE_LAUNCHED);

        // Launch exactly forward from whatever you're currently looking at
        Vec3 look = this.m_20154_().m_82541_();
        // The ball starts at 0.55, and the next tick's acceleration builds on that.
        this.m_20256_(look.m_82490_(START_SPEED));

        // Make it a solid projectile from now on
        this.f_19794_ = false;
    }

    /**
     * Entities are checked first in a cube 3.3 blocks wide, and the first match in list order wins
     * rather than the nearest; a block ray is cast only when no entity matches.
     */
    private HitResult doHitCheck() {
        AABB hitBox = new AABB(
                this.m_20185_() - HITBOX_RADIUS, this.m_20186_() - HITBOX_RADIUS, this.m_20189_() - HITBOX_RADIUS,
                this.m_20185_() + HITBOX_RADIUS, this.m_20186_() + HITBOX_RADIUS, this.m_20189_() + HITBOX_RADIUS
        );

        // Here the sphere itself is passed to canDamage, while onHitEntity checks again with the
        // owner.
        Entity target = this.m_9236_().m_6249_(this, hitBox, ent ->
                ent.m_6084_()
                        && ent instanceof LivingEntity
                        && ent != this.m_19749_()
                        && SquadCombatRules.canDamage(this, (LivingEntity) ent)
        ).stream().findFirst().orElse(null);

        if (target != null) {
            return new EntityHitResult(target);
        }

        // The ray covers only this tick's travel segment and ignores fluids.
        return this.m_9236_().m_45547_(new ClipContext(
                this.m_20182_(),
                this.m_20182_().m_82549_(this.m_20184_()),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));
    }

    private void onHitEntity(LivingEntity target, Vec3 hitPos) {
        LivingEntity owner = (this.m_19749_() instanceof LivingEntity le) ? le : null;

        // If this check fails, the method returns without ending the ball, so it flies on and this
        // target may be found again on a later tick.
        if (owner != null && !SquadCombatRules.canDamage(owner, target)) return;

        // With an owner, the source is built from the sphere and the owner; otherwise a source
        // that takes neither is used.
        DamageSource src = (owner != null)
                ? this.m_9236_().m_269111_().m_269104_(this, owner)
                : this.m_9236_().m_269111_().m_269425_();

        target.m_6469_(src, DIRECT_HIT_DAMAGE);

        // Knockback
        Vec3 away = target.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(KNOCKBACK_STRENGTH);
        // Skipped when the target sits exactly at the ball's position, since the direction then has no length.
        if (away.m_82556_() > 1.0E-6) {
            // A horizontal push of 1.45 along the line from the ball to the target, with a fixed
            // 0.20 upward.
            target.m_5997_(away.f_82479_, 0.20D, away.f_82481_);
            target.f_19864_ = true;
        }

        // Splash
        doSplashDamage(owner, src, hitPos, target);

        // The direct-hit target was excluded from the splash, so it takes 80 and not 80 plus
        // splash.
        endNow(hitPos);
    }

    private void onHitBlock(Vec3 hitPos) {
        LivingEntity owner = (this.m_19749_() instanceof LivingEntity le) ? le : null;

        DamageSource src = (owner != null)
                ? this.m_9236_().m_269111_().m_269104_(this, owner)
                : this.m_9236_().m_269111_().m_269425_();

        // No target is excluded here, so everything in range takes scaled splash.
        doSplashDamage(owner, src, hitPos, null);
        endNow(hitPos);
    }

    private void doSplashDamage(LivingEntity owner, DamageSource src, Vec3 center, LivingEntity exclude) {
        AABB box = new AABB(center, center).m_82400_(SPLASH_RADIUS);

        for (LivingEntity le : this.m_9236_().m_6443_(LivingEntity.class, box, e ->
                e.m_6084_()
                        && e != owner
                        && e != exclude
                        && (owner == null || SquadCombatRules.canDamage(owner, e))
        )) {
            // The squared distance is compared with the squared radius. Example: 3 blocks away
            // gives 9 / 20.25 ≈ 0.44, a scale of 0.56 and about 22.2 damage.
            double dist = le.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_);
            double max = SPLASH_RADIUS * SPLASH_RADIUS;
            float scale = (float) Math.max(0.40, 1.0 - (dist / max));

            le.m_6469_(src, SPLASH_DAMAGE * scale);

            // A smaller push (0.8 horizontal, 0.12 up) than the direct hit, skipped for a target
            // sitting exactly on the centre.
            Vec3 away = le.m_20182_().m_82546_(center).m_82541_().m_82490_(0.8);
            if (away.m_82556_() > 1.0E-6) {
                le.m_5997_(away.f_82479_, 0.12D, away.f_82481_);
                le.f_19864_ = true;
            }
        }
    }

    private void doCastShockwave(LivingEntity owner, Vec3 center) {
        // The tick always passes a living owner, so the first source is the one used from there.
        DamageSource src = (owner != null)
                ? this.m_9236_().m_269111_().m_269104_(this, owner)
                : this.m_9236_().m_269111_().m_269425_();

        AABB box = new AABB(center, center).m_82400_(CAST_RADIUS);

        for (LivingEntity le : this.m_9236_().m_6443_(LivingEntity.class, box, e ->
                e.m_6084_()
                        && e != owner
                        && (owner == null || SquadCombatRules.canDamage(owner, e))
        )) {
            double dist = le.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_);
            double max = CAST_RADIUS * CAST_RADIUS;
            float scale = (float) Math.max(0.35, 1.0 - (dist / max));

            le.m_6469_(src, CAST_DAMAGE * scale);

            Vec3 away = le.m_20182_().m_82546_(center).m_82541_().m_82490_(CAST_KNOCKBACK);
            if (away.m_82556_() > 1.0E-6) {
                le.m_5997_(away.f_82479_, 0.18D, away.f_82481_);
                le.f_19864_ = true;
            }
        }
    }

    /**
     * A flat 2 damage with no falloff and a light 0.25 push, unlike the scaled splash and
     * shockwave.
     */
    private void doChargePressure(LivingEntity owner, Vec3 center) {
        DamageSource src = (owner != null)
                ? this.m_9236_().m_269111_().m_269104_(this, owner)
                : this.m_9236_().m_269111_().m_269425_();

        AABB box = new AABB(center, center).m_82400_(PRESSURE_RADIUS);

        for (LivingEntity le : this.m_9236_().m_6443_(LivingEntity.class, box, e ->
                e.m_6084_()
                        && e != owner
                        && (owner == null || SquadCombatRules.canDamage(owner, e))
        )) {
            le.m_6469_(src, PRESSURE_DAMAGE);

            Vec3 away = le.m_20182_().m_82546_(center).m_82541_().m_82490_(0.25);
            if (away.m_82556_() > 1.0E-6) {
                le.m_5997_(away.f_82479_, 0.02D, away.f_82481_);
                le.f_19864_ = true;
            }
        }
    }

    private void breakBlocksAlongPath(ServerLevel level, Vec3 velocity) {
        if (!BREAK_BLOCKS_ALONG_PATH) return;

        // Respect the normal Mob Griefing rule
        if (!level.m_46469_().m_46207_(GameRules.f_46132_)) return;
        // A near-zero velocity has no usable direction to sample along.
        if (velocity.m_82556_() < 1.0E-6) return;

        Vec3 dir = velocity.m_82541_();

        // Sample positions from where we are now to a little ahead
        Vec3 start = this.m_20182_();
        // The lookahead is a fixed 2.75 along the direction whatever the speed: ceil(2.75 / 0.75)
        // = 4 steps sampled at t = 0, 0.25, 0.5, 0.75 and 1, so five points about 0.69 apart.
        Vec3 end = start.m_82549_(dir.m_82490_(PATH_LOOKAHEAD));

        double dist = start.m_82554_(end);
        int steps = Math.max(1, (int) Math.ceil(dist / PATH_STEP));

        for (int i = 0; i <= steps; i++) {
            double t = (steps == 0) ? 0.0 : (double) i / (double) steps;
            Vec3 p = start.m_165921_(end, t);
            // Each sample is rounded to the block it lies in and becomes the centre of a cube.
            breakAtPoint(level, BlockPos.m_274446_(p));
        }
    }

    private void breakAtPoint(ServerLevel level, BlockPos center) {
        // A 5x5x5 cube, 125 positions per sample, so at most 625 per tick before positions already
        // recorded are skipped.
        for (int dx = -PATH_BREAK_RADIUS; dx <= PATH_BREAK_RADIUS; dx++) {
            for (int dy = -PATH_BREAK_RADIUS; dy <= PATH_BREAK_RADIUS; dy++) {
                for (int dz = -PATH_BREAK_RADIUS; dz <= PATH_BREAK_RADIUS; dz++) {
                    BlockPos pos = center.m_7918_(dx, dy, dz);

                    long key = pos.m_121878_();
                    // A position is recorded before the state and hardness checks, so air and
                    // too-hard blocks are skipped as well on later samples until the set is
                    // cleared.
                    if (!recentlyBroken.add(key)) continue; // already handled

                    BlockState state = level.m_8055_(pos);
                    if (state.m_60795_()) continue;

                    float hardness = state.m_60800_(level, pos);
                    if (hardness < 0.0f) continue;               // unbreakable
                    // The limit is inclusive, so a block of hardness exactly 2.0 still breaks.
                    if (hardness > MAX_BLOCK_HARDNESS_TO_BREAK)  // don't eat obsidian-level blocks
                        continue;

                    level.m_46961_(pos, false);       // drop = false
                }
            }
        }
    }

    /**
     * Hit, lifetime and non-living-hit endings come through here; the owner check in the tick
     * removes the sphere directly.
     */
    private void endNow(Vec3 hitPos) {
        this.m_146870_();
    }


    // =========================================================
    // SAVE / LOAD
    // =========================================================

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Phase", getPhase());
        tag.m_128405_("AgeTicks", getAgeTicks());
        if (this.ownerUUID != null) tag.m_128362_("OwnerUUID", this.ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Phase and age are restored before the shockwave flag, since that flag is derived from
        // the loaded age.
        if (tag.m_128441_("Phase")) setPhase(tag.m_128451_("Phase"));
        if (tag.m_128441_("AgeTicks")) setAgeTicks(tag.m_128451_("AgeTicks"));
        // The shockwave fires on the first tick, so any saved age means it has already happened.
        if (getAgeTicks() > 0) this.didCastShockwave = true;
        if (tag.m_128403_("OwnerUUID")) this.ownerUUID = tag.m_128342_("OwnerUUID");
    }


    // =========================================================
    // CLIENT FX
    // =========================================================

    @OnlyIn(Dist.CLIENT)
    public static void clientTickFx(VacuumGreatSphere ent) {
        // Delegates to the nested client-only class, so the Photon effect types are used only
        // inside it.
        ClientFx.tick(ent);
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        // Only the client holds effects, so only the client tears them down when the entity is
        // removed.
        if (this.m_9236_().f_46443_) {
            ClientFx.stopAll(this);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        /**
         * Static and keyed by entity identity, so every sphere on the client shares one map with
         * one entry each; entries leave the map only through stop.
         */
        private static final IdentityHashMap<Entity, FXEffect> BALL = new IdentityHashMap<>();

        static void tick(VacuumGreatSphere ent) {
            // A sphere failing the m_6084_ check has its effect stopped instead of kept.
            if (ent == null || !ent.m_6084_()) {
                stopAll(ent);
                return;
            }

            // The ball is shown while charging and launched.
            ensure(ent, FX_BALL, BALL);
        }

        static void ensure(VacuumGreatSphere ent, ResourceLocation id, IdentityHashMap<Entity, FXEffect> map) {
            // An existing entry means the effect is already running; when the FX lookup fails
            // nothing is stored, so the lookup is tried again on the next tick.
            if (map.containsKey(ent)) return;

            FX fx = FXHelper.getFX(id);
            if (fx == null) return;

            // The effect follows the entity's look rotation, which the flight code keeps aligned
            // with the velocity, at twice the size on each axis.
            EntityEffect eff = new EntityEffect(fx, ent.m_9236_(), ent, EntityEffect.AutoRotate.LOOK);
            eff.setScale(2, 2, 2);
            eff.start();
            map.put(ent, eff);
        }

        static void stop(Entity ent, IdentityHashMap<Entity, FXEffect> map) {
            FXEffect eff = map.remove(ent);
            // The entry is removed whether or not a runtime exists; only a present runtime is
            // destroyed.
            if (eff != null && eff.getRuntime() != null) eff.getRuntime().destroy(true);
        }

        static void stopAll(Entity ent) {
            stop(ent, BALL);
        }
    }
}
