package net.lannedor.ninshuorigins.common.entity.jutsu.wind;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Beast Tearing Gale Palm projectile.
 *
 * Server (authoritative):
 * - Spawn phase is slow (short), then fast.
 * - Breaks blocks in front of its path.
 * - Damages entities along its current movement segment (prevents tunneling).
 * - Uses i-frames so it doesn't hit every tick.
 * - Ignores the owner / squad allies.
 */
public class BeastTearingPalm extends AbstractArrow implements GeoEntity {

    // -------------------------
    // GeckoLib
    // -------------------------
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // -------------------------
    // SynchedEntityData (client-safe)
    // -------------------------
    private static final EntityDataAccessor<Float> DIR_X =
            SynchedEntityData.m_135353_(BeastTearingPalm.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Y =
            SynchedEntityData.m_135353_(BeastTearingPalm.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> DIR_Z =
            SynchedEntityData.m_135353_(BeastTearingPalm.class, EntityDataSerializers.f_135029_);

    // short “climb burst” assist
    private static final EntityDataAccessor<Integer> CLIMB_TICKS =
            SynchedEntityData.m_135353_(BeastTearingPalm.class, EntityDataSerializers.f_135028_);

    // -------------------------
    // Tunables
    // -------------------------
    // Visuals: keep a short “windup” for the spawn animation.
    private static final int SPAWN_TICKS = 10;      // 0.5s
    private static final int MAX_TICKS = 90;        // 4.5s TTL

    private static final double SPEED_SLOW = 0.25;  // blocks/tick during SPAWN_TICKS
    private static final double SPEED_FAST = 1.0;   // blocks/tick after SPAWN_TICKS

    private static final float DAMAGE = 18.0f;
    private static final float KNOCKBACK = 1.8f;
    private static final int HIT_I_FRAMES = 6;

    /** Never hit the owner's allies for the first few ticks. */
    private static final int OWNER_GRACE_TICKS = 8;

    /** Never damage for the first few ticks. */
    private static final int HIT_STARTUP_GRACE_TICKS = 4;

    private static final int BREAK_RADIUS = 1;            // 3x3x3 around path
    private static final float BREAK_HARDNESS_MAX = 3.5f; // only breaks “soft-ish” blocks
    private static final double CLIMB_UP_BOOST = 0.35;
    private static final int CLIMB_BURST_TICKS = 6;
private static final double STEP_UP_BOOST = 0.16;

    // Client Photon FX id
    private static final ResourceLocation FX_ID =
            new ResourceLocation("photon:beast_tearing_gale_palm");

    // client guard so we don't spawn duplicate photon FX
    private boolean fxStarted = false;

    // Owner tracking (robust across deserialize + ticking)
    private LivingEntity ownerRef;
    private UUID ownerUUID;

    // simple i-frames per entity UUID
    private final Map<UUID, Integer> hitCooldown = new HashMap<>();

    public BeastTearingPalm(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
        commonInit();
    }

    public BeastTearingPalm(EntityType<? extends AbstractArrow> type, Level level, LivingEntity shooter) {
        super(type, shooter, level);
        this.ownerRef = shooter;
        this.ownerUUID = shooter.m_20148_();
        super.m_5602_(shooter);

        // Lock direction on spawn (server)
        Vec3 look = shooter.m_20154_().m_82541_();
        setLaunchDir(look);

        // Spawn in front of face so it doesn't instantly blast the owner
        Vec3 start = shooter.m_20299_(1.0f).m_82549_(look.m_82490_(1.2));
        this.m_6034_(start.f_82479_, start.f_82480_ - 0.15, start.f_82481_);

        // Runs after the owner and direction are set, so the flags set in commonInit are in place
        // for every construction path.
        commonInit();
    }

    private void commonInit() {
        this.m_20242_(true);
        this.m_20225_(true);

        // Not meant to be collected
        this.f_36705_ = Pickup.DISALLOWED;

        // No vanilla block collision physics
        this.f_19794_ = true;

        // Not stuck in ground
        this.f_36703_ = false;
    }

    @Override
    public void m_5602_(Entity owner) {
        super.m_5602_(owner);
        if (owner instanceof LivingEntity le) {
            this.ownerRef = le;
            this.ownerUUID = le.m_20148_();
        }
    }

    /** Sets the synced launch direction and initial velocity. */
    public void setLaunchDir(Vec3 dir) {
        // Null or near-zero vectors are ignored, so the previously synced direction stays in
        // effect.
        if (dir == null || dir.m_82556_() < 1.0e-6) return;
        dir = dir.m_82541_();

        f_19804_.m_135381_(DIR_X, (float) dir.f_82479_);
        f_19804_.m_135381_(DIR_Y, (float) dir.f_82480_);
        f_19804_.m_135381_(DIR_Z, (float) dir.f_82481_);

        // Initialize velocity immediately so the first tick has motionDir
        m_20256_(dir.m_82490_(SPEED_SLOW));
        this.f_19812_ = true;
    }

    private Vec3 getSyncedDir() {
        Vec3 d = new Vec3(f_19804_.m_135370_(DIR_X), f_19804_.m_135370_(DIR_Y), f_19804_.m_135370_(DIR_Z));
        // All-zero synced data falls back to +Z, so callers always get a unit vector.
        if (d.m_82556_() < 1.0e-6) return new Vec3(0, 0, 1);
        return d.m_82541_();
    }

    private boolean canGrief() {
        return m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
    }

    /** Conservative break rule. */
    private boolean canBreak(BlockPos pos, BlockState state) {
        // The checks run in order: air, then unbreakable (negative hardness), then the excluded
        // tag. Because the exclusion is tested before the always-allow tag, a block carrying both
        // tags is never broken.
        if (state.m_60795_()) return false;

        float hardness = state.m_60800_(m_9236_(), pos);
        if (hardness < 0.0f) return false; // unbreakable

        if (state.m_204336_(BlockTags.f_13070_)) return false;

        // Always allow blocks with this tag
        if (state.m_204336_(BlockTags.f_13035_)) return true;

        // Otherwise only break soft-ish blocks
        return hardness <= BREAK_HARDNESS_MAX;
    }

    public LivingEntity getOwnerEntity() {
        // The cached owner is used only while the check on line 205 holds. Otherwise the owner is
        // re-resolved and both caches are refreshed. The result is null when neither source gives
        // a living owner.
        if (ownerRef != null && ownerRef.m_6084_()) return ownerRef;

        Entity e = m_19749_();
        if (e instanceof LivingEntity le) {
            ownerRef = le;
            ownerUUID = le.m_20148_();
            return le;
        }
        return null;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();

        f_19804_.m_135372_(DIR_X, 0.0f);
        f_19804_.m_135372_(DIR_Y, 0.0f);
        f_19804_.m_135372_(DIR_Z, 1.0f);
        f_19804_.m_135372_(CLIMB_TICKS, 0);
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        if (target == null) return false;
        // The owner is excluded both by the stored UUID and by the resolved entity, so either one
        // alone is enough.
        if (ownerUUID != null && target.m_20148_().equals(ownerUUID)) return false;

        LivingEntity owner = getOwnerEntity();
        if (owner != null && target.m_20148_().equals(owner.m_20148_())) return false;

        return super.m_5603_(target);
    }

    /**
     * Disable vanilla hit handling; collision, block breaking and damage are handled in the tick.
     */
    @Override
    protected void m_6532_(HitResult hitResult) {
        // no-op
    }

    private void breakBlocksInFront(Vec3 dir) {
        if (!canGrief()) return;

        // The three samples are 0.4 blocks apart and each clears a 3x3x3 cube. The cubes overlap,
        // so up to 81 positions are checked per tick and some are visited more than once.
        double[] distances = {0.6, 1.0, 1.4};

        for (double d : distances) {
            Vec3 ahead = m_20182_().m_82549_(dir.m_82490_(d));
            BlockPos center = BlockPos.m_274561_(ahead.f_82479_, ahead.f_82480_, ahead.f_82481_);

            for (int x = -BREAK_RADIUS; x <= BREAK_RADIUS; x++) {
                for (int y = -BREAK_RADIUS; y <= BREAK_RADIUS; y++) {
                    for (int z = -BREAK_RADIUS; z <= BREAK_RADIUS; z++) {
                        BlockPos p = center.m_7918_(x, y, z);
                        BlockState st = m_9236_().m_8055_(p);
                        if (canBreak(p, st)) {
                            m_9236_().m_46961_(p, true);
                        }
                    }
                }
            }
        }
    }

    private double speedNow() {
        // Between the bounds this is a smoothstep from 0.25 to 1.0. For example, tick 5 gives t =
        // 0.5, which blends to 0.625 blocks per tick. Ticks of 10 or more give 1.0.
        if (f_19797_ <= 0) return SPEED_SLOW;
        if (f_19797_ >= SPAWN_TICKS) return SPEED_FAST;
        float t = (float) f_19797_ / (float) SPAWN_TICKS;
        t = t * t * (3.0f - 2.0f * t); // smoothstep
        return Mth.m_14179_(t, (float) SPEED_SLOW, (float) SPEED_FAST);
    }

    /**
     * A straight-line block raycast right in front of the palm.
     * A hit on a horizontal-facing block face counts as a wall and triggers the climb boost.
     */
    private boolean wallAhead(Vec3 flatDir) {
        Vec3 dir = flatDir.m_82541_();
        if (dir.m_82556_() < 1e-6) return false;

        Vec3 start = m_20182_();
        // The probe reaches 0.9 blocks ahead. Only hits on a side face count, so a floor or
        // ceiling never triggers a climb.
        Vec3 end = start.m_82549_(dir.m_82490_(0.9));

        ClipContext ctx = new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        BlockHitResult bhr = m_9236_().m_45547_(ctx);

        if (bhr.m_6662_() != HitResult.Type.BLOCK) return false;

        Direction face = bhr.m_82434_();
        return face == Direction.NORTH || face == Direction.SOUTH || face == Direction.EAST || face == Direction.WEST;
    }

    /**
     * Step-up assist:
     * If there's a low breakable block right in front (e.g., halfslab/1-block step),
     * we treat it as "climbable" and synthesize a small upward velocity.
     */
    private boolean stepBlockAhead(Vec3 flatDir) {
        Vec3 f = flatDir.m_82541_();
        if (f.m_82556_() < 1e-6) return false;

        // Probe slightly below the centerline, a bit ahead.
        Vec3 probe = m_20182_().m_82549_(f.m_82490_(0.70)).m_82520_(0, -0.25, 0);
        BlockPos p = BlockPos.m_274561_(probe.f_82479_, probe.f_82480_, probe.f_82481_);
        BlockState st = m_9236_().m_8055_(p);

        // Height is not checked here: any non-air block with non-negative hardness at the probe
        // counts as a step.
        return !st.m_60795_() && st.m_60800_(m_9236_(), p) >= 0.0f;
    }

    private void damageEntitiesAlongPath(Vec3 from, Vec3 to) {
        LivingEntity owner = getOwnerEntity();

        // The early return also skips the i-frame countdown, so no damage of any kind happens
        // through tick 4.
        if (f_19797_ <= HIT_STARTUP_GRACE_TICKS) return;

        // decrement i-frames
        if (!hitCooldown.isEmpty()) {
            // Cooldowns are decremented before the hit test. An entry of 6 reaches 0 and is
            // removed on the sixth tick after the hit, so a target hit at tick T can be hit again
            // at T+6.
            hitCooldown.replaceAll((k, v) -> v - 1);
            hitCooldown.entrySet().removeIf(e -> e.getValue() <= 0);
        }

        // The box spans the whole segment moved this tick and is widened by 0.9. At 1 block per
        // tick, no entity between the two positions is skipped.
        AABB sweep = new AABB(from, to).m_82400_(0.9);

        List<Entity> hits = m_9236_().m_6249_(this, sweep, e -> {
            if (!(e instanceof LivingEntity le)) return false;
            if (!e.m_6084_() || !e.m_6087_()) return false;
            if (e == this) return false;
            // Do not interact with other palm projectiles.
            if (e instanceof BeastTearingPalm) return false;
            if (ownerUUID != null && e.m_20148_().equals(ownerUUID)) return false;
            if (owner != null && e.m_20148_().equals(owner.m_20148_())) return false;

            // Squad rules decide whether the owner may damage this target
            if (owner != null && !SquadCombatRules.canDamage(owner, le)) return false;

            // Don't hit the owner's allies for the first few ticks
            if (owner != null && f_19797_ <= OWNER_GRACE_TICKS && le.m_7307_(owner)) return false;

            return true;
        });

        if (hits.isEmpty()) return;

        // Knockback direction: prefer our motion direction (not stale)
        Vec3 motion = m_20184_();
        // If there is no current motion, knockback falls back to the synced launch direction.
        Vec3 dir = motion.m_82556_() > 1.0e-6 ? motion.m_82541_() : getSyncedDir();

        for (Entity e : hits) {
            LivingEntity le = (LivingEntity) e;
            UUID id = le.m_20148_();

            if (hitCooldown.containsKey(id)) continue;

            DamageSource src = m_269291_().m_269104_(this, owner != null ? owner : this);
            le.m_6469_(src, DAMAGE);

            // Knockback + pop up a bit
            double pushY = 0.08;
            // The horizontal push is the unit direction times 1.8, with a fixed 0.08 upward. The
            // vertical component of dir is not used.
            le.m_5997_(dir.f_82479_ * KNOCKBACK, pushY, dir.f_82481_ * KNOCKBACK);
            le.f_19864_ = true;

            // Hit sound feedback
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS, 1.0f, 1.0f);

            hitCooldown.put(id, HIT_I_FRAMES);
        }
    }

    /**
     * Keeps the projectile rotation consistent with movement.
     */
    private void updateRotationFromMotion(Vec3 v) {
        if (v.m_82556_() < 1.0e-6) return;

        // Yaw is atan2(x, z) in degrees. For example, motion (1, 0, 0) gives 90 and (0, 0, 1)
        // gives 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
        float pitch = (float) (Math.toDegrees(Math.atan2(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_))));

        // Store for interpolation + rendering
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // The previous-rotation values are set to the same angles, so rendering does not
        // interpolate from an old heading.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
        this.m_19915_(yaw, pitch);
    }

