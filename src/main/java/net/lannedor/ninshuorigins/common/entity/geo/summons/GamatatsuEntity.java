/*
 * Runs a rideable summon with three timed attack moves (a chop, a slam and a spit) plus a charged
 * jump that can end in a landing slam. startSummonAttack records the target, resets the timer and
 * writes the synced ATTACK_STATE. Each server-side call of m_8119_ then advances tickSummonAttack,
 * which deals the move's damage once at its damage count and clears the state at its total count.
 * predicate reads the same synced state to pick the GeckoLib animation. Jumps arm airborneForSlam
 * and peak-height tracking, which tickLandingSlam turns into an area hit sized by fall height and
 * air speed when the body lands.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Implements PlayerRideableJumping so a rider's jump input reaches tryFrogJump, and GeoEntity so
 * predicate can drive the model. Every timing field below is changed only on the server;
 * ATTACK_STATE is the one value shared with clients.
 */
public class GamatatsuEntity extends SummonableEntity implements GeoEntity, PlayerRideableJumping {
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Holds one of the ATTACK_* values. Only setAttackState writes it, from the server-only attack
     * path, and predicate reads it so clients play the matching animation.
     */
    private static final EntityDataAccessor<Integer> ATTACK_STATE = SynchedEntityData.m_135353_(
            GamatatsuEntity.class,
            EntityDataSerializers.f_135028_
    );

    /**
     * ATTACK_NONE is the only value that lets m_7327_ or mounted input start a new move; every
     * other value means a move is in progress.
     */
    private static final int ATTACK_NONE  = 0;
    private static final int ATTACK_CHOP  = 1;
    private static final int ATTACK_SLAM  = 2;
    private static final int ATTACK_SPIT  = 3;

    private static final RawAnimation ANIM_IDLE =
            RawAnimation.begin().then("idle", Animation.LoopType.LOOP);

    private static final RawAnimation ANIM_WALK =
            RawAnimation.begin().then("walk", Animation.LoopType.LOOP);

    private static final RawAnimation ANIM_DEATH =
            RawAnimation.begin().then("death", Animation.LoopType.PLAY_ONCE);

    private static final RawAnimation ANIM_CHOP =
            RawAnimation.begin().then("karate_chop", Animation.LoopType.PLAY_ONCE);

    private static final RawAnimation ANIM_SLAM =
            RawAnimation.begin().then("slam", Animation.LoopType.PLAY_ONCE);

    private static final RawAnimation ANIM_SPIT =
            RawAnimation.begin().then("spit", Animation.LoopType.PLAY_ONCE);

    /**
     * Counts of attackTimer. Damage lands once the timer reaches the damage count and the move
     * ends at the total count: a chop hits on count 9 and clears on count 22. Each damage count is
     * below its total, so damage always comes before the stop.
     */
    private static final int CHOP_DAMAGE_TICK = 9;
    private static final int CHOP_TOTAL_TICKS = 22;

    private static final int SLAM_DAMAGE_TICK = 13;
    private static final int SLAM_TOTAL_TICKS = 26;

    private static final int SPIT_DAMAGE_TICK = 14;
    private static final int SPIT_TOTAL_TICKS = 34;

    /**
     * Set when a move starts and lowered once per m_8119_ call, so the cooldown runs during the
     * move itself. The chop's 22 equals its length, so a new chop may start as the old one ends.
     * The spit's 48 outlasts its 34-count move by 14.
     */
    private static final int CHOP_COOLDOWN = 22;
    private static final int SLAM_COOLDOWN = 34;
    private static final int SPIT_COOLDOWN = 48;

    /**
     * Added to the value read for Attributes.f_22281_. While that value stays at the 4.0
     * registered in setAttributes, a chop deals 16, a spit 18 and a slam 26 at full scale.
     */
    private static final float CHOP_DAMAGE = 12.0F;
    private static final float SLAM_DAMAGE = 22.0F;
    private static final float SPIT_DAMAGE = 14.0F;

