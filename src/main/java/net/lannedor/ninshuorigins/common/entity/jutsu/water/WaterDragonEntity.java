/*
 * Runs a projectile that first hovers at its caster's feet, then flies straight at a fixed speed
 * and bursts on impact. m_8119_ drives three phases: an anchored hold with a small eased hop at
 * the end, a one-time launch aimed at a still-damageable target or the cached direction, then
 * parent movement with the speed forced back to a constant. Entity and block hits pass through
 * m_5790_ or m_6532_ into handleImpact, which hasSpawnedWater limits to one run. The server
 * computes facing angles into two synced floats that clients copy into their rotation, and
 * m_7380_/m_7378_ persist the phase state so a reloaded projectile resumes its phase.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.water;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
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

public class WaterDragonEntity extends AbstractArrow implements GeoEntity {

	/**
	 * Keys shared by m_7380_ and m_7378_. Renaming one makes existing saves load that field as if
	 * it were absent.
	 */
	private static final String NBT_IMPACT_DAMAGE               = "WaterDragonImpactDamage";
	private static final String NBT_TICKS_ALIVE                 = "WaterDragonTicksAlive";
	private static final String NBT_LAUNCHED                    = "WaterDragonLaunched";
	private static final String NBT_HAS_SPAWNED_WATER           = "WaterDragonHasSpawnedWater";
	private static final String NBT_CREATES_TEMPORARY_WATER     = "WaterDragonCreatesTemporaryWater";
	private static final String NBT_LAUNCH_X                    = "WaterDragonLaunchX";
	private static final String NBT_LAUNCH_Y                    = "WaterDragonLaunchY";
	private static final String NBT_LAUNCH_Z                    = "WaterDragonLaunchZ";
	private static final String NBT_HAS_HOLD_POS                = "WaterDragonHasHoldPos";
	private static final String NBT_HOLD_X                      = "WaterDragonHoldX";
	private static final String NBT_HOLD_Y                      = "WaterDragonHoldY";
	private static final String NBT_HOLD_Z                      = "WaterDragonHoldZ";
	private static final String NBT_LAUNCH_TICK                 = "WaterDragonLaunchTick";
	private static final String NBT_TARGET                      = "WaterDragonTarget";
	private static final String NBT_ANIMATION                   = "WaterDragonAnimation";

	private final AnimatableInstanceCache  cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Starts as the zero-vector constant. m_8119_ compares against that exact constant with == to
     * decide whether to refill the direction from the caster's look.
     */
    private Vec3                        launchDirection = Vec3.f_82478_;
	@Nullable
	private LivingEntity                 target          = null;
	@Nullable
	private UUID                        targetUuid      = null;
	/**
	 * Also the fallback when setImpactDamage or a loaded tag supplies NaN or infinity.
	 */
	private float                       impactDamage    = 8.0F;
	private boolean                     createsTemporaryWater = true;
	
	/**
	 * Yaw and pitch in degrees, written only on the server and read by the client after launch to
	 * orient the model.
	 */
	private static final EntityDataAccessor<Float> TRACKED_YAW = SynchedEntityData.m_135353_(WaterDragonEntity.class, EntityDataSerializers.f_135029_);
	private static final EntityDataAccessor<Float> TRACKED_PITCH = SynchedEntityData.m_135353_(WaterDragonEntity.class, EntityDataSerializers.f_135029_);

	/**
	 * Registers both angles with 0 so a client reading them before the server's first write gets a
	 * defined value.
	 */
	@Override
	protected void m_8097_() {
		super.m_8097_();

		this.f_19804_.m_135372_(TRACKED_YAW, 0F);
		this.f_19804_.m_135372_(TRACKED_PITCH, 0F);
	}

	// ---------- Animations ----------
	public enum WaterDragonAnimationType {
		IDLE,
		ATTACK_SPIN,
		ATTACK_REGULAR
	}
	/**
	 * Picks the clip in registerControllers. Both constructors set ATTACK_SPIN, so IDLE is only
	 * this field's starting value.
	 */
	private WaterDragonAnimationType currentAnimation = WaterDragonAnimationType.IDLE;

	// ---------- Behavior timing ----------
	private int     ticksAlive       = 0;
	/**
	 * Set once by handleImpact. After that, hits are ignored or passed to the parent, and each
	 * tick returns early.
	 */
	private boolean hasSpawnedWater  = false;
	/**
	 * False for the whole hold. Only the launch step in m_8119_ flips it, and m_7378_ restores it.
	 */
	private boolean launched         = false;
	/**
	 * Captured on the first hold tick. Each later hold tick re-places the entity from it plus the
	 * hop offset, so positions never drift.
	 */
	private Vec3 holdPos           = null;

	/**
	 * ticksAlive is incremented before this check, so the hold covers ticks 1 to 40 and the launch
	 * happens on tick 41.
	 */
	private static final int    PRE_LAUNCH_TICKS   = 40;      // 2s @ 20 tps
	private static final double LAUNCH_SPEED_AIR   = 1.8;
	private static final double WATER_SPEED_MULT   = 1.8;    // boost while submerged
	/**
	 * The hop eases over 6 ticks, from 34 to 40, and reaches full height on the last hold tick.
	 */
	private static final int    JUMP_START_TICK    = 34;     // start hop near release
	private static final double JUMP_HEIGHT        = 1.0;    // small gentle vertical offset
	/**
	 * A block hit is dropped when 0 <= ticksAlive - launchTickCount < 6.
	 */
	private static final int    BLOCK_GRACE_TICKS  = 6;      // block hits ignored right after launch

	/**
	 * The far-negative start keeps the grace difference huge until launch sets the real tick.
	 */
	private int launchTickCount   = -999_999; // tick when we actually launched

	/**
	 * No shooter is known here, so launchDirection stays zero. m_8119_ later fills it from the
	 * caster, or the launch falls back to (0,0,1).
	 */
	public WaterDragonEntity(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
		this.setAnimationType(WaterDragonAnimationType.ATTACK_SPIN);
		this.f_36705_ = Pickup.DISALLOWED;
		this.m_20242_(true);
		this.m_36790_(true);
		this.m_36781_(0.0D);
	}

	/** Called from the shooter. Anchors at the shooter's feet. */
	public WaterDragonEntity(EntityType<? extends AbstractArrow> type, Level level, LivingEntity shooter) {
		// The look vector is normalized now, but the launch step may replace it with an aim at the
		// target.
		super(type, shooter, level);
		this.setAnimationType(WaterDragonAnimationType.ATTACK_SPIN);
		this.f_36705_ = Pickup.DISALLOWED;

		// Cache aim from caster; apply at launch
		this.launchDirection = shooter.m_20154_().m_82541_();

		// Anchor at the shooter's feet
		Vec3 base = groundAnchorFor(shooter);
		this.m_6034_(base.f_82479_, base.f_82480_, base.f_82481_);

		this.m_20242_(true);
		this.m_36790_(true);
		this.m_36781_(0.0D);
		
	}

	/**
	 * Centers on the block column under the shooter but keeps its real foot height. Example: feet
	 * block x=10 gives x 10.5; feet block x=-4 gives x -3.5; feet y 64.0 gives y 64.05.
	 */
	private static Vec3 groundAnchorFor(LivingEntity shooter) {
		BlockPos feet = shooter.m_20183_();
		double x = feet.m_123341_() + 0.5;
		double z = feet.m_123343_() + 0.5;
		double y = shooter.m_20186_() + 0.05; // raise a hair off the ground
		return new Vec3(x, y, z);
	}

	public void setAnimationType(WaterDragonAnimationType animation) {
		this.currentAnimation = animation;
	}

	/**
	 * Returns null when the owner is missing or not living, and callers then skip every
	 * caster-based exclusion.
	 */
	private LivingEntity getCaster() {
		return m_19749_() instanceof LivingEntity le ? le : null;
	}

	/**
	 * Clears both the reference and the UUID on rejection, so resolveSavedTarget cannot bring a
	 * refused target back later.
	 */
	public void setTarget(LivingEntity newTarget) {
		if (newTarget == null || !canDamageTarget(newTarget)) {
			this.target = null;
			this.targetUuid = null;
			return;
		}

		this.target = newTarget;
		this.targetUuid = newTarget.m_20148_();
	}

	/**
	 * Example: NaN gives 8, -3 gives 0, and 12.5 is kept.
	 */
	public void setImpactDamage(float damage) {
		this.impactDamage = Float.isFinite(damage) ? Math.max(0.0F, damage) : 8.0F;
	}

	public void setCreatesTemporaryWater(boolean createsTemporaryWater) {
		this.createsTemporaryWater = createsTemporaryWater;
	}

	/**
	 * The single filter used for targeting, entity-hit filtering, launch re-aim and burst damage.
	 * It rejects null, entities failing m_6084_, the caster, and allies in either direction of
	 * m_7307_, then defers to SquadCombatRules.
	 */
	public boolean canDamageTarget(LivingEntity candidate) {
		LivingEntity caster = getCaster();
		if (candidate == null || !candidate.m_6084_() || candidate == caster) {
			return false;
		}
		if (caster != null && (caster.m_7307_(candidate) || candidate.m_7307_(caster))) {
			return false;
		}
		return SquadCombatRules.canDamage(this, candidate);
	}

	/**
	 * The stack is empty and pickup is disallowed in every constructor and on load.
	 */
	protected ItemStack m_7941_() { return ItemStack.f_41583_; }
	/**
	 * The caster is matched by UUID rather than by reference. Living candidates must also pass
	 * canDamageTarget before the parent check runs.
	 */
	protected boolean m_5603_(Entity e) {
		if (e == null) return false;

		// Never hit yourself
		LivingEntity caster = getCaster();
		if (caster != null && e.m_20148_().equals(caster.m_20148_())) return false;

		// Skip living allies via ally system
		if (e instanceof LivingEntity le && !canDamageTarget(le)) return false;

		return super.m_5603_(e);
	}

	/**
	 * Unlike m_6532_, this path does not check launched. It bursts only on the server and only
	 * before hasSpawnedWater is set.
	 */
	@Override
	protected void m_5790_(EntityHitResult hit) {
		// Only the server bursts, and only once
		if (m_9236_().f_46443_ || hasSpawnedWater) return;

		Entity e = hit.m_82443_();
		LivingEntity caster = getCaster();

		// Double-defense: never burst from hitting owner
		if (caster != null && e != null && e.m_20148_().equals(caster.m_20148_())) return;

		handleImpact();
	}

	/**
	 * On the client, or once burst, the hit goes to the parent. Before launch every hit is
	 * dropped. Example: launch on tick 41, block contact on tick 44 gives dt=3 and is ignored;
	 * contact on tick 47 gives dt=6 and bursts.
	 */
	@Override
	protected void m_6532_(HitResult hit) {
		// Ignore hits until we commit to the launch; only allow end effect after launch
		if (m_9236_().f_46443_ || hasSpawnedWater) { super.m_6532_(hit); return; }
		if (!launched) return;

		// During grace, ignore block contact
		if (hit.m_6662_() == HitResult.Type.BLOCK) {
			int dt = this.ticksAlive - this.launchTickCount;
			if (dt >= 0 && dt < BLOCK_GRACE_TICKS) return;
		}
		handleImpact();
	}

	/**
	 * Damage and sound come first, then the optional water, which needs both the per-entity flag
	 * and the mob-griefing rule. The flag is set before removal so later ticks and hits stop.
	 */
	private void handleImpact() {
		if (hasSpawnedWater) return;

		waterBurst(4.0F, impactDamage); // radius 4
		boolean mobGriefing = m_9236_().m_46469_().m_46207_(GameRules.f_46132_);
		if (createsTemporaryWater && mobGriefing) {
			spawnTemporaryWater();
		}
		hasSpawnedWater  = true;
		this.m_146870_(); // remove the projectile itself
	}



	/**
	 * The search box is the bounding box grown by radius on every axis, so reach is a cube.
	 * Example: radius 4 reaches entities whose boxes come within 4 blocks along each axis. The
	 * caster and allies are skipped through canDamageTarget.
	 */
	private void waterBurst(float radius, float damage) {
		if (m_9236_().f_46443_) return;

		// --- damage source: attribute to caster when available ---
		LivingEntity caster = getCaster();
		// The damage source names both this entity and the caster when a living caster exists, and
		// a caster-less source otherwise.
		DamageSource src = (caster != null)
				? m_9236_().m_269111_().m_269104_(this, caster)
				: m_9236_().m_269111_().m_269425_();

		// --- scan entities in radius and damage, skipping allies via the ally rules ---
		AABB box = this.m_20191_().m_82400_(radius);
		for (Entity e : m_9236_().m_45933_(this, box)) {
			if (!(e instanceof LivingEntity living)) continue;
			if (!canDamageTarget(living)) continue;
			living.m_6469_(src, damage);
		}

		// --- splash sound ---
		m_9236_().m_5594_(null, this.m_20183_(),
				SoundEvents.f_11917_,
				SoundSource.HOSTILE, 1.0f, 0.9f);
	}



	@Override public boolean m_6051_() { return false; }

	/**
	 * ticksAlive advances before anything else, even after a burst, so saves record the true age.
	 */
	@Override
	public void m_8119_() {
		// ----- END-OF-LIFE STATE -----
		// After impact (water spawned + entity marked for discard), stay completely still.
		ticksAlive++;
		// After a burst the server discards again in case it is still present, while the client
		// simply stops updating.
		if (hasSpawnedWater) {
			// ensure no movement/visuals on client after impact
			if (!m_9236_().f_46443_) {
				// safety: server should only discard after impact
				m_146870_();
			}
			return;
		}

		// Normal per-tick stuff
		if (this.m_6060_()) this.m_20095_();
		m_20242_(true);
		// The target is resolved before the hold and launch so that re-aiming uses a live entity.
		resolveSavedTarget();

		// Fallback direction from caster if needed
		LivingEntity caster = getCaster();
		if (launchDirection == Vec3.f_82478_ && caster != null)
			launchDirection = caster.m_20154_().m_82541_();

		// ======= PRE-LAUNCH HOLD (stay anchored, small gentle hop near the end) =======
		if (!launched && ticksAlive <= PRE_LAUNCH_TICKS) {
			this.m_36790_(true);
			m_20256_(Vec3.f_82478_);

			if (holdPos == null) holdPos = m_20182_();

			// Smooth small hop in the last ~6 ticks before launch
			double yOffset = 0.0;
			// Example: tick 37 gives t=0.5, smooth=0.5 and a 0.5-block lift; tick 40 gives t=1 and
			// the full 1.0 lift.
			if (ticksAlive >= JUMP_START_TICK) {
				double t = (ticksAlive - JUMP_START_TICK) / 6.0;  // ease 0..1
				t = Math.max(0.0, Math.min(1.0, t));
				// smoothstep-style ease for nicer arc
				double smooth = t * t * (3.0 - 2.0 * t);
				yOffset = JUMP_HEIGHT * smooth;
			}
			m_6034_(holdPos.f_82479_, holdPos.f_82480_ + yOffset, holdPos.f_82481_);
			// Writes the angles from the intended direction during the hold, so the model already
			// faces its aim.
			syncRotToDirection(launchDirection);
			return;
		}

		// ======= LAUNCH (one clean vector, keep moving) =======
		if (!launched) {
			this.m_36790_(false);
			this.f_19812_ = true;

			// Refresh aim if the target is still valid
			if (target != null && canDamageTarget(target)) {
				Vec3 refreshedAim = target.m_146892_().m_82546_(m_20182_());
				if (refreshedAim.m_82556_() > 1.0e-6) {
					launchDirection = refreshedAim.m_82541_();
				}
			}

			// A zero direction here, with no caster or a stored zero, would launch along +Z.
			Vec3 dir = (launchDirection.m_82556_() < 1.0e-6)
					? new Vec3(0, 0, 1) : launchDirection.m_82541_();

			// start in air; we will boost if it ends up in water
			m_20256_(dir.m_82490_(LAUNCH_SPEED_AIR));

			m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12540_, SoundSource.HOSTILE, 1.0f, 0.80f);
			launched       = true;
			// The launch tick starts the block-hit grace.
			launchTickCount = ticksAlive;   // start collision grace
		}

		// Pure projectile physics + submerged acceleration
		super.m_8119_();

		// Only the direction of the parent's result is kept; the speed is reset to 1.8, or 3.24
		// when m_20072_ reports water.
		Vec3 v = this.m_20184_();
		if (v.m_82556_() > 1.0e-6) {
			double base = LAUNCH_SPEED_AIR;
			double desired = this.m_20072_() ? base * WATER_SPEED_MULT : base;
			m_20256_(v.m_82541_().m_82490_(desired));
		}


		// Example: velocity (0,0,1.8) gives yaw 0 and pitch 0, (1.8,0,0) gives yaw 90, and
		// (0,1.8,0) gives pitch 90.
		if (!m_9236_().f_46443_) {
			Vec3 vel = this.m_20184_();
			if (vel.m_82556_() > 1e-6) {
				float yaw   = (float) Math.toDegrees(Math.atan2(vel.f_82479_, vel.f_82481_));
				float pitch = (float) Math.toDegrees(Math.atan2(vel.f_82480_, Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_)));

				this.f_19804_.m_135381_(TRACKED_YAW, yaw);
				this.f_19804_.m_135381_(TRACKED_PITCH, pitch);
			}
		} else {
			// The client applies the synced angles through the setters and also writes them into
			// f_19859_ and f_19860_ and m_19915_, so every rotation field it sets holds the same
			// values.
			float yaw   = this.f_19804_.m_135370_(TRACKED_YAW);
			float pitch = this.f_19804_.m_135370_(TRACKED_PITCH);

			this.m_146922_(yaw);
			this.m_146926_(pitch);

			this.f_19859_ = yaw;
			this.f_19860_ = pitch;

			this.m_19915_(yaw, pitch);
		}

		//safety timeout so we never hang in air
		if (!hasSpawnedWater && ticksAlive >= 100 && !m_9236_().f_46443_) {
			handleImpact();
		}

	}

	/**
	 * On the client this computes the angles but writes nothing; only the server updates the
	 * synced values.
	 */
	private void syncRotToDirection(Vec3 dir) {
		if (dir == null || dir.m_82556_() < 1.0e-6) return;

		float yaw   = (float) Math.toDegrees(Math.atan2(dir.f_82479_, dir.f_82481_));
		float pitch = (float) Math.toDegrees(Math.atan2(dir.f_82480_, Math.sqrt(dir.f_82479_ * dir.f_82479_ + dir.f_82481_ * dir.f_82481_)));

		if (!m_9236_().f_46443_) {
			f_19804_.m_135381_(TRACKED_YAW, yaw);
			f_19804_.m_135381_(TRACKED_PITCH, pitch);
		}
	}

	/**
	 * Keeps the cached reference while it is alive and its UUID matches. Otherwise it drops the
	 * reference and, on the server only, looks the UUID up again each tick until a living entity
	 * is found.
	 */
	private void resolveSavedTarget() {
		if (this.target != null) {
			if (this.target.m_6084_() && (this.targetUuid == null || this.target.m_20148_().equals(this.targetUuid))) {
				return;
			}
			this.target = null;
		}

		if (this.targetUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
			return;
		}

		Entity savedTarget = serverLevel.m_8791_(this.targetUuid);
		if (savedTarget instanceof LivingEntity livingTarget && livingTarget.m_6084_()) {
			this.target = livingTarget;
		}
	}

	// ----- Manual persistence so state survives save/load -----
	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128350_(NBT_IMPACT_DAMAGE, this.impactDamage);
		tag.m_128405_(NBT_TICKS_ALIVE, Math.max(0, this.ticksAlive));
		tag.m_128379_(NBT_LAUNCHED, this.launched);
		tag.m_128379_(NBT_HAS_SPAWNED_WATER, this.hasSpawnedWater);
		tag.m_128379_(NBT_CREATES_TEMPORARY_WATER, this.createsTemporaryWater);

		tag.m_128347_(NBT_LAUNCH_X, this.launchDirection.f_82479_);
		tag.m_128347_(NBT_LAUNCH_Y, this.launchDirection.f_82480_);
		tag.m_128347_(NBT_LAUNCH_Z, this.launchDirection.f_82481_);

		tag.m_128405_(NBT_LAUNCH_TICK, this.launchTickCount);
		tag.m_128359_(NBT_ANIMATION, this.currentAnimation.name());

		tag.m_128379_(NBT_HAS_HOLD_POS, this.holdPos != null);
		if (this.holdPos != null) {
			tag.m_128347_(NBT_HOLD_X, this.holdPos.f_82479_);
			tag.m_128347_(NBT_HOLD_Y, this.holdPos.f_82480_);
			tag.m_128347_(NBT_HOLD_Z, this.holdPos.f_82481_);
		}
		UUID savedTargetUuid = this.target != null ? this.target.m_20148_() : this.targetUuid;
		if (savedTargetUuid != null) tag.m_128362_(NBT_TARGET, savedTargetUuid);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);

		if (tag.m_128441_(NBT_IMPACT_DAMAGE)) {
			float savedDamage = tag.m_128457_(NBT_IMPACT_DAMAGE);
			this.impactDamage = Float.isFinite(savedDamage) ? Math.max(0.0F, savedDamage) : 8.0F;
		}
		this.ticksAlive       = tag.m_128441_(NBT_TICKS_ALIVE) ? Math.max(0, tag.m_128451_(NBT_TICKS_ALIVE)) : 0;
		this.launched         = tag.m_128471_(NBT_LAUNCHED);
		this.hasSpawnedWater  = tag.m_128471_(NBT_HAS_SPAWNED_WATER);
		this.createsTemporaryWater = !tag.m_128441_(NBT_CREATES_TEMPORARY_WATER)
				|| tag.m_128471_(NBT_CREATES_TEMPORARY_WATER);

		if (tag.m_128441_(NBT_LAUNCH_X) && tag.m_128441_(NBT_LAUNCH_Y) && tag.m_128441_(NBT_LAUNCH_Z)) {
			double x = tag.m_128459_(NBT_LAUNCH_X);
			double y = tag.m_128459_(NBT_LAUNCH_Y);
			double z = tag.m_128459_(NBT_LAUNCH_Z);
			this.launchDirection = areFinite(x, y, z) ? new Vec3(x, y, z) : Vec3.f_82478_;
		} else {
			this.launchDirection = Vec3.f_82478_;
		}

		this.holdPos = null;
		if (tag.m_128471_(NBT_HAS_HOLD_POS)
				&& tag.m_128441_(NBT_HOLD_X)
				&& tag.m_128441_(NBT_HOLD_Y)
				&& tag.m_128441_(NBT_HOLD_Z)) {
			double x = tag.m_128459_(NBT_HOLD_X);
			double y = tag.m_128459_(NBT_HOLD_Y);
			double z = tag.m_128459_(NBT_HOLD_Z);
			if (areFinite(x, y, z)) this.holdPos = new Vec3(x, y, z);
		}

		// Without a saved launch tick, the grace is placed so that it has already expired.
		this.launchTickCount  = tag.m_128441_(NBT_LAUNCH_TICK) ? tag.m_128451_(NBT_LAUNCH_TICK) : (this.ticksAlive - BLOCK_GRACE_TICKS);
		this.target           = null;
		this.targetUuid       = tag.m_128403_(NBT_TARGET) ? tag.m_128342_(NBT_TARGET) : null;

		if (tag.m_128441_(NBT_ANIMATION)) {
			try {
				// An unknown animation name falls back to ATTACK_SPIN instead of failing the load.
				this.currentAnimation = WaterDragonAnimationType.valueOf(tag.m_128461_(NBT_ANIMATION));
			} catch (IllegalArgumentException ignored) {
				this.currentAnimation = WaterDragonAnimationType.ATTACK_SPIN;
			}
		}

		// Re-assert physics/pickup flags to match runtime expectations
		this.m_20242_(true);
		// Re-derives the hold flag from launched, matching the hold (true) and launch (false)
		// steps in m_8119_.
		this.m_36790_(!this.launched);
		this.f_36705_ = Pickup.DISALLOWED;
	}

	private static boolean areFinite(double x, double y, double z) {
		return Double.isFinite(x) && Double.isFinite(y) && Double.isFinite(z);
	}

	/**
	 * Covers the 3x3 square at the entity's block level and replaces only positions where m_60795_
	 * holds. Each placed block is queued for reversion 60 ticks later, but only if it is still the
	 * block that was placed.
	 */
	private void spawnTemporaryWater() {
        BlockPos center = this.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-1, 0, -1), center.m_7918_(1, 0, 1))) {
            if (m_9236_().m_8055_(pos).m_60795_()) {
                m_9236_().m_7731_(pos, Blocks.f_49990_.m_49966_(), 3);

                // The position is copied because positions from m_121940_ come from a reused
                // iterator. Without the copy, every callback would point at the last one.
                BlockPos finalPos = pos.m_7949_();
				NinshuOrigins.queueServerWork(60, () -> {
					if (m_9236_().m_8055_(finalPos).m_60734_() == Blocks.f_49990_) {
						m_9236_().m_7731_(finalPos, Blocks.f_50016_.m_49966_(), 3);
					}
				});
            }
        }
    }
	
	/**
	 * The controller uses a 0-tick transition. Both attack clips play once, and the default
	 * branch, reached only by IDLE, loops.
	 */
	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		controllers.add(new AnimationController<>(this, "controller", 0, state -> {
			return switch (currentAnimation) {
			case ATTACK_SPIN   -> state.setAndContinue(RawAnimation.begin().then("attack_spin", Animation.LoopType.PLAY_ONCE));
			case ATTACK_REGULAR-> state.setAndContinue(RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE));
			default            -> state.setAndContinue(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
			};
		}));
	}

	@Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
