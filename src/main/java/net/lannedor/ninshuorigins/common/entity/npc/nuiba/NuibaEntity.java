/*
 * Runs a hostile, GeckoLib-animated monster whose attacks are timed actions. The current action id
 * and a locked yaw live in synced entity data, so the client animation predicate and the facing
 * code see what the server chose. On the server, each tick advances actionTicks and calls the tick
 * method for the running action, which fires its hit, ground impact or rock launch at fixed ticks
 * and then calls finishAction to return to NONE with a random recovery countdown. The inner combat
 * goal decides when to start attacks and how to move between them, falling back to path navigation
 * when direct movement is blocked. Rocks lifted for a rock attack are held in preparedRocks until
 * they are launched or discarded.
 */
package net.lannedor.ninshuorigins.common.entity.npc.nuiba;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.geo.misc.nuiba.NuibaRockEntity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NuibaEntity extends Monster implements GeoEntity {
    static public final float SIZE_SCALE = 1.3f;
    static public final float HITBOX_WIDTH = 1.6899998F;
    static public final float HITBOX_HEIGHT = 3.77F;

    /**
     * Holds Action.id for the running action. getAction maps it back, and the animation predicate
     * reads it on the client.
     */
    private static final EntityDataAccessor<Integer> ACTION =
            SynchedEntityData.m_135353_(NuibaEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Yaw derived once when an attack is locked. faceLockedAttackDirection reads this synced value
     * every tick, so the body stays turned toward the attack direction on both sides while the
     * action runs.
     */
    private static final EntityDataAccessor<Float> LOCKED_ACTION_YAW =
            SynchedEntityData.m_135353_(NuibaEntity.class, EntityDataSerializers.f_135029_);

    private static final double BASE_MOVEMENT_SPEED = 0.27D;

    /**
     * Speed factors passed to navigation and the move control. Sprint is used for closing in,
     * backing off and path navigation; walk is used for the calmer recovery moves.
     */
    private static final double WALK_SPEED_MULTIPLIER = 1.0D;
    private static final double SPRINT_SPEED_MULTIPLIER = 1.10D;

    /**
     * Movement clips loop, attack clips play once, and the death clip plays once and holds its
     * last frame for the removal countdown.
     */
    private static final RawAnimation IDLE_ANIMATION = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIMATION = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIMATION = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation ATTACK_ANIMATION = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation SLAM_ANIMATION = RawAnimation.begin().thenPlay("slam");
    private static final RawAnimation ROCK_HIT_ANIMATION = RawAnimation.begin().thenPlay("rock_hit");
    private static final RawAnimation DEATH_ANIMATION = RawAnimation.begin().thenPlayAndHold("death");

    /**
     * Ticks inside an action at which its effect fires. actionTicks is incremented before
     * dispatch, so the basic hit lands on the ninth server tick after the action starts.
     */
    private static final int BASIC_HIT_TICK = 9;
    private static final int GROUND_IMPACT_TICK = 10;
    private static final int ROCK_LAUNCH_TICK = 22;

    /**
     * An action finishes once actionTicks reaches its duration. For ROCK_HIT the order is impact
     * at 10, launch at 22 and end at 29, so the launch always falls inside the action.
     */
    private static final int BASIC_DURATION = 20;
    private static final int SLAM_DURATION = 20;
    private static final int ROCK_HIT_DURATION = 29;

    /**
     * DEATH_DURATION is the number of ticks of the death countdown before removal. SLAM_COOLDOWN
     * is the number of server ticks before another slam may be rolled.
     */
    private static final int DEATH_DURATION = 40;
    private static final int SLAM_COOLDOWN = 100;

    /**
     * Horizontal distance band in which the combat goal starts a due rock attack on the spot
     * instead of walking into melee range.
     */
    private static final double MID_RANGE_ROCK_MIN_DISTANCE = 4.5D;
    private static final double MID_RANGE_ROCK_MAX_DISTANCE = 18.0D;

    /**
     * Each constant's id is the integer stored in ACTION.
     */
    public enum Action {
        NONE(0),
        BASIC(1),
        SLAM(2),
        ROCK_HIT(3);

        private final int id;

        Action(int id) {
            this.id = id;
        }

        /**
         * Linear search over the four constants; an unknown id falls back to NONE, so an
         * unexpected synced value behaves like no action.
         */
        private static Action byId(int id) {
            for (Action action : Action.values()) {
                if (action.id == id) {
                    return action;
                }
            }

            return NONE;
        }
    }

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Rocks lifted at the ROCK_HIT impact tick that are waiting for the launch tick. Any still
     * prepared are discarded by clearPreparedRocks when an action starts or ends, on death and on
     * load.
     */
    private final List<NuibaRockEntity> preparedRocks = new ArrayList<>();

    /**
     * Server-side tick counter for the running action; it is set to 0 by startAction and
     * finishAction.
     */
    private int actionTicks;

    // Counts down normal attacks until the next rock attack; reset to 3..4 at spawn and after each rock attack.
    private int attacksUntilRock = -1;
    /**
     * Counts down on every live server tick, including during actions. It is set only when a slam
     * is actually chosen.
     */
    private int slamCooldown;

    /**
     * Set by finishAction and counted down only while no action runs. While it is positive, the
     * combat goal keeps its distance and starts no attacks.
     */
    private int combatRecoveryTicks;

    /**
     * Unit horizontal vector set by lockAttackDirection on the server. It drives the melee facing
     * check, the knockback fallback, rock placement and rock launch. Clients rely on
     * LOCKED_ACTION_YAW instead.
     */
    private Vec3 lockedAttackDirection = new Vec3(0.0D, 0.0D, 1.0D);

    /**
     * Entity the current action aims at. It is cleared on finish, on death and on load, so a later
     * hit never reuses an old target.
     */
    @Nullable
    private LivingEntity actionTarget;

    /**
     * Randomizes the rock cadence at creation so the first rock attack comes on the third or
     * fourth attack.
     */
    public NuibaEntity(EntityType<? extends NuibaEntity> entityType, Level level) {
        super(entityType, level);

        this.f_21364_ = 25;
        this.m_274367_(1.1F);
        this.attacksUntilRock = 3 + this.f_19796_.m_188503_(2);
    }

    /**
     * Attribute defaults for this type. f_22281_ is read again in performGroundImpact as the base
     * of ground impact damage, and f_22277_ bounds both range checks in the combat goal.
     */
    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0D)
                .m_22268_(Attributes.f_22279_, 0.35099998712539676D)
                .m_22268_(Attributes.f_22281_, 9.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22278_, 0.65D)
                .m_22268_(Attributes.f_22277_, 32.0D)
                .m_22265_();
    }

    /**
     * The combat goal at priority 1 claims MOVE and LOOK, so the stroll and look goals at 5 to 7
     * run only while it is inactive. Floating keeps priority 0.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new NuibaCombatGoal());
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this).m_26044_(NuibaEntity.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The inherited entries are defined first; both new entries start at idle with a zero yaw.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();

        this.f_19804_.m_135372_(ACTION, Action.NONE.id);
        this.f_19804_.m_135372_(LOCKED_ACTION_YAW, 0.0F);
    }

    /**
     * Reads the synced value, so it gives the same answer on server and client.
     */
    public Action getAction() {
        return Action.byId(this.f_19804_.m_135370_(ACTION));
    }

    private void setAction(Action action) {
        this.f_19804_.m_135381_(ACTION, action.id);
    }

    /**
     * Server-side entry point for starting an attack; it refuses while another action runs or if
     * the target is dead. The choice is checked in a fixed order: a due rock hit first, then a
     * slam with a 0.25 roll when its cooldown is over, otherwise a basic attack. Returning true
     * means an action started; damage comes later at the action's hit tick. Example: with
     * attacksUntilRock at 1, this call starts ROCK_HIT and rerolls the counter to 3 or 4.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (!this.m_9236_().f_46443_
                && target instanceof LivingEntity livingTarget
                && livingTarget.m_6084_()
                && getAction() == Action.NONE) {
            // The direction must be locked before startAction, because startAction faces the yaw
            // that this call writes.
            lockAttackDirection(livingTarget);
            this.actionTarget = livingTarget;

            // This call also counts the attack toward the rock cadence, so it runs even when a
            // slam or basic attack ends up chosen.
            if (consumeAttackAndShouldUseRockHit()) {
                startAction(Action.ROCK_HIT);
            } else if (this.slamCooldown <= 0 && this.f_19796_.m_188501_() < 0.25F) {
                startAction(Action.SLAM);
                this.slamCooldown = SLAM_COOLDOWN;
            } else {
                startAction(Action.BASIC);
            }

            return true;
        }

        return false;
    }

    /**
     * Counts one attack toward the rock cadence. With the counter at 3, the first call leaves 2,
     * the second leaves 1, and the third returns true and rerolls. A counter of 3 therefore makes
     * the third attack a rock hit, and 4 makes it the fourth.
     */
    private boolean consumeAttackAndShouldUseRockHit() {
        if (isRockHitDue()) {
            resetRockHitCadence();
            return true;
        }

        this.attacksUntilRock--;
        return false;
    }

    /**
     * Not purely a query: a counter below 1 is rerolled first, so the initial -1 or an
     * out-of-range value becomes 3 or 4. A rock hit is due exactly when the counter is 1. The
     * combat goal calls this every tick.
     */
    private boolean isRockHitDue() {
        if (this.attacksUntilRock < 1) {
            resetRockHitCadence();
        }

        return this.attacksUntilRock == 1;
    }

    /**
     * 3 plus a roll of 0 or 1 gives 3 or 4.
     */
    private void resetRockHitCadence() {
        this.attacksUntilRock = 3 + this.f_19796_.m_188503_(2);
    }

    /**
     * Starts a rock hit without any checks of its own. The caller must already know that no action
     * runs and that a rock hit is due, as the combat goal does before calling it.
     */
    private void beginMidRangeRockHit(LivingEntity target) {
        lockAttackDirection(target);
        this.actionTarget = target;
        startAction(Action.ROCK_HIT);
        resetRockHitCadence();
    }

    /**
     * Locks onto the target's horizontal offset. When the target is almost straight above or
     * below, the squared length falls under 0.00001, and the current facing from m_146908_ is used
     * instead, so normalizing never works on a zero vector.
     */
    private void lockAttackDirection(LivingEntity target) {
        Vec3 horizontal = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);

        if (horizontal.m_82556_() < 0.00001D) {
            horizontal = Vec3.m_82498_(0.0F, this.m_146908_()).m_82542_(1.0D, 0.0D, 1.0D);
        }

        this.lockedAttackDirection = horizontal.m_82541_();
        this.f_19804_.m_135381_(LOCKED_ACTION_YAW, yawFromDirection(this.lockedAttackDirection));
        faceLockedAttackDirection();
    }

    /**
     * Turns a horizontal direction into the float stored in LOCKED_ACTION_YAW; only the x and z
     * components are read.
     */
    private static float yawFromDirection(Vec3 direction) {
        return (float) (Mth.m_14136_(-direction.f_82479_, direction.f_82481_) * 57.2957763671875D);
    }

    /**
     * Uses the synced yaw rather than lockedAttackDirection, because clients never set that field.
     * The three extra fields get the same value, so every rotation value on the entity agrees with
     * the lock.
     */
    private void faceLockedAttackDirection() {
        float yaw = this.f_19804_.m_135370_(LOCKED_ACTION_YAW);

        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);

        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    /**
     * Discards leftover rocks first, so a new action never inherits lifted rocks. Navigation is
     * stopped and horizontal velocity zeroed, while the vertical component is kept so an airborne
     * Nuiba still falls.
     */
    private void startAction(Action action) {
        clearPreparedRocks();

        this.actionTicks = 0;
        setAction(action);
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        this.m_21561_(true);
        faceLockedAttackDirection();
    }

    @Override
    public void m_8119_() {
        // Stop navigation and horizontal motion before the vanilla step so no leftover path moves Nuiba during an action.
        if (this.m_6084_() && this.getAction() != Action.NONE) {
            this.m_21573_().m_26573_();
            this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
            faceLockedAttackDirection();
        }

        super.m_8119_();

        // Everything below is server-only, and nothing below runs after death.
        if (this.m_9236_().f_46443_ || !this.m_6084_()) {
            return;
        }

        if (this.slamCooldown > 0) {
            this.slamCooldown--;
        }

        Action action = getAction();

        // Recovery ticks down only while idle, so the length of an action does not eat into the
        // following recovery.
        if (action == Action.NONE) {
            if (this.combatRecoveryTicks > 0) {
                this.combatRecoveryTicks--;
            }

            return;
        }

        // Incremented before dispatch, so the first tick of an action is tick 1 and the basic hit
        // at 9 is the ninth tick.
        this.actionTicks++;

        // Repeated after the inherited step, because that step and the goals may have queued
        // movement or rotation again.
        this.m_21573_().m_26573_();
        this.m_20334_(0.0D, this.m_20184_().f_82480_, 0.0D);
        faceLockedAttackDirection();

        switch (action) {
            case BASIC -> tickBasicAttack();
            case SLAM -> tickSlamAttack();
            case ROCK_HIT -> tickRockHitAttack();
        }
    }

    @Override
    public boolean m_6107_() {
        return super.m_6107_() || getAction() != Action.NONE;
    }

    /**
     * During an action the travel input is replaced rather than skipped, so the inherited travel
     * still runs, but without the requested horizontal movement.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (getAction() != Action.NONE) {
            super.m_7023_(Vec3.f_82478_);
            return;
        }

        super.m_7023_(travelVector);
    }

    private void tickBasicAttack() {
        // The hit happens only at tick 9, and only if the target can still be reached. A target
        // that moved away or out of the front arc during the windup takes no damage and hears no
        // swing sound.
        if (this.actionTicks == BASIC_HIT_TICK) {
            LivingEntity target = this.actionTarget;

            if (canReachWithMelee(target)) {
                super.m_7327_(target);

                this.m_5496_(
                        SoundEvents.f_12057_,
                        1.0F,
                        0.82F + this.f_19796_.m_188501_() * 0.12F
                );
            }
        }

        // Uses >= so the action also ends if the counter ever passes the duration.
        if (this.actionTicks >= BASIC_DURATION) {
            finishAction();
        }
    }

    private void tickSlamAttack() {
        // Example: with the attribute at its default of 9 and no modifiers, the slam deals 9 *
        // 0.75 = 6.75 to every target within 4.25.
        if (this.actionTicks == GROUND_IMPACT_TICK
                && this.m_9236_() instanceof ServerLevel serverLevel) {
            performGroundImpact(serverLevel, 4.25D, 0.75F);
        }

        if (this.actionTicks >= SLAM_DURATION) {
            finishAction();
        }
    }

    private void tickRockHitAttack() {
        // The rock hit's impact is weaker than the slam's (9 * 0.55 = 4.95 at default) and reaches
        // 4.0. Rocks are placed on the same tick, so they rise with the impact.
        if (this.actionTicks == GROUND_IMPACT_TICK
                && this.m_9236_() instanceof ServerLevel serverLevel) {
            performGroundImpact(serverLevel, 4.0D, 0.55F);
            prepareFrontRocks(serverLevel);
        }

        // No level check is needed here, because launching only uses rocks already held in
        // preparedRocks.
        if (this.actionTicks == ROCK_LAUNCH_TICK) {
            launchPreparedRocks();
        }

        if (this.actionTicks >= ROCK_HIT_DURATION) {
            finishAction();
        }
    }

    /**
     * Melee check made at the hit tick. Reach is 3.8 plus half the target's width; for a target
     * 0.6 wide it is 4.1, compared squared as 16.81. The target's normalized horizontal offset,
     * compared with lockedAttackDirection, must reach 0.25, so a target that slipped far to the
     * side or behind during the windup is missed. A line-of-sight check via m_142582_ comes last.
     */
    private boolean canReachWithMelee(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return false;
        }

        double reach = 3.8D + target.m_20205_() * 0.5D;
        Vec3 horizontal = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);

        // A target directly above or below has no horizontal direction and is treated as
        // unreachable.
        if (horizontal.m_82556_() < 0.00001D) {
            return false;
        }

        if (this.lockedAttackDirection.m_82526_(horizontal.m_82541_()) < 0.25D) {
            return false;
        }

        return this.m_20280_(target) <= reach * reach && this.m_142582_(target);
    }

    /**
     * Shared by slam and rock hit. It plays the two impact sounds, deals damage to qualifying
     * entities within the radius, pushes each damaged one outward and finally spawns the debris
     * ring.
     */
    private void performGroundImpact(ServerLevel serverLevel, double radius, float damageMultiplier) {
        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_11913_,
                SoundSource.HOSTILE,
                0.80F,
                0.65F
        );

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_12442_,
                SoundSource.BLOCKS,
                1.25F,
                0.72F + this.f_19796_.m_188501_() * 0.12F
        );

        float damage = (float) this.m_21133_(Attributes.f_22281_) * damageMultiplier;

        // The box reaches radius blocks sideways and 2 up and down. The exact distance check below
        // trims its corners, which lie farther than the radius.
        List<LivingEntity> targets = serverLevel.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82377_(radius, 2.0D, radius),
                this::canDamageWithGroundImpact
        );

        for (LivingEntity target : targets) {
            double distance = target.m_20182_().m_82554_(this.m_20182_());

            if (distance > radius) {
                continue;
            }

            // Only targets for which m_6469_ returned true get knocked back, so a target that
            // rejected the hit is not pushed.
            if (!target.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                continue;
            }

            Vec3 away = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);

            // A target standing exactly on Nuiba's position is pushed along the locked attack
            // direction instead.
            if (away.m_82556_() < 0.00001D) {
                away = this.lockedAttackDirection;
            }

            // The push is stronger near the center: 0.80 at distance 0 and 0.55 at the edge.
            // Example: distance 2 of radius 4 gives 0.55 + 0.25 * 0.5 = 0.675.
            double strength = 0.55D + 0.25D * (1.0D - Mth.m_14008_(distance / radius, 0.0D, 1.0D));
            away = away.m_82541_().m_82490_(strength);

            target.m_5997_(away.f_82479_, 0.55D, away.f_82481_);
            target.f_19864_ = true;
            target.f_19812_ = true;
            target.f_19789_ = 0.0F;
        }

        // The ring spawns after the damage loop, whether or not anything was hit.
        spawnGroundWave(serverLevel);
    }

    /**
     * Filters ground impact victims. It excludes Nuiba itself, every other NuibaEntity, entities
     * for which m_7307_ is true, and players for which m_7500_ or m_5833_ is true. These are the
     * same exclusions as isValidTarget, minus its m_6779_ check.
     */
    private boolean canDamageWithGroundImpact(LivingEntity target) {
        if (!target.m_6084_() || target == this) {
            return false;
        }

        if (target instanceof NuibaEntity || this.m_7307_(target)) {
            return false;
        }

        if (target instanceof Player player && (player.m_7500_() || player.m_5833_())) {
            return false;
        }

        return true;
    }

    /**
     * Throws a ring of small hopping rocks around Nuiba, using the block found under each point
     * for the rock's look and particles.
     */
    private void spawnGroundWave(ServerLevel serverLevel) {
        int pieces = 12;

        for (int i = 0; i < pieces; i++) {
            // Twelve points spaced evenly at 30 degrees, each nudged by a small random angle.
            double angle = (Math.PI * 2.0D * i / pieces) + this.f_19796_.m_188500_() * 0.18D;
            // The base radius cycles with i % 3 through 1.45, 2.07 and 2.69, plus a small random
            // extra, so the ring looks ragged.
            double radius = 1.45D + (i % 3) * 0.62D + this.f_19796_.m_188500_() * 0.25D;

            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;

            GroundSample sample = findGroundSample(serverLevel, x, z);

            // A point with no usable ground spawns neither a rock nor particles, so fewer than
            // twelve pieces may appear.
            if (sample == null) {
                continue;
            }

            // Every point lies at least 1.45 from the center, so this offset is never zero before
            // it is normalized.
            Vec3 outward = new Vec3(x - this.m_20185_(), 0.0D, z - this.m_20189_()).m_82541_();

            Vec3 velocity = outward
                    .m_82490_(0.045D + this.f_19796_.m_188500_() * 0.035D)
                    .m_82520_(0.0D, 0.28D + this.f_19796_.m_188500_() * 0.08D, 0.0D);

            // The rock spawns 1.01 above the sample block's y, which is just above that block's
            // top face.
            Vec3 position = new Vec3(
                    x,
                    sample.pos.m_123342_() + 1.01D,
                    z
            );

            NuibaRockEntity.createHop(serverLevel, this, sample.state, position, velocity);

            serverLevel.m_8767_(
                    new BlockParticleOption(ParticleTypes.f_123794_, sample.state),
                    x,
                    sample.pos.m_123342_() + 1.05D,
                    z,
                    4,
                    0.14D,
                    0.06D,
                    0.14D,
                    0.08D
            );
        }

        // A final burst at Nuiba's feet, spawned even when no ring point found ground.
        serverLevel.m_8767_(
                ParticleTypes.f_123759_,
                this.m_20185_(),
                this.m_20186_() + 0.15D,
                this.m_20189_(),
                20,
                1.0D,
                0.12D,
                1.0D,
                0.08D
        );
    }

    /**
     * Lifts 2 or 3 rocks in front of Nuiba along the locked direction. Only rocks actually created
     * are kept, so the list may end up shorter or empty.
     */
    private void prepareFrontRocks(ServerLevel serverLevel) {
        clearPreparedRocks();

        int count = 2 + this.f_19796_.m_188503_(2);
        // Horizontal vector perpendicular to the locked direction, used for sideways offsets.
        Vec3 right = new Vec3(-this.lockedAttackDirection.f_82481_, 0.0D, this.lockedAttackDirection.f_82479_);

        for (int i = 0; i < count; i++) {
            double lateral;

            // Two rocks sit at -0.55 and +0.55 to the side; three sit at -0.68, 0 and +0.68.
            if (count == 2) {
                lateral = i == 0 ? -0.55D : 0.55D;
            } else {
                lateral = (i - 1) * 0.68D;
            }

            // Later rocks sit a little farther ahead: 1.45, 1.67 and 1.89.
            double forwardDistance = 1.45D + i * 0.22D;
            Vec3 point = this.m_20182_()
                    .m_82549_(this.lockedAttackDirection.m_82490_(forwardDistance))
                    .m_82549_(right.m_82490_(lateral));

            GroundSample sample = findGroundSample(serverLevel, point.f_82479_, point.f_82481_);

            if (sample == null) {
                continue;
            }

            NuibaRockEntity rock = NuibaRockEntity.createLifted(
                    serverLevel,
                    this,
                    sample.state,
                    new Vec3(point.f_82479_, sample.pos.m_123342_() + 1.01D, point.f_82481_)
            );

            if (rock != null) {
                this.preparedRocks.add(rock);
            }
        }
    }

    /**
     * Fires every still-prepared rock along the locked direction with a small fan and a slight
     * upward lift. The list is emptied afterward, so finishAction's clearPreparedRocks never
     * discards launched rocks.
     */
    private void launchPreparedRocks() {
        if (this.preparedRocks.isEmpty()) {
            return;
        }

        Vec3 right = new Vec3(-this.lockedAttackDirection.f_82481_, 0.0D, this.lockedAttackDirection.f_82479_);

        int total = this.preparedRocks.size();

        for (int i = 0; i < total; i++) {
            NuibaRockEntity rock = this.preparedRocks.get(i);

            if (!rock.isPrepared()) {
                continue;
            }

            // The spread is centered on the middle index. With 3 rocks it is -0.09, 0 and +0.09;
            // with 2 it is -0.045 and +0.045. Skipped rocks keep their slot, so the fan does not
            // shift.
            double spread = (i - (total - 1) * 0.5D) * 0.09D;

            // Lift is added before normalizing, and the result is scaled to a speed of 1.20, so
            // the spread and lift change only the direction.
            Vec3 velocity = this.lockedAttackDirection
                    .m_82549_(right.m_82490_(spread))
                    .m_82520_(0.0D, 0.09D, 0.0D)
                    .m_82541_()
                    .m_82490_(1.20D);

            rock.launch(velocity, 5.0F, 1.2D);
        }

        this.preparedRocks.clear();

        // This sound plays even if every rock was skipped, but not when the list was empty.
        this.m_5496_(
                SoundEvents.f_12057_,
                1.25F,
                0.62F
        );
    }

    /**
     * Scans a single column top-down from two blocks above Nuiba's floored y to four below it,
     * seven positions in all. It returns the first block that passes every check and whose block
     * above passes the shape check. It returns null when none qualifies, and callers then skip the
     * point.
     */
    @Nullable
    private GroundSample findGroundSample(ServerLevel serverLevel, double x, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                Mth.m_14107_(x),
                Mth.m_14107_(this.m_20186_()) + 2,
                Mth.m_14107_(z)
        );

        int minimumY = Mth.m_14107_(this.m_20186_()) - 4;

        for (int y = pos.m_123342_(); y >= minimumY; y--) {
            pos.m_142448_(y);

            // Positions failing m_46805_ are passed over instead of ending the scan.
            if (!serverLevel.m_46805_(pos)) {
                continue;
            }

            BlockState state = serverLevel.m_8055_(pos);
            BlockPos above = pos.m_7494_();

            if (state.m_60795_()
                    || state.m_155947_()
                    || !state.m_60819_().m_76178_()
                    || state.m_60799_() != RenderShape.MODEL
                    || state.m_60800_(serverLevel, pos) < 0.0F
                    || !Block.m_49916_(state.m_60812_(serverLevel, pos))
                    || !serverLevel.m_8055_(above).m_60812_(serverLevel, above).m_83281_()) {
                continue;
            }

            // The record receives m_7949_ of the mutable cursor, not the cursor itself, which
            // keeps changing during a scan.
            return new GroundSample(pos.m_7949_(), state);
        }

        return null;
    }

    /**
     * Ends the running action and starts a recovery window whose length depends on the action:
     * BASIC 10 to 16 ticks, SLAM 16 to 24, ROCK_HIT 18 to 28.
     */
    private void finishAction() {
        Action completedAction = getAction();

        // After a normal rock launch the list is already empty, so this only discards rocks that
        // were never launched.
        clearPreparedRocks();
        this.actionTarget = null;
        this.actionTicks = 0;
        setAction(Action.NONE);

        this.combatRecoveryTicks = switch (completedAction) {
            case BASIC -> 10 + this.f_19796_.m_188503_(7);
            case SLAM -> 16 + this.f_19796_.m_188503_(9);
            case ROCK_HIT -> 18 + this.f_19796_.m_188503_(11);
            case NONE -> 0;
        };

        this.m_21561_(this.m_5448_() != null);
    }

    /**
     * Discards only rocks that are still prepared and not yet removed, then forgets every entry.
     */
    private void clearPreparedRocks() {
        for (NuibaRockEntity rock : this.preparedRocks) {
            if (rock != null && !rock.m_213877_() && rock.isPrepared()) {
                rock.m_146870_();
            }
        }

        this.preparedRocks.clear();
    }

    /**
     * Drives combat movement and decides when attacks start. Each tick it works down a fixed order
     * of checks: an action is running, line of sight is lost, a mid-range rock hit is due, melee
     * start is possible, a path is needed, and otherwise a tactical move that ends in a path
     * fallback if the step is unsafe.
     */
    private class NuibaCombatGoal extends Goal {
        /**
         * While recovering, Nuiba backs off when closer than the minimum distance, closes in when
         * farther than the maximum, and strafes in between.
         */
        private static final double RECOVERY_MIN_DISTANCE = 4.25D;
        private static final double RECOVERY_MAX_DISTANCE = 6.25D;
        /**
         * The path is re-issued every 10 ticks while navigating. A fallback keeps path mode for 20
         * ticks. 8 stalled ticks or a height difference above 1.25 forces path mode.
         */
        private static final int LOST_SIGHT_PATH_INTERVAL = 10;
        private static final int NAVIGATION_FALLBACK_TICKS = 20;
        private static final int STALLED_TICKS_BEFORE_PATH = 8;
        private static final double ELEVATION_PATH_THRESHOLD = 1.25D;

        @Nullable
        private LivingEntity target;

        /**
         * pathCooldown counts down to the next re-issued path. strafeDirection is +1 or -1 and
         * picks which side to circle on.
         */
        private int pathCooldown;
        private int strafeDirection;

        private int strafeDirectionTicks;
        /**
         * usingPathNavigation marks whether navigation or the move control is steering, so
         * switching modes can stop the other one once.
         */
        private boolean usingPathNavigation;
        private int navigationFallbackTicks;
        private int stalledTacticalTicks;
        /**
         * NaN means there is no previous position yet, so the first progress update cannot count
         * as stalled.
         */
        private double lastTacticalX = Double.NaN;
        private double lastTacticalZ = Double.NaN;
        /**
         * Direction actually steered; it eases toward each new desired direction.
         */
        private Vec3 smoothedTacticalDirection = Vec3.f_82478_;

        /**
         * Claiming MOVE and LOOK keeps the lower-priority stroll and look goals from steering at
         * the same time.
         */
        private NuibaCombatGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        /**
         * Runs only for a valid target within the f_22277_ attribute distance, compared squared.
         */
        @Override
        public boolean m_8036_() {
            this.target = NuibaEntity.this.m_5448_();

            if (!isValidTarget(this.target)) {
                return false;
            }

            double followRange = NuibaEntity.this.m_21133_(Attributes.f_22277_);
            return NuibaEntity.this.m_20280_(this.target) <= followRange * followRange;
        }

        /**
         * Uses the same test as starting, so the goal stops once the target becomes invalid or
         * leaves that range.
         */
        @Override
        public boolean m_8045_() {
            this.target = NuibaEntity.this.m_5448_();

            if (!isValidTarget(this.target)) {
                return false;
            }

            double followRange = NuibaEntity.this.m_21133_(Attributes.f_22277_);
            return NuibaEntity.this.m_20280_(this.target) <= followRange * followRange;
        }

        /**
         * Begins in tactical mode with a fresh strafe side.
         */
        @Override
        public void m_8056_() {
            this.pathCooldown = 0;
            this.usingPathNavigation = false;
            this.navigationFallbackTicks = 0;
            resetTacticalProgress();
            this.smoothedTacticalDirection = Vec3.f_82478_;
            chooseNewStrafeDirection();
            NuibaEntity.this.m_21561_(true);
        }

        /**
         * Stops navigation and clears all steering state, so the next start begins fresh.
         */
        @Override
        public void m_8041_() {
            NuibaEntity.this.m_21573_().m_26573_();
            NuibaEntity.this.m_21561_(false);
            this.target = null;
            this.usingPathNavigation = false;
            this.navigationFallbackTicks = 0;
            resetTacticalProgress();
            this.smoothedTacticalDirection = Vec3.f_82478_;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        /**
         * Steers Nuiba and starts its attacks for the current target.
         */
        @Override
        public void m_8037_() {
            this.target = NuibaEntity.this.m_5448_();
            LivingEntity currentTarget = this.target;

            if (!isValidTarget(currentTarget)) {
                return;
            }

            NuibaEntity.this.m_21563_().m_24960_(currentTarget, 35.0F, 35.0F);

            // While an action runs, all steering state is reset, so movement after the action
            // starts fresh instead of following an old path.
            if (NuibaEntity.this.getAction() != Action.NONE) {
                NuibaEntity.this.m_21573_().m_26573_();
                this.pathCooldown = 0;
                this.usingPathNavigation = false;
                this.navigationFallbackTicks = 0;
                resetTacticalProgress();
                this.smoothedTacticalDirection = Vec3.f_82478_;
                return;
            }

            // The strafe side is rerolled on a random timer of 30 to 55 ticks.
            this.strafeDirectionTicks--;
            if (this.strafeDirectionTicks <= 0) {
                chooseNewStrafeDirection();
            }

            if (this.pathCooldown > 0) {
                this.pathCooldown--;
            }

            Vec3 horizontalToTarget = currentTarget.m_20182_()
                    .m_82546_(NuibaEntity.this.m_20182_())
                    .m_82542_(1.0D, 0.0D, 1.0D);

            double distance = Math.sqrt(horizontalToTarget.m_82556_());
            boolean hasLineOfSight = NuibaEntity.this.m_142582_(currentTarget);

            // Without line of sight, no attack starts; path navigation takes over.
            if (!hasLineOfSight) {
                pathDirectlyToTarget(currentTarget);
                return;
            }

            // A due rock attack is started from mid range instead of closing in for melee.
            if (NuibaEntity.this.combatRecoveryTicks <= 0
                    && NuibaEntity.this.isRockHitDue()
                    && distance >= MID_RANGE_ROCK_MIN_DISTANCE
                    && distance <= MID_RANGE_ROCK_MAX_DISTANCE) {
                // Example: a target 10 blocks away while a rock hit is due gets a rock attack from
                // where Nuiba stands.
                NuibaEntity.this.m_21573_().m_26573_();
                NuibaEntity.this.beginMidRangeRockHit(currentTarget);
                return;
            }

            // If a rock hit is due but the target is closer than 4.5, this branch still leads to a
            // rock hit, because m_7327_ checks the cadence first.
            if (NuibaEntity.this.combatRecoveryTicks <= 0 && isWithinMeleeStartRange(currentTarget)) {
                NuibaEntity.this.m_21573_().m_26573_();
                NuibaEntity.this.m_7327_(currentTarget);
                return;
            }

            // Direct steering is dropped for path navigation if the target is more than 1.25
            // higher or lower, if f_19862_ is set, or after 8 stalled ticks.
            boolean needsRoute = Math.abs(currentTarget.m_20186_() - NuibaEntity.this.m_20186_()) > ELEVATION_PATH_THRESHOLD
                    || NuibaEntity.this.f_19862_
                    || this.stalledTacticalTicks >= STALLED_TICKS_BEFORE_PATH;

            // Each trigger restarts the 20-tick window, so path mode lasts until the triggers have
            // been absent for 20 ticks.
            if (needsRoute) {
                this.navigationFallbackTicks = NAVIGATION_FALLBACK_TICKS;
            }

            if (this.navigationFallbackTicks > 0) {
                this.navigationFallbackTicks--;
                pathDirectlyToTarget(currentTarget);
                return;
            }

            // Returning to tactical mode stops the old path once, so navigation and the move
            // control never steer at the same time.
            if (this.usingPathNavigation) {
                NuibaEntity.this.m_21573_().m_26573_();
                this.usingPathNavigation = false;
                this.pathCooldown = 0;
                resetTacticalProgress();
            }

            // When the target overlaps horizontally, the current facing is used so the direction
            // can still be normalized.
            if (horizontalToTarget.m_82556_() < 0.00001D) {
                horizontalToTarget = Vec3.m_82498_(0.0F, NuibaEntity.this.m_146908_())
                        .m_82542_(1.0D, 0.0D, 1.0D);
            }

            Vec3 toward = horizontalToTarget.m_82541_();
            // Perpendicular to the target direction; strafeDirection chooses the side.
            Vec3 side = new Vec3(-toward.f_82481_, 0.0D, toward.f_82479_).m_82490_(this.strafeDirection);

            Vec3 move;
            double speed;

            // The vectors are left unnormalized because only their direction counts;
            // moveTactically normalizes them. Example: backing off mixes -1.10 toward the target
            // with 0.55 sideways, so it retreats at an angle.
            if (NuibaEntity.this.combatRecoveryTicks > 0) {
                if (distance < RECOVERY_MIN_DISTANCE) {
                    move = toward.m_82490_(-1.10D).m_82549_(side.m_82490_(0.55D));
                    speed = SPRINT_SPEED_MULTIPLIER;
                } else if (distance > RECOVERY_MAX_DISTANCE) {
                    move = toward.m_82490_(0.65D).m_82549_(side.m_82490_(0.75D));
                    speed = WALK_SPEED_MULTIPLIER;
                } else {
                    move = side;
                    speed = WALK_SPEED_MULTIPLIER;
                }
            } else {
                move = toward.m_82490_(0.80D).m_82549_(side.m_82490_(0.60D));
                speed = SPRINT_SPEED_MULTIPLIER;
            }

            // An unsafe step switches to path mode for 20 ticks.
            if (!moveTactically(move, speed)) {
                this.navigationFallbackTicks = NAVIGATION_FALLBACK_TICKS;
                pathDirectlyToTarget(currentTarget);
            }
        }

        /**
         * Rejects null, dead or self targets, every NuibaEntity, entities for which m_7307_ is
         * true or m_6779_ is false, and players for which m_7500_ or m_5833_ is true.
         */
        private boolean isValidTarget(@Nullable LivingEntity candidate) {
            if (candidate == null
                    || !candidate.m_6084_()
                    || candidate == NuibaEntity.this
                    || candidate instanceof NuibaEntity
                    || NuibaEntity.this.m_7307_(candidate)
                    || !NuibaEntity.this.m_6779_(candidate)) {
                return false;
            }

            return !(candidate instanceof Player player)
                    || (!player.m_7500_() && !player.m_5833_());
        }

        /**
         * Uses the same reach as canReachWithMelee but neither facing nor sight. Sight was already
         * confirmed by the caller, and the attack locks the facing itself.
         */
        private boolean isWithinMeleeStartRange(LivingEntity currentTarget) {
            double reach = 3.8D + currentTarget.m_20205_() * 0.5D;
            Vec3 horizontal = currentTarget.m_20182_().m_82546_(NuibaEntity.this.m_20182_())
                    .m_82542_(1.0D, 0.0D, 1.0D);

            return horizontal.m_82556_() >= 0.00001D
                    && NuibaEntity.this.m_20280_(currentTarget) <= reach * reach;
        }

        /**
         * Enters path mode once, stopping tactical movement, then re-issues the path to the target
         * at most every 10 ticks.
         */
        private void pathDirectlyToTarget(LivingEntity currentTarget) {
            this.smoothedTacticalDirection = Vec3.f_82478_;
            resetTacticalProgress();

            if (!this.usingPathNavigation) {
                NuibaEntity.this.m_21573_().m_26573_();
                this.usingPathNavigation = true;
                this.pathCooldown = 0;
            }

            if (this.pathCooldown > 0) {
                return;
            }

            NuibaEntity.this.m_21573_().m_5624_(currentTarget, SPRINT_SPEED_MULTIPLIER);
            this.pathCooldown = LOST_SIGHT_PATH_INTERVAL;
        }

        /**
         * Steers toward a point 6 blocks along a smoothed direction. Each tick keeps 80 percent of
         * the old direction and adds 20 percent of the new one. Example: old (1, 0, 0) and desired
         * (0, 0, -1) blend to (0.8, 0, -0.2), about (0.970, 0, -0.243) after normalizing. Returns
         * false without moving when the next step is unsafe; the smoothed direction keeps its
         * update even then.
         */
        private boolean moveTactically(Vec3 movement, double speed) {
            // A zero move request issues nothing but counts as success, so it causes no path
            // fallback.
            if (movement.m_82556_() < 0.00001D) {
                return true;
            }

            Vec3 desiredDirection = movement.m_82541_();

            if (this.smoothedTacticalDirection.m_82556_() < 0.00001D) {
                this.smoothedTacticalDirection = desiredDirection;
            } else {
                Vec3 blended = this.smoothedTacticalDirection.m_82490_(0.80D)
                        .m_82549_(desiredDirection.m_82490_(0.20D));

                // If the blend cancels almost entirely, the desired direction is taken directly.
                this.smoothedTacticalDirection = blended.m_82556_() < 0.00001D
                        ? desiredDirection
                        : blended.m_82541_();
            }

            Vec3 waypoint = NuibaEntity.this.m_20182_().m_82549_(this.smoothedTacticalDirection.m_82490_(6.0D));

            if (!isImmediateTacticalStepSafe(this.smoothedTacticalDirection)) {
                return false;
            }

            updateTacticalProgress();
            // Keeps Nuiba's current y; height changes are handled by the path fallback.
            NuibaEntity.this.m_21566_().m_6849_(waypoint.f_82479_, NuibaEntity.this.m_20186_(), waypoint.f_82481_, speed);
            return true;
        }

        /**
         * Checks a 0.75-block step along the direction. The shifted bounding box must pass
         * m_45756_, and the block at the next foot position must have an empty fluid state. A
         * probe under the next feet must fail m_45756_, so the step needs something below it.
         */
        private boolean isImmediateTacticalStepSafe(Vec3 direction) {
            Vec3 step = direction.m_82490_(0.75D);
            AABB movedBounds = NuibaEntity.this.m_20191_().m_82386_(step.f_82479_, 0.0D, step.f_82481_);

            if (!NuibaEntity.this.m_9236_().m_45756_(NuibaEntity.this, movedBounds)) {
                return false;
            }

            BlockPos nextFeet = BlockPos.m_274561_(
                    NuibaEntity.this.m_20185_() + step.f_82479_,
                    NuibaEntity.this.m_20186_() + 0.1D,
                    NuibaEntity.this.m_20189_() + step.f_82481_
            );

            if (!NuibaEntity.this.m_9236_().m_6425_(nextFeet).m_76178_()) {
                return false;
            }

            double nextX = NuibaEntity.this.m_20185_() + step.f_82479_;
            double nextZ = NuibaEntity.this.m_20189_() + step.f_82481_;
            double feetY = movedBounds.f_82289_;
            // The probe is 0.56 wide and reaches from 0.65 down to 0.02 below the feet, so it
            // covers only the space directly under the next position.
            AABB supportProbe = new AABB(
                    nextX - 0.28D,
                    feetY - 0.65D,
                    nextZ - 0.28D,
                    nextX + 0.28D,
                    feetY - 0.02D,
                    nextZ + 0.28D
            );

            return !NuibaEntity.this.m_9236_().m_45756_(NuibaEntity.this, supportProbe);
        }

        /**
         * Counts ticks with almost no horizontal progress. 0.0025 is 0.05 squared, so moving less
         * than 0.05 blocks since the last call counts as stalled.
         */
        private void updateTacticalProgress() {
            double currentX = NuibaEntity.this.m_20185_();
            double currentZ = NuibaEntity.this.m_20189_();

            if (Double.isFinite(this.lastTacticalX)) {
                double deltaX = currentX - this.lastTacticalX;
                double deltaZ = currentZ - this.lastTacticalZ;

                if (deltaX * deltaX + deltaZ * deltaZ < 0.0025D) {
                    this.stalledTacticalTicks++;
                } else {
                    this.stalledTacticalTicks = 0;
                }
            }

            this.lastTacticalX = currentX;
            this.lastTacticalZ = currentZ;
        }

        private void resetTacticalProgress() {
            this.stalledTacticalTicks = 0;
            this.lastTacticalX = Double.NaN;
            this.lastTacticalZ = Double.NaN;
        }

        /**
         * Picks a side of +1 or -1 and keeps it for 30 to 55 ticks.
         */
        private void chooseNewStrafeDirection() {
            this.strafeDirection = NuibaEntity.this.f_19796_.m_188499_() ? 1 : -1;
            this.strafeDirectionTicks = 30 + NuibaEntity.this.f_19796_.m_188503_(26);
        }
    }

    /**
     * On the server, drops the running action and any lifted rocks before the inherited handling.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        if (!this.m_9236_().f_46443_) {
            clearPreparedRocks();
            this.actionTarget = null;
            setAction(Action.NONE);
            this.m_21573_().m_26573_();
        }

        super.m_6667_(cause);
    }

    /**
     * Replaces the inherited handling with a countdown of DEATH_DURATION ticks, which matches the
     * held death clip. Removal happens only on the server and only once, guarded by the removal
     * check.
     */
    @Override
    protected void m_6153_() {
        this.f_20919_++;

        if (this.f_20919_ >= DEATH_DURATION
                && !this.m_9236_().f_46443_
                && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    @Nullable
    @Override
    protected SoundEvent m_7515_() {
        return SoundEvents.f_12356_;
    }

    @Nullable
    @Override
    protected SoundEvent m_7975_(DamageSource damageSource) {
        return SoundEvents.f_12360_;
    }

    @Nullable
    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12359_;
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12361_, 0.45F, 0.85F);
    }

    /**
     * Saves only the rock cadence and the slam cooldown. The running action is not saved, and
     * loading always starts idle.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);

        // The counter is stored as at least 1, so a loaded value is always meaningful.
        compound.m_128405_("NuibaAttacksUntilRock", Math.max(1, this.attacksUntilRock));
        compound.m_128405_("NuibaSlamCooldown", Math.max(0, this.slamCooldown));
    }

    /**
     * Clamps the stored cadence to 1 to 4, or rolls 3 or 4 when none is stored. All action state
     * is reset.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);

        this.attacksUntilRock = compound.m_128441_("NuibaAttacksUntilRock")
                ? Mth.m_14045_(compound.m_128451_("NuibaAttacksUntilRock"), 1, 4)
                : 3 + this.f_19796_.m_188503_(2);

        this.slamCooldown = Math.max(0, compound.m_128451_("NuibaSlamCooldown"));

        this.actionTarget = null;
        this.actionTicks = 0;
        this.combatRecoveryTicks = 0;

        setAction(Action.NONE);
        clearPreparedRocks();
    }

    /**
     * Chooses the clip for each animation frame. Death comes first, then the running action, then
     * moving versus standing; m_5912_ picks run over walk.
     */
    private PlayState animationPredicate(AnimationState<NuibaEntity> state) {
        if (this.m_21224_()) {
            return state.setAndContinue(DEATH_ANIMATION);
        }

        return switch (getAction()) {
            case BASIC -> state.setAndContinue(ATTACK_ANIMATION);
            case SLAM -> state.setAndContinue(SLAM_ANIMATION);
            case ROCK_HIT -> state.setAndContinue(ROCK_HIT_ANIMATION);
            case NONE -> state.isMoving()
                    ? state.setAndContinue(this.m_5912_() ? RUN_ANIMATION : WALK_ANIMATION)
                    : state.setAndContinue(IDLE_ANIMATION);
        };
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 2-tick transition between clips.
        controllers.add(new AnimationController<>(this, "main", 2, this::animationPredicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * A usable ground block's position and state; the state gives rocks and particles their look.
     */
    private record GroundSample(BlockPos pos, BlockState state) {
    }
}