    /**
     * Horizontal half-widths of the hit boxes, so the chop box spans 5.5 blocks on each horizontal
     * axis. The slam also divides the hit distance by SLAM_RADIUS to get its falloff.
     */
    private static final double CHOP_RADIUS = 2.75D;
    private static final double SLAM_RADIUS = 4.5D;
    private static final double SPIT_RANGE = 9.0D;

    /**
     * Bounds passed with the jump charge in tryFrogJump. FROG_JUMP_COOLDOWN is set after each
     * accepted jump and blocks m_7132_ until m_8119_ has counted it back to zero.
     */
    private static final double FROG_JUMP_MIN_FORWARD = 1.35D;
    private static final double FROG_JUMP_MAX_FORWARD = 4.35D;
    private static final double FROG_JUMP_MIN_UP = 0.55D;
    private static final double FROG_JUMP_MAX_UP = 1.15D;
    private static final int FROG_JUMP_COOLDOWN = 16;

    /**
     * attackTimer counts server calls since the current move began. attackDamageDone keeps the
     * damage step to a single run per move.
     */
    private int attackTimer = 0;
    private int attackCooldown = 0;
    private boolean attackDamageDone = false;

    private int frogJumpCooldown = 0;
    /**
     * Stores the f_19797_ value of the last accepted jump, so a second jump callback in the same
     * count is ignored. It starts at -9999 so the first jump is not mistaken for a repeat.
     */
    private int lastJumpPacketTick = -9999;
    /**
     * Landing-slam state. It is armed by tryFrogJump or by the first airborne call of
     * tickLandingSlam, and reset to false, 0 and the zero vector after a landing is handled.
     */
    private boolean airborneForSlam = false;
    private double maxAirY = 0.0D;
    private Vec3 lastAirMotion = Vec3.f_82478_;

    /**
     * Null when a mounted move found nothing in view, or after stopSummonAttack. Moves then aim at
     * a point ahead of the body.
     */
    @Nullable
    private LivingEntity attackTarget = null;

    public GamatatsuEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier setAttributes() {
        // Builds the attribute set for this type. The 4.0 entry for f_22281_ is the base the three
        // perform methods and performLandingSlam's callers read back as bonus damage.
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0D)
                .m_22268_(Attributes.f_22278_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.4000000059604645D)
                .m_22268_(Attributes.f_22283_, 1.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers ATTACK_NONE as the default, so getAttackState returns a valid value before any
        // move starts.
        this.f_19804_.m_135372_(ATTACK_STATE, ATTACK_NONE);
    }

    private int getAttackState() {
        return this.f_19804_.m_135370_(ATTACK_STATE);
    }

    private void setAttackState(int state) {
        this.f_19804_.m_135381_(ATTACK_STATE, state);
    }

    /**
     * True for the whole length of any move, and used to refuse new moves while one runs.
     */
    private boolean isAttackingWithSummonMove() {
        return this.getAttackState() != ATTACK_NONE;
    }