    @Override
    public void m_8119_() {
        this.m_6075_();

        // Client: spawn photon FX once (attached to entity)
        if (m_9236_().f_46443_ && !fxStarted) {
            // The flag is set before the lookup, so an FX id that cannot be found is not looked up
            // again every tick.
            fxStarted = true;

            FX fx = FXHelper.getFX(FX_ID);
            if (fx != null) {
                EntityEffect eff = new EntityEffect(fx, m_9236_(), this, EntityEffect.AutoRotate.LOOK);
                eff.setScale(2.0, 2.0, 2.0);
                eff.start();
            }
        }

        // TTL
        if (!m_9236_().f_46443_ && f_19797_ > MAX_TICKS) {
            m_146870_();
            return;
        }

        // Ensure a direction exists (deserialize / safety)
        Vec3 dir = getSyncedDir();
        // The vertical part of the aim is dropped, so the palm always travels level. Aiming
        // straight up or down leaves no horizontal part and falls back to +Z.
        Vec3 flat = new Vec3(dir.f_82479_, 0, dir.f_82481_);
        if (flat.m_82556_() < 1.0e-6) flat = new Vec3(0, 0, 1);
        flat = flat.m_82541_();

        double spd = speedNow();

        // server carve
        if (!m_9236_().f_46443_) {
            // Blocks are carved before the wall and step probes run, so anything broken here is no
            // longer seen as an obstacle this tick.
            breakBlocksInFront(flat);
        }

        int climb = f_19804_.m_135370_(CLIMB_TICKS);

        if (!m_9236_().f_46443_) {
            if (wallAhead(flat)) {
                // Up-boost for a few ticks so it can climb over walls.
                f_19804_.m_135381_(CLIMB_TICKS, CLIMB_BURST_TICKS);
                climb = CLIMB_BURST_TICKS;
            } else if (climb > 0) {
                climb--;
                f_19804_.m_135381_(CLIMB_TICKS, climb);
            }
        } else {
            // The client counts down its own synced copy between server updates, so it predicts
            // the same climb.
            if (climb > 0) f_19804_.m_135381_(CLIMB_TICKS, climb - 1);
            climb = f_19804_.m_135370_(CLIMB_TICKS);
        }


// Step-assist: if a block is right in front and NO wall-climb boost is active,
// nudge motion upward so we can "step" onto 1-block obstacles.
boolean stepAssist = false;
if (!m_9236_().f_46443_) {
    // Only the server probes for steps, so the client never applies step assist itself.
    stepAssist = stepBlockAhead(flat);
}

Vec3 motion;
// Climbing takes priority over step assist. The climb rises 0.35 per tick, while a step rises
// 0.16.
if (climb > 0) {
    // More vertical for climbing
    motion = new Vec3(flat.f_82479_ * spd, CLIMB_UP_BOOST, flat.f_82481_ * spd);
} else if (stepAssist) {
    // Small up-assist to avoid stuck-on-step stalls
    motion = new Vec3(flat.f_82479_ * spd, STEP_UP_BOOST, flat.f_82481_ * spd);
} else {
    // Gravity OFF + no Y-bleed => stays at spawn height
    motion = flat.m_82490_(spd);
}

        Vec3 prev = m_20182_();
        m_20256_(motion);

        // Move with SELF mover type
        this.m_6478_(MoverType.SELF, motion);

        if (!m_9236_().f_46443_) {
            this.f_19812_ = true;
            this.f_36703_ = false;
            // never counts as on ground
            this.m_6853_(false);
        }

        Vec3 now = m_20182_();

        updateRotationFromMotion(motion);

        // server damage along path
        if (!m_9236_().f_46443_) {
            damageEntitiesAlongPath(prev, now);
        }
    }

    @Override
    public boolean m_6051_() {
        return false;
    }

    // ---------------- GeckoLib ----------------
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // The spawn clip plays through tick 10, matching the slow phase of speedNow.
            if (f_19797_ <= SPAWN_TICKS) {
                return state.setAndContinue(RawAnimation.begin().then("spawn", Animation.LoopType.PLAY_ONCE));
            }
            return state.setAndContinue(RawAnimation.begin().then("fly", Animation.LoopType.LOOP));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