    @Override
    protected void m_8099_() {
        // Smaller priority numbers win. Floating beats attacking, and attacking beats following
        // the owner or strolling. The target goals prefer whoever hurt the owner or was hurt by
        // it, then retaliation, then nearby Monster instances.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.15D, 8.0F, 2.0F, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));

        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    @Override
    public void m_8119_() {
        // Captured before super so tickLandingSlam can tell whether this call moved the body from
        // air to ground. It also uses the motion as it stood before this call's movement.
        boolean wasOnGround = this.m_20096_();
        Vec3 motionBeforeTick = this.m_20184_();

        super.m_8119_();

        // Clients stop here. Cooldowns, move timing and landing slams run only where f_46443_ is
        // false.
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        if (this.frogJumpCooldown > 0) {
            this.frogJumpCooldown--;
        }

        // Cooldowns drop before the move advances, so a move's cooldown reaches zero on the same
        // call its total count is reached.
        this.tickSummonAttack();
        this.tickLandingSlam(wasOnGround, motionBeforeTick);
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (!(target instanceof LivingEntity livingTarget)) {
            return false;
        }

        // A melee request during a running move or its cooldown is refused with false, and no chop
        // is queued.
        if (this.attackCooldown > 0 || this.isAttackingWithSummonMove()) {
            return false;
        }

        // Returns true as soon as the chop is queued. The damage comes later from
        // performKarateChop and hits everything in its box, not only this target.
        this.startSummonAttack(ATTACK_CHOP, livingTarget);
        return true;
    }

    @Override
    protected boolean handleMountedTaijutsuAttack(Player rider, SummonAttackType type, String animation) {
        // Input from an entity that fails m_20363_ is declined with false, so the caller can
        // handle it elsewhere.
        if (!this.m_20363_(rider)) {
            return false;
        }

        // Input is consumed even while an attack is still cooling down
        if (this.attackCooldown > 0 || this.isAttackingWithSummonMove()) {
            return true;
        }

        // May be null. The chosen move still starts and then aims ahead of the body through
        // getAttackCenter.
        LivingEntity target = this.findLookTarget(rider);

        switch (type) {
            case LIGHT       -> this.startSummonAttack(ATTACK_CHOP, target);
            case HEAVY       -> this.startSummonAttack(ATTACK_SLAM, target);
            case SHIFT_HEAVY -> this.startSummonAttack(ATTACK_SPIT, target);
            // Other attack types start nothing, yet the method still returns true below.
            default          -> {
            }
        }

        return true;
    }

    @Nullable
    private LivingEntity findLookTarget(Player rider) {
        // The search box is a 10 by 6 by 10 block region centered 3 blocks ahead of this entity
        // along the rider's look and 1 block up. Candidates must pass canSummonHit and m_142582_.
        Vec3 look = rider.m_20154_().m_82541_();
        Vec3 center = this.m_20182_()
                .m_82549_(look.m_82490_(3.0D))
                .m_82520_(0.0D, 1.0D, 0.0D);

        AABB box = new AABB(
                center.f_82479_ - 5.0D,
                center.f_82480_ - 3.0D,
                center.f_82481_ - 5.0D,
                center.f_82479_ + 5.0D,
                center.f_82480_ + 3.0D,
                center.f_82481_ + 5.0D
        );

        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                candidate -> this.canSummonHit(candidate) && this.m_142582_(candidate)
        );

        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;

        // Prefer close targets roughly in the rider's view direction
        for (LivingEntity target : targets) {
            // The direction is measured from the rider's position, although the search box is
            // centered ahead of the summon.
            Vec3 toTarget = target.m_20182_().m_82546_(rider.m_20182_()).m_82541_();
            double dot = look.m_82526_(toTarget);

            // Drops candidates whose dot product with the look falls below 0.20, which removes
            // anything behind the rider or far to the side.
            if (dot < 0.20D) {
                continue;
            }

            // Lower scores win: the m_20280_ value minus ten times the dot. A candidate with 16
            // and 0.9 scores 7, and one with 9 and 0.3 scores 6, so the second is picked.
            double score = this.m_20280_(target) - dot * 10.0D;

            if (score < bestScore) {
                bestScore = score;
                best = target;
            }
        }

        return best;
    }

    private void startSummonAttack(int state, @Nullable LivingEntity target) {
        this.attackTarget = target;
        // The timer and damage flag are reset before ATTACK_STATE is written, so tickSummonAttack
        // counts this move from zero even if the previous move was cut short.
        this.attackTimer = 0;
        this.attackDamageDone = false;
        this.setAttackState(state);

        if (target != null) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        this.m_21573_().m_26573_();
        this.m_21011_(InteractionHand.MAIN_HAND, true);

        switch (state) {
            case ATTACK_CHOP -> {
                // The cooldown is set at the start, so it counts down during the move's own
                // animation.
                this.attackCooldown = CHOP_COOLDOWN;
                this.m_9236_().m_5594_(
                        null,
                        this.m_20183_(),
                        SoundEvents.f_12317_,
                        SoundSource.HOSTILE,
                        1.0F,
                        0.75F
                );
            }
            case ATTACK_SLAM -> {
                this.attackCooldown = SLAM_COOLDOWN;
                this.m_9236_().m_5594_(
                        null,
                        this.m_20183_(),
                        SoundEvents.f_12316_,
                        SoundSource.HOSTILE,
                        1.25F,
                        0.65F
                );
            }
            case ATTACK_SPIT -> {
                this.attackCooldown = SPIT_COOLDOWN;
                this.m_9236_().m_5594_(
                        null,
                        this.m_20183_(),
                        SoundEvents.f_12388_,
                        SoundSource.HOSTILE,
                        1.2F,
                        0.55F
                );
            }
            default -> {
            }
        }
    }

    private void tickSummonAttack() {
        int state = this.getAttackState();

        if (state == ATTACK_NONE) {
            return;
        }

        // On the first call after a start the timer reads 1. A slam therefore deals damage on the
        // call where it reads 13 and ends on the call where it reads 26.
        this.attackTimer++;

        // The >= comparisons together with this flag mean damage fires exactly once, even if a
        // count is skipped.
        if (!this.attackDamageDone) {
            if (state == ATTACK_CHOP && this.attackTimer >= CHOP_DAMAGE_TICK) {
                this.attackDamageDone = true;
                this.performKarateChop();
            } else if (state == ATTACK_SLAM && this.attackTimer >= SLAM_DAMAGE_TICK) {
                this.attackDamageDone = true;
                this.performSlamAttack();
            } else if (state == ATTACK_SPIT && this.attackTimer >= SPIT_DAMAGE_TICK) {
                this.attackDamageDone = true;
                this.performSpitAttack();
            }
        }

        if (state == ATTACK_CHOP && this.attackTimer >= CHOP_TOTAL_TICKS) {
            this.stopSummonAttack();
        } else if (state == ATTACK_SLAM && this.attackTimer >= SLAM_TOTAL_TICKS) {
            this.stopSummonAttack();
        } else if (state == ATTACK_SPIT && this.attackTimer >= SPIT_TOTAL_TICKS) {
            this.stopSummonAttack();
        }
    }

    private void stopSummonAttack() {
        // Clearing attackTarget makes later getAttackCenter calls fall back to the look offset.
        this.setAttackState(ATTACK_NONE);
        this.attackTimer = 0;
        this.attackDamageDone = false;
        this.attackTarget = null;
    }

    /**
     * With a living target, the center is the target's position raised by half its m_20206_ value,
     * and the body is turned toward it. Otherwise the center is offset horizontally along look and
     * raised by up. For example, with no target, a chop's center while facing +x is the position
     * plus (2.2, 1, 0).
     */
    private Vec3 getAttackCenter(double forward, double up) {
        if (this.attackTarget != null && this.attackTarget.m_6084_()) {
            this.m_21563_().m_24960_(this.attackTarget, 30.0F, 30.0F);
            return this.attackTarget.m_20182_().m_82520_(0.0D, this.attackTarget.m_20206_() * 0.5D, 0.0D);
        }

        Vec3 look = this.m_20154_().m_82541_();
        return this.m_20182_().m_82520_(look.f_82479_ * forward, up, look.f_82481_ * forward);
    }

    private void performKarateChop() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 center = this.getAttackCenter(2.2D, 1.0D);
        // The box is 5.5 blocks wide on each horizontal axis and 3.2 tall around the center. Every
        // entity that passes canSummonHit in it takes the same damage.
        AABB hitBox = new AABB(
                center.f_82479_ - CHOP_RADIUS,
                center.f_82480_ - 1.6D,
                center.f_82481_ - CHOP_RADIUS,
                center.f_82479_ + CHOP_RADIUS,
                center.f_82480_ + 1.6D,
                center.f_82481_ + CHOP_RADIUS
        );

        List<LivingEntity> hits = serverLevel.m_6443_(
                LivingEntity.class,
                hitBox,
                this::canSummonHit
        );

        float damage = (float) this.m_21133_(Attributes.f_22281_) + CHOP_DAMAGE;

        for (LivingEntity hit : hits) {
            if (hit.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                // Knockback is applied only when the hurt call returns true, so an entity that
                // rejected the hit is not pushed.
                pushAwayFromSummon(hit, 1.25D, 0.25D);
            }
        }

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_12316_,
                SoundSource.HOSTILE,
                1.2F,
                0.75F
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123797_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                24,
                0.65D,
                0.4D,
                0.65D,
                0.12D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                12,
                0.45D,
                0.25D,
                0.45D,
                0.06D
        );
    }

    private void performSlamAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 center = this.getAttackCenter(2.4D, 0.6D);
        // The box reaches 2.25 above the center but only 1.25 below it, so targets standing
        // slightly higher are still caught.
        AABB hitBox = new AABB(
                center.f_82479_ - SLAM_RADIUS,
                center.f_82480_ - 1.25D,
                center.f_82481_ - SLAM_RADIUS,
                center.f_82479_ + SLAM_RADIUS,
                center.f_82480_ + 2.25D,
                center.f_82481_ + SLAM_RADIUS
        );

        List<LivingEntity> hits = serverLevel.m_6443_(
                LivingEntity.class,
                hitBox,
                this::canSummonHit
        );

        float damage = (float) this.m_21133_(Attributes.f_22281_) + SLAM_DAMAGE;

        // Damage and knockback fall off with distance from the impact center
        for (LivingEntity hit : hits) {
            // The distance is measured to the impact center, not to the summon. Box corners lie
            // beyond SLAM_RADIUS diagonally, so the ratio can exceed 1 there.
            double dist = Math.sqrt(hit.m_20238_(center));
            double scale = 1.0D - Mth.m_14008_(dist / SLAM_RADIUS, 0.0D, 0.80D);

            if (hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * scale))) {
                pushAwayFromSummon(hit, 2.0D * scale, 0.35D + 0.35D * scale);
            }
        }

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_11913_,
                SoundSource.HOSTILE,
                0.9F,
                1.0F
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123813_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                5,
                0.55D,
                0.2D,
                0.55D,
                0.04D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                45,
                1.4D,
                0.35D,
                1.4D,
                0.12D
        );
    }

    private void performSpitAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // The spit starts at 0.65 of the m_20206_ value above the feet. With a living target, the
        // direction is aimed at the target's m_146892_ point instead of the look.
        Vec3 start = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.65D, 0.0D);
        Vec3 look = this.m_20154_().m_82541_();

        if (this.attackTarget != null && this.attackTarget.m_6084_()) {
            look = this.attackTarget.m_146892_().m_82546_(start).m_82541_();
        }

        Set<LivingEntity> hitEntities = new HashSet<>();

        // Sample points along the spit line; each entity is hit at most once
        for (int i = 1; i <= 9; i++) {
            // Points lie at one to nine steps of look from the start. Each gets its own 2-block
            // cube, so neighboring cubes overlap and the set merges the repeats.
            Vec3 point = start.m_82549_(look.m_82490_((double) i));

            serverLevel.m_8767_(
                    ParticleTypes.f_123769_,
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    8,
                    0.18D,
                    0.18D,
                    0.18D,
                    0.08D
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123796_,
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    3,
                    0.12D,
                    0.12D,
                    0.12D,
                    0.03D
            );

            AABB box = new AABB(
                    point.f_82479_ - 1.0D,
                    point.f_82480_ - 1.0D,
                    point.f_82481_ - 1.0D,
                    point.f_82479_ + 1.0D,
                    point.f_82480_ + 1.0D,
                    point.f_82481_ + 1.0D
            );

            List<LivingEntity> hits = serverLevel.m_6443_(
                    LivingEntity.class,
                    box,
                    this::canSummonHit
            );

            hitEntities.addAll(hits);
        }

        float damage = (float) this.m_21133_(Attributes.f_22281_) + SPIT_DAMAGE;

        for (LivingEntity hit : hitEntities) {
            // Both effects last 80 and are applied only when the hurt call returns true, along
            // with a light push.
            if (hit.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                hit.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1, false, true));
                hit.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0, false, true));
                pushAwayFromSummon(hit, 0.85D, 0.15D);
            }
        }

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_12388_,
                SoundSource.HOSTILE,
                1.25F,
                0.65F
        );

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_11917_,
                SoundSource.HOSTILE,
                1.0F,
                1.15F
        );
    }

    private boolean canSummonHit(LivingEntity target) {
        // Exclusions run in order: self, targets failing m_6084_, entities matched by m_20363_,
        // players that m_21830_ accepts, the m_269323_ value (checked against null first), and
        // anything m_7307_ accepts. Whatever remains is decided by SquadCombatRules.canDamage.
        if (target == this) return false;
        if (!target.m_6084_()) return false;
        if (this.m_20363_(target)) return false;
        if (target instanceof Player player && this.m_21830_(player)) return false;
        if (this.m_269323_() != null && target == this.m_269323_()) return false;
        if (this.m_7307_(target)) return false;

        return SquadCombatRules.canDamage(this, target);
    }

    private void pushAwayFromSummon(LivingEntity target, double knockback, double up) {
        // Only the horizontal offset is used. When the two positions nearly coincide (squared
        // length under 0.001), the summon's look is used instead, so the direction can still be
        // normalized.
        Vec3 away = target.m_20182_().m_82546_(this.m_20182_());
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        if (away.m_82556_() < 0.001D) {
            Vec3 look = this.m_20154_();
            away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        away = away.m_82541_();
        target.m_5997_(away.f_82479_ * knockback, up, away.f_82481_ * knockback);
        target.f_19864_ = true;
        target.f_19812_ = true;
        // Resets the pushed target's f_19789_, so a push cannot add to whatever that field already
        // held.
        target.f_19789_ = 0.0F;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!player.m_6144_() && (!this.m_21824_() || this.m_21830_(player)) && !this.m_20160_()) {
            if (!this.m_9236_().f_46443_) {
                this.m_21839_(false);
                player.m_7998_(this, true);
            }

            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    @Override
    protected boolean m_7310_(Entity entity) {
        // Accepts a passenger only while the passenger list is empty, which limits the summon to
        // one rider.
        return this.m_20197_().isEmpty();
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        // m_7023_ steers only when this returns a Player; any other passenger or none leaves
        // normal AI movement.
        Entity entity = this.m_146895_();

        if (entity instanceof LivingEntity living) {
            return living;
        }

        return null;
    }

    @Override
    public double m_6048_() {
        return 1.30D;
    }

    @Override
    public void m_7023_(Vec3 movementInput) {
        // Without a living Player rider, the input passes to super unchanged.
        if (!this.m_6084_() || !this.m_20160_() || !(this.m_6688_() instanceof Player player)) {
            super.m_7023_(movementInput);
            return;
        }

        // The yaw comes from the rider and is copied into f_19859_, f_20883_ and f_20885_ so all
        // of them match. The pitch is scaled to 35 percent of the rider's.
        this.m_146922_(player.m_146908_());
        this.f_19859_ = this.m_146908_();
        this.m_146926_(player.m_146909_() * 0.35F);
        this.m_19915_(this.m_146908_(), this.m_146909_());
        this.f_20883_ = this.m_146908_();
        this.f_20885_ = this.m_146908_();

        float strafe = player.f_20900_ * 0.45F;
        float forward = player.f_20902_;

        // Forward input at or below zero is cut to a quarter, so an input of -1 becomes -0.25.
        // Strafe is already reduced to 45 percent above.
        if (forward <= 0.0F) {
            forward *= 0.25F;
        }

        // The speed comes from the f_22279_ attribute (0.4 in setAttributes) and is applied before
        // the reduced input is passed on.
        this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
        super.m_7023_(new Vec3(strafe, movementInput.f_82480_, forward));
    }

    @Override
    public boolean m_7132_() {
        // tryFrogJump checks this same gate on the server, so a jump is refused in the air, when
        // either of the two extra checks holds, or while frogJumpCooldown is above zero.
        return this.m_6084_()
                && this.m_20096_()
                && !this.m_20069_()
                && !this.m_20077_()
                && this.frogJumpCooldown <= 0;
    }

    @Override
    public void m_7888_(int jumpPower) {
        // Both jump callbacks route here. The same-count guard in tryFrogJump makes sure only one
        // of them takes effect.
        this.tryFrogJump(jumpPower);
    }

    @Override
    public void m_7199_(int jumpPower) {
        this.tryFrogJump(jumpPower);
    }

    @Override
    public void m_8012_() {
    }

    private void tryFrogJump(int jumpPower) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (!this.m_7132_()) {
            return;
        }

        // Both jump callbacks may fire in the same tick; only jump once
        if (this.f_19797_ == this.lastJumpPacketTick) {
            return;
        }

        this.lastJumpPacketTick = this.f_19797_;

        // The jump power is bounded to 0 through 100. Any power of 90 or more gives full charge
        // 1.0; below that, the charge is 0.25 plus 0.75 times power over 90. For example, power 45
        // gives 0.625 and power 0 gives 0.25.
        int clampedPower = Mth.m_14045_(jumpPower, 0, 100);
        float charge;

        if (clampedPower >= 90) {
            charge = 1.0F;
        } else {
            charge = 0.25F + 0.75F * ((float) clampedPower / 90.0F);
        }

        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        forward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);

        // Falls back to +z if the yaw-derived vector has no horizontal length, so the
        // normalization never divides by zero.
        if (forward.m_82556_() < 0.001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        forward = forward.m_82541_();

        double forwardPower = Mth.m_14139_((double) charge, FROG_JUMP_MIN_FORWARD, FROG_JUMP_MAX_FORWARD);
        double upPower = Mth.m_14139_((double) charge, FROG_JUMP_MIN_UP, FROG_JUMP_MAX_UP);

        this.m_20334_(
                forward.f_82479_ * forwardPower,
                upPower,
                forward.f_82481_ * forwardPower
        );

        this.f_19812_ = true;
        this.f_19864_ = true;
        this.m_6853_(false);
        this.f_19789_ = 0.0F;
        // Arming the cooldown and the slam state here means the landing after this jump is
        // measured from the jump height.
        this.frogJumpCooldown = FROG_JUMP_COOLDOWN;

        this.airborneForSlam = true;
        this.maxAirY = this.m_20186_();
        this.lastAirMotion = this.m_20184_();

        this.m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_12387_,
                SoundSource.HOSTILE,
                1.4F,
                0.55F
        );
    }

    private void tickLandingSlam(boolean wasOnGround, Vec3 motionBeforeTick) {
        // Track peak height and last air motion while airborne
        if (!this.m_20096_()) {
            if (!this.airborneForSlam) {
                this.airborneForSlam = true;
                this.maxAirY = this.m_20186_();
            }

            this.maxAirY = Math.max(this.maxAirY, this.m_20186_());
            this.lastAirMotion = motionBeforeTick;
            return;
        }

        // Fires only on a real air-to-ground change within one call. All three slam fields are
        // reset afterward, even when the impact turns out too weak to deal damage.
        if (!wasOnGround && this.airborneForSlam) {
            double fallHeight = Math.max(0.0D, this.maxAirY - this.m_20186_());
            double horizontalSpeed = Math.sqrt(
                    this.lastAirMotion.f_82479_ * this.lastAirMotion.f_82479_ +
                    this.lastAirMotion.f_82481_ * this.lastAirMotion.f_82481_
            );
            double verticalSpeed = Math.abs(this.lastAirMotion.f_82480_);

            this.performLandingSlam(fallHeight, horizontalSpeed, verticalSpeed);

            this.airborneForSlam = false;
            this.maxAirY = 0.0D;
            this.lastAirMotion = Vec3.f_82478_;
            this.f_19789_ = 0.0F;
        }
    }

    private void performLandingSlam(double fallHeight, double horizontalSpeed, double verticalSpeed) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Example: a fall of 4 with horizontal speed 0.5 and vertical speed 1.0 gives 1.4 + 0.425
        // + 1.25 = 3.075. That passes the 2.2 threshold but stays below the 4.3 big-impact mark.
        double impactPower = fallHeight * 0.35D
                + horizontalSpeed * 0.85D
                + verticalSpeed * 1.25D;

        // Weak landings return with no damage, sound or particles. The caller has already captured
        // the values and still resets the state.
        if (impactPower < 2.2D) {
            return;
        }

        double radius = Mth.m_14008_(impactPower, 2.5D, 6.5D);
        float damage = (float) Mth.m_14008_(4.0D + impactPower * 3.0D, 6.0D, 28.0D);
        double knockback = Mth.m_14008_(0.75D + impactPower * 0.18D, 1.0D, 2.75D);

        AABB slamBox = new AABB(
                this.m_20185_() - radius,
                this.m_20186_() - 1.0D,
                this.m_20189_() - radius,
                this.m_20185_() + radius,
                this.m_20186_() + 2.5D,
                this.m_20189_() + radius
        );

        List<LivingEntity> hits = serverLevel.m_6443_(
                LivingEntity.class,
                slamBox,
                this::canSummonHit
        );

        for (LivingEntity hit : hits) {
            double dist = Math.sqrt(this.m_20280_(hit));
            double distScale = 1.0D - Mth.m_14008_(dist / radius, 0.0D, 0.85D);

            if (hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * distScale))) {
                pushAwayFromSummon(hit, knockback * distScale, 0.35D + distScale * 0.45D);
            }
        }

        // Only the sound, the particle type, its count and the volume depend on this flag; the
        // damage does not.
        boolean bigImpact = impactPower >= 4.3D;

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                bigImpact ? SoundEvents.f_11913_ : SoundEvents.f_11908_,
                SoundSource.HOSTILE,
                bigImpact ? 1.5F : 1.1F,
                bigImpact ? 0.75F : 0.90F
        );

        serverLevel.m_8767_(
                bigImpact ? ParticleTypes.f_123812_ : ParticleTypes.f_123813_,
                this.m_20185_(),
                this.m_20186_() + 0.25D,
                this.m_20189_(),
                bigImpact ? 1 : 4,
                0.35D,
                0.10D,
                0.35D,
                0.02D
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                this.m_20185_(),
                this.m_20186_() + 0.15D,
                this.m_20189_(),
                bigImpact ? 70 : 35,
                radius * 0.55D,
                0.25D,
                radius * 0.55D,
                0.12D
        );
    }

    @Override
    public boolean m_142535_(float fallDistance, float multiplier, DamageSource source) {
        // Zeroes f_19789_ and returns false without calling super, so heavy landings are left to
        // performLandingSlam.
        this.f_19789_ = 0.0F;
        return false;
    }

    private PlayState predicate(AnimationState<GamatatsuEntity> state) {
        // Priority runs death first, then the current attack move, then walking, then idle.
        // Because ATTACK_STATE is synced, clients show the move the server started.
        if (this.m_21224_() || this.m_21223_() <= 0.0F) {
            state.getController().setAnimation(ANIM_DEATH);
            return PlayState.CONTINUE;
        }

        int attackState = this.getAttackState();

        if (attackState == ATTACK_CHOP) {
            state.getController().setAnimation(ANIM_CHOP);
            return PlayState.CONTINUE;
        }

        if (attackState == ATTACK_SLAM) {
            state.getController().setAnimation(ANIM_SLAM);
            return PlayState.CONTINUE;
        }

        if (attackState == ATTACK_SPIT) {
            state.getController().setAnimation(ANIM_SPIT);
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            state.getController().setAnimation(ANIM_WALK);
            return PlayState.CONTINUE;
        }

        state.getController().setAnimation(ANIM_IDLE);
        return PlayState.CONTINUE;
    }

    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel level, AgeableMob other) {
        // Returns null for every partner, so no offspring is made here.
        return null;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The single controller uses predicate with a transition length of 0.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
