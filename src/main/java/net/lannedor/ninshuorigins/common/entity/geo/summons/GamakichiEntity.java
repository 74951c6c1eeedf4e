/*
 * A rideable summoned toad that fights with three timed moves (chop, slam and spit), does a
 * charged forward jump under a rider and deals a shockwave on landing. The server's tick counts
 * down cooldowns, then advances the current move, which deals its damage once at a set tick and
 * ends at another. The move code sits in a synced int that the client-side animation predicate
 * reads to choose an animation. Moves start either from the AI hit hook, which always chops, or
 * from a rider's taijutsu input, which picks a move and a target from the rider's look. A jump or
 * any fall arms the airborne fields, and touching down turns fall height and speed into a radius,
 * damage and knockback, with every hit filtered through canSummonHit.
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
 * Mixes GeckoLib animation with the rideable-jump callbacks, and keeps all combat state in the
 * fields below, which only the server changes.
 */
public class GamakichiEntity extends SummonableEntity implements GeoEntity, PlayerRideableJumping {

    /**
     * The one cache handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Synced to clients so predicate can play the move the server started; only the server writes
     * it, through setAttackState.
     */
    private static final EntityDataAccessor<Integer> ATTACK_STATE =
            SynchedEntityData.m_135353_(GamakichiEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Move codes stored in ATTACK_STATE; ATTACK_NONE makes tickSummonAttack return at once and
     * lets predicate fall through to walk or idle.
     */
    private static final int ATTACK_NONE = 0;
    private static final int ATTACK_CHOP = 1;
    private static final int ATTACK_SLAM = 2;
    private static final int ATTACK_SPIT = 3;

    /**
     * Idle and walk loop, while death and the three moves play once for as long as their state
     * lasts.
     */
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
     * Counted by attackTimer from the start of a move: a chop deals damage once the timer reaches
     * 9 and ends at 22, so damage lands well inside the animation.
     */
    private static final int CHOP_DAMAGE_TICK = 9;
    private static final int CHOP_TOTAL_TICKS = 22;

    private static final int SLAM_DAMAGE_TICK = 13;
    private static final int SLAM_TOTAL_TICKS = 26;

    private static final int SPIT_DAMAGE_TICK = 14;
    private static final int SPIT_TOTAL_TICKS = 34;

    /**
     * Set when a move starts and counted down once per server tick, apart from attackTimer; a slam
     * ends at 26 ticks but blocks new moves for 34, which leaves 8 quiet ticks, and a spit leaves
     * 14.
     */
    private static final int CHOP_COOLDOWN = 22;
    private static final int SLAM_COOLDOWN = 34;
    private static final int SPIT_COOLDOWN = 48;

    /**
     * Added to the attack-damage attribute read in each perform method, so with the attribute's
     * 4.0 a chop deals 16, a slam up to 26 and a spit 18.
     */
    private static final float CHOP_DAMAGE = 12.0F;
    private static final float SLAM_DAMAGE = 22.0F;
    private static final float SPIT_DAMAGE = 14.0F;

    /**
     * Half-widths on X and Z of the chop and slam boxes; the slam value also scales its damage
     * falloff.
     */
    private static final double CHOP_RADIUS = 2.75D;
    private static final double SLAM_RADIUS = 4.5D;
    private static final double SPIT_RANGE = 9.0D;

    /**
     * Bounds that tryFrogJump interpolates by charge for the horizontal and vertical launch speed.
     */
    private static final double FROG_JUMP_MIN_FORWARD = 1.35D;
    private static final double FROG_JUMP_MAX_FORWARD = 4.35D;

    private static final double FROG_JUMP_MIN_UP = 0.55D;
    private static final double FROG_JUMP_MAX_UP = 1.15D;

    /**
     * Ticks after a jump before m_7132_ allows the next one.
     */
    private static final int FROG_JUMP_COOLDOWN = 16;

    /**
     * attackTimer runs from 0 once per server tick during a move; attackDamageDone makes sure the
     * damage step runs once per move.
     */
    private int attackTimer = 0;
    private int attackCooldown = 0;
    private boolean attackDamageDone = false;

    /**
     * Decremented in m_8119_ and checked in m_7132_.
     */
    private int frogJumpCooldown = 0;

    // Both jump callbacks can arrive in the same tick; only the first one jumps
    private int lastJumpPacketTick = -9999;

    /**
     * Shared by tryFrogJump, which arms them, and tickLandingSlam, which updates them in the air
     * and clears them on touchdown.
     */
    private boolean airborneForSlam = false;
    private double maxAirY = 0.0D;
    private Vec3 lastAirMotion = Vec3.f_82478_;

    /**
     * Chosen when a move starts and may be null; then the perform methods aim in front of the
     * toad.
     */
    @Nullable
    private LivingEntity attackTarget = null;

    public GamakichiEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Stats for this summon; the attribute given 4.0 is the base damage for every move and the
     * landing slam uses its own formula, while the 0.4 attribute is the speed applied while ridden
     * in m_7023_.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0D)
                .m_22268_(Attributes.f_22278_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.4000000059604645D)
                .m_22268_(Attributes.f_22283_, 1.0D)
                .m_22268_(Attributes.f_22281_, 4.0D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22265_();
    }

    /**
     * Registers ATTACK_STATE with ATTACK_NONE after the superclass has defined its own entries.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACK_STATE, ATTACK_NONE);
    }

    private int getAttackState() {
        return this.f_19804_.m_135370_(ATTACK_STATE);
    }

    private void setAttackState(int state) {
        this.f_19804_.m_135381_(ATTACK_STATE, state);
    }

    /**
     * True for the whole time a chop, slam or spit runs, and used to reject new moves until the
     * current one ends.
     */
    private boolean isAttackingWithSummonMove() {
        return getAttackState() != ATTACK_NONE;
    }

    /**
     * Lower numbers win; MeleeAttackGoal attacks through the m_7327_ override, so AI combat uses
     * only the chop.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.20D, false));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.15D, 8.0F, 2.0F, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));

        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    /**
     * Ground state and motion are taken before super.m_8119_ moves the entity, so tickLandingSlam
     * can tell that this tick was the touchdown and use the speed it had before landing.
     */
    @Override
    public void m_8119_() {
        boolean wasOnGround = this.m_20096_();
        Vec3 motionBeforeTick = this.m_20184_();

        super.m_8119_();

        // Combat and landing logic run only on the server; clients learn of a move through
        // ATTACK_STATE.
        if (this.m_9236_().f_46443_) return;

        // Cooldowns tick down before tickSummonAttack, so a cooldown of 22 frees the toad on the
        // same tick a 22-tick chop ends.
        if (attackCooldown > 0) {
            attackCooldown--;
        }

        if (frogJumpCooldown > 0) {
            frogJumpCooldown--;
        }

        tickSummonAttack();
        tickLandingSlam(wasOnGround, motionBeforeTick);
    }

    /**
     * Deals no damage here; it starts a chop whose hit lands on tick 9, and returns false while
     * busy or on cooldown.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (!(target instanceof LivingEntity livingTarget)) return false;

        if (attackCooldown > 0 || isAttackingWithSummonMove()) return false;

        startSummonAttack(ATTACK_CHOP, livingTarget);
        return true;
    }

    @Override
    protected boolean handleMountedTaijutsuAttack(Player rider, SummonAttackType type, String animation) {
        // Only an entity that passes this check with the toad may drive moves; for anyone else the
        // input is not handled here.
        if (!this.m_20363_(rider)) {
            return false;
        }

        // While busy the input is still reported as handled but is dropped, so presses during a
        // move do not queue up.
        if (attackCooldown > 0 || isAttackingWithSummonMove()) {
            return true;
        }

        // The target may be null; the chosen move then still starts and hits whatever is in front.
        LivingEntity target = findLookTarget(rider);

        switch (type) {
            case LIGHT -> startSummonAttack(ATTACK_CHOP, target);
            case HEAVY -> startSummonAttack(ATTACK_SLAM, target);
            case SHIFT_HEAVY -> startSummonAttack(ATTACK_SPIT, target);
            default -> {}
        }

        return true;
    }

    /**
     * Searches a 10 by 6 by 10 box centred 3 blocks along the rider's look and 1 block up, keeping
     * only targets canSummonHit allows and that the toad can see.
     */
    @Nullable
    private LivingEntity findLookTarget(Player rider) {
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
                candidate -> {
                    if (!canSummonHit(candidate)) return false;
                    return this.m_142582_(candidate);
                }
        );

        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;

        // The direction is measured from the rider, but the distance term is the squared distance
        // from the toad, and the lowest score wins.
        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_()
                    .m_82546_(rider.m_20182_())
                    .m_82541_();

            double dot = look.m_82526_(toTarget);

            // Drops candidates more than about 78 degrees off the rider's look.
            if (dot < 0.20D) continue;

            // Example: a mob 4 blocks away dead ahead scores 16 - 10 = 6, while one 3 blocks away
            // at dot 0.5 scores 9 - 5 = 4 and wins, so nearness can outweigh aim.
            double score = this.m_20280_(target) - dot * 10.0D;

            if (score < bestScore) {
                bestScore = score;
                best = target;
            }
        }

        return best;
    }

    /**
     * Resets the timer and damage flag before writing the synced state, so tickSummonAttack begins
     * counting from zero on the next server tick.
     */
    private void startSummonAttack(int state, @Nullable LivingEntity target) {
        this.attackTarget = target;
        this.attackTimer = 0;
        this.attackDamageDone = false;
        this.setAttackState(state);

        if (target != null) {
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }

        // Stops pathing so the toad stands still for the move instead of walking through it.
        this.m_21573_().m_26573_();
        this.m_21011_(InteractionHand.MAIN_HAND, true);

        // The cooldown is set here, not when the move ends, so it overlaps the move's own length.
        switch (state) {
            case ATTACK_CHOP -> {
                this.attackCooldown = CHOP_COOLDOWN;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.0F, 0.75F);
            }
            case ATTACK_SLAM -> {
                this.attackCooldown = SLAM_COOLDOWN;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.25F, 0.65F);
            }
            case ATTACK_SPIT -> {
                this.attackCooldown = SPIT_COOLDOWN;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12388_, SoundSource.HOSTILE, 1.20F, 0.55F);
            }
            default -> {}
        }
    }

    /**
     * Runs once per server tick after the cooldowns count down; the timer goes up first, so the
     * first tick counts as 1.
     */
    private void tickSummonAttack() {
        int state = getAttackState();

        if (state == ATTACK_NONE) return;

        attackTimer++;

        // The damage step checks with >= and sets the flag before it runs, so each move deals
        // damage exactly once even if the timer jumps past the damage tick.
        if (!attackDamageDone) {
            if (state == ATTACK_CHOP && attackTimer >= CHOP_DAMAGE_TICK) {
                attackDamageDone = true;
                performKarateChop();
            } else if (state == ATTACK_SLAM && attackTimer >= SLAM_DAMAGE_TICK) {
                attackDamageDone = true;
                performSlamAttack();
            } else if (state == ATTACK_SPIT && attackTimer >= SPIT_DAMAGE_TICK) {
                attackDamageDone = true;
                performSpitAttack();
            }
        }

        // The end check runs after the damage check in the same tick, so damage always happens
        // before the state clears.
        if (state == ATTACK_CHOP && attackTimer >= CHOP_TOTAL_TICKS) {
            stopSummonAttack();
        } else if (state == ATTACK_SLAM && attackTimer >= SLAM_TOTAL_TICKS) {
            stopSummonAttack();
        } else if (state == ATTACK_SPIT && attackTimer >= SPIT_TOTAL_TICKS) {
            stopSummonAttack();
        }
    }

    /**
     * Returns every field to the values the next startSummonAttack expects.
     */
    private void stopSummonAttack() {
        setAttackState(ATTACK_NONE);
        attackTimer = 0;
        attackDamageDone = false;
        attackTarget = null;
    }

    /**
     * With a live target it turns the toad to face it and aims at its mid-height. Otherwise it
     * aims forward along the look's horizontal parts and up from the feet, which are not
     * renormalized, so looking down shortens the reach (level look and forward 2.2 give 2.2
     * blocks).
     */
    private Vec3 getAttackCenter(double forward, double up) {
        if (attackTarget != null && attackTarget.m_6084_()) {
            this.m_21563_().m_24960_(attackTarget, 30.0F, 30.0F);
            return attackTarget.m_20182_().m_82520_(0.0D, attackTarget.m_20206_() * 0.5D, 0.0D);
        }

        Vec3 look = this.m_20154_().m_82541_();
        return this.m_20182_().m_82520_(look.f_82479_ * forward, up, look.f_82481_ * forward);
    }

    /**
     * Hits everything allowed in a 5.5 by 3.2 by 5.5 box around the centre for the full damage,
     * with no falloff.
     */
    private void performKarateChop() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 center = getAttackCenter(2.20D, 1.00D);

        AABB hitBox = new AABB(
                center.f_82479_ - CHOP_RADIUS,
                center.f_82480_ - 1.60D,
                center.f_82481_ - CHOP_RADIUS,
                center.f_82479_ + CHOP_RADIUS,
                center.f_82480_ + 1.60D,
                center.f_82481_ + CHOP_RADIUS
        );

        List<LivingEntity> hits = serverLevel.m_6443_(LivingEntity.class, hitBox, this::canSummonHit);

        float damage = (float) this.m_21133_(Attributes.f_22281_) + CHOP_DAMAGE;

        for (LivingEntity hit : hits) {
            boolean success = hit.m_6469_(this.m_269291_().m_269333_(this), damage);

            // Knockback is applied only when the hurt call reports that damage went through.
            if (success) {
                pushAwayFromSummon(hit, 1.25D, 0.25D);
            }
        }

        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12316_,
                SoundSource.HOSTILE, 1.2F, 0.75F);

        serverLevel.m_8767_(ParticleTypes.f_123797_, center.f_82479_, center.f_82480_, center.f_82481_,
                24, 0.65D, 0.40D, 0.65D, 0.12D);

        serverLevel.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_, center.f_82481_,
                12, 0.45D, 0.25D, 0.45D, 0.06D);
    }

    /**
     * The box spans 9 blocks across and reaches 1.25 down and 2.25 up, with damage falling off
     * with distance from the centre.
     */
    private void performSlamAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 center = getAttackCenter(2.40D, 0.60D);

        AABB hitBox = new AABB(
                center.f_82479_ - SLAM_RADIUS,
                center.f_82480_ - 1.25D,
                center.f_82481_ - SLAM_RADIUS,
                center.f_82479_ + SLAM_RADIUS,
                center.f_82480_ + 2.25D,
                center.f_82481_ + SLAM_RADIUS
        );

        List<LivingEntity> hits = serverLevel.m_6443_(LivingEntity.class, hitBox, this::canSummonHit);

        float damage = (float) this.m_21133_(Attributes.f_22281_) + SLAM_DAMAGE;

        for (LivingEntity hit : hits) {
            // scale = 1 - clamp(dist / 4.5, 0, 0.8); at 2.25 blocks it is 0.5, which halves 26
            // damage to 13, and from 3.6 blocks out, box corners included, it stays at 0.2.
            double dist = Math.sqrt(hit.m_20238_(center));
            double scale = 1.0D - Mth.m_14008_(dist / SLAM_RADIUS, 0.0D, 0.80D);

            boolean success = hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * scale));

            if (success) {
                pushAwayFromSummon(hit, 2.0D * scale, 0.35D + 0.35D * scale);
            }
        }

        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_,
                SoundSource.HOSTILE, 0.9F, 1.0F);

        serverLevel.m_8767_(ParticleTypes.f_123813_, center.f_82479_, center.f_82480_, center.f_82481_,
                5, 0.55D, 0.20D, 0.55D, 0.04D);

        serverLevel.m_8767_(ParticleTypes.f_123796_, center.f_82479_, center.f_82480_, center.f_82481_,
                45, 1.40D, 0.35D, 1.40D, 0.12D);
    }

    /**
     * Traces a line from 65% of the toad's height, aimed at the target's eye when it is alive and
     * along the look otherwise.
     */
    private void performSpitAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        Vec3 start = this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.65D, 0.0D);
        Vec3 look = this.m_20154_().m_82541_();

        if (attackTarget != null && attackTarget.m_6084_()) {
            look = attackTarget.m_146892_().m_82546_(start).m_82541_();
        }

        Set<LivingEntity> hitEntities = new HashSet<>();

        // Samples 9 points 1 block apart, each with a 2 by 2 by 2 box, so the reach is about 10
        // blocks along the line.
        for (int i = 1; i <= 9; i++) {
            Vec3 point = start.m_82549_(look.m_82490_(i));

            serverLevel.m_8767_(ParticleTypes.f_123769_, point.f_82479_, point.f_82480_, point.f_82481_,
                    8, 0.18D, 0.18D, 0.18D, 0.08D);

            serverLevel.m_8767_(ParticleTypes.f_123796_, point.f_82479_, point.f_82480_, point.f_82481_,
                    3, 0.12D, 0.12D, 0.12D, 0.03D);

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

            // Collected in a set, so an entity inside several overlapping boxes is hurt only once.
            hitEntities.addAll(hits);
        }

        float damage = (float) this.m_21133_(Attributes.f_22281_) + SPIT_DAMAGE;

        for (LivingEntity hit : hitEntities) {
            boolean success = hit.m_6469_(this.m_269291_().m_269333_(this), damage);

            if (success) {
                // Both effects last 80 ticks, at amplifiers 1 and 0, and are given only when the
                // hit went through.
                hit.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1, false, true));
                hit.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0, false, true));
                pushAwayFromSummon(hit, 0.85D, 0.15D);
            }
        }

        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12388_,
                SoundSource.HOSTILE, 1.25F, 0.65F);

        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11917_,
                SoundSource.HOSTILE, 1.0F, 1.15F);
    }

    /**
     * Cheap checks run first; targets that pass all of them still need SquadCombatRules.canDamage
     * to agree.
     */
    private boolean canSummonHit(LivingEntity target) {
        if (target == this) return false;
        if (!target.m_6084_()) return false;
        // The same check that confirms the rider in handleMountedTaijutsuAttack, so the rider is
        // never hit by the mount's moves.
        if (this.m_20363_(target)) return false;

        // The player check also used in m_6071_ to allow mounting.
        if (target instanceof Player player && this.m_21830_(player)) {
            return false;
        }

        if (this.m_269323_() != null && target == this.m_269323_()) {
            return false;
        }

        if (this.m_7307_(target)) return false;

        return SquadCombatRules.canDamage(this, target);
    }

    /**
     * Pushes only sideways from the toad, with the vertical part given as its own value; when the
     * two are almost on the same spot (squared length below 0.001) it uses the toad's facing
     * instead.
     */
    private void pushAwayFromSummon(LivingEntity target, double knockback, double up) {
        Vec3 away = target.m_20182_().m_82546_(this.m_20182_());
        away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);

        if (away.m_82556_() < 0.001D) {
            Vec3 look = this.m_20154_();
            away = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        }

        away = away.m_82541_();

        // Adds to the target's motion rather than replacing it, then raises flags so the new
        // velocity is sent.
        target.m_5997_(away.f_82479_ * knockback, up, away.f_82481_ * knockback);
        target.f_19864_ = true;
        target.f_19812_ = true;
        // Clears the field that m_142535_ and tickLandingSlam also zero, so the launch starts with
        // none already built up.
        target.f_19789_ = 0.0F;
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only a non-sneaking player who passes the tame-or-owner check mounts an empty toad;
        // every other case goes to the superclass.
        if (!player.m_6144_()) {
            if (!this.m_21824_() || this.m_21830_(player)) {
                if (!this.m_20160_()) {
                    if (!this.m_9236_().f_46443_) {
                        // Clears the sitting-style flag before mounting; the mount and the state
                        // change happen only on the server.
                        this.m_21839_(false);
                        player.m_7998_(this, true);
                    }

                    return InteractionResult.m_19078_(this.m_9236_().f_46443_);
                }
            }
        }

        return super.m_6071_(player, hand);
    }

    /**
     * Takes one passenger at most.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.m_20197_().isEmpty();
    }

    @Override
    @Nullable
    public LivingEntity m_6688_() {
        // The first passenger steers only if it is a living entity; otherwise the toad is
        // uncontrolled.
        Entity passenger = this.m_146895_();
        if (passenger instanceof LivingEntity living) {
            return living;
        }

        return null;
    }

    @Override
    public double m_6048_() {
        return 1.30D;
    }

    /**
     * When a player rides it, the toad copies the rider's yaw, uses 35% of the rider's pitch and
     * lines up body and head with that yaw.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_6084_() && this.m_20160_() && this.m_6688_() instanceof Player player) {
            this.m_146922_(player.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(player.m_146909_() * 0.35F);
            this.m_19915_(this.m_146908_(), this.m_146909_());
            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();

            // Strafing is cut to 45%, and backward or zero input to a quarter (-1 becomes -0.25),
            // so the toad mostly moves forward.
            float strafe = player.f_20900_ * 0.45F;
            float forward = player.f_20902_;

            if (forward <= 0.0F) {
                forward *= 0.25F;
            }

            // The ridden speed comes straight from the movement-speed attribute set in
            // setAttributes.
            this.m_7910_((float) this.m_21133_(Attributes.f_22279_));

            super.m_7023_(new Vec3(strafe, travelVector.f_82480_, forward));
        } else {
            super.m_7023_(travelVector);
        }
    }

    /**
     * A jump is allowed only when alive, on the ground, past two further state checks and off
     * cooldown; tryFrogJump also checks this.
     */
    @Override
    public boolean m_7132_() {
        return this.m_6084_()
                && this.m_20096_()
                && !this.m_20069_()
                && !this.m_20077_()
                && frogJumpCooldown <= 0;
    }

    /**
     * Both callbacks lead to tryFrogJump, which uses lastJumpPacketTick to ignore the second one
     * in the same tick.
     */
    @Override
    public void m_7888_(int jumpPower) {
        tryFrogJump(jumpPower);
    }

    @Override
    public void m_7199_(int jumpPower) {
        tryFrogJump(jumpPower);
    }

    /**
     * Nothing happens when a jump ends; the landing is handled in tickLandingSlam.
     */
    @Override
    public void m_8012_() {
    }

    /**
     * Power is clamped to 0..100 and anything at 90 or above counts as full charge. Otherwise
     * charge = 0.25 + 0.75 * power / 90, so power 45 gives 0.625, which makes forward speed 1.35 +
     * 0.625 * 3.0 = 3.225 and upward speed 0.55 + 0.625 * 0.6 = 0.925.
     */
    private void tryFrogJump(int jumpPower) {
        if (this.m_9236_().f_46443_) return;
        if (!this.m_7132_()) return;

        if (this.f_19797_ == this.lastJumpPacketTick) return;

        this.lastJumpPacketTick = this.f_19797_;

        int clampedPower = Mth.m_14045_(jumpPower, 0, 100);

        float charge;

        if (clampedPower >= 90) {
            charge = 1.0F;
        } else {
            charge = 0.25F + 0.75F * ((float) clampedPower / 90.0F);
        }

        // Direction comes from yaw alone with zero pitch, so the rider looking up or down does not
        // change the jump.
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        forward = new Vec3(forward.f_82479_, 0.0D, forward.f_82481_);

        if (forward.m_82556_() < 0.001D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }

        forward = forward.m_82541_();

        double forwardPower = Mth.m_14139_(charge, FROG_JUMP_MIN_FORWARD, FROG_JUMP_MAX_FORWARD);
        double upPower = Mth.m_14139_(charge, FROG_JUMP_MIN_UP, FROG_JUMP_MAX_UP);

        // Sets the velocity outright, so earlier motion does not add to the jump.
        this.m_20334_(
                forward.f_82479_ * forwardPower,
                upPower,
                forward.f_82481_ * forwardPower
        );

        // Marks the motion for sending, clears on-ground and fall distance so the landing check
        // sees a fresh flight.
        this.f_19812_ = true;
        this.f_19864_ = true;
        this.m_6853_(false);
        this.f_19789_ = 0.0F;

        this.frogJumpCooldown = FROG_JUMP_COOLDOWN;

        // Starts the landing tracking from the launch height; without it, the first airborne tick
        // would start it anyway.
        this.airborneForSlam = true;
        this.maxAirY = this.m_20186_();
        this.lastAirMotion = this.m_20184_();

        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12387_,
                SoundSource.HOSTILE, 1.40F, 0.55F);
    }

    // Tracks the highest point and last motion while airborne, then slams on touchdown
    private void tickLandingSlam(boolean wasOnGround, Vec3 motionBeforeTick) {
        // Any time off the ground arms the slam, so walking off a ledge counts as well as a jump;
        // the highest Y and the newest pre-movement motion are kept.
        if (!this.m_20096_()) {
            if (!airborneForSlam) {
                airborneForSlam = true;
                maxAirY = this.m_20186_();
            }

            maxAirY = Math.max(maxAirY, this.m_20186_());
            lastAirMotion = motionBeforeTick;
            return;
        }

        // Fires only on the tick that goes from airborne to grounded, and only if tracking was
        // armed.
        if (!wasOnGround && airborneForSlam) {
            lastAirMotion = motionBeforeTick;
            // Height is measured down from the peak, never below zero, so landing higher than the
            // peak adds nothing.
            double fallHeight = Math.max(0.0D, maxAirY - this.m_20186_());
            double horizontalSpeed = Math.sqrt(
                    lastAirMotion.f_82479_ * lastAirMotion.f_82479_ +
                            lastAirMotion.f_82481_ * lastAirMotion.f_82481_
            );
            double verticalSpeed = Math.abs(lastAirMotion.f_82480_);

            performLandingSlam(fallHeight, horizontalSpeed, verticalSpeed);

            // Everything is cleared after the slam so the next flight starts fresh.
            airborneForSlam = false;
            maxAirY = 0.0D;
            lastAirMotion = Vec3.f_82478_;
            this.f_19789_ = 0.0F;
        }
    }

    /**
     * Example: a 3-block fall with horizontal speed 0.5 and vertical speed 0.8 gives 1.05 + 0.425
     * + 1.0 = 2.475, which is over 2.2, so the radius clamps to 2.5, damage is 4 + 7.425 = 11.425
     * and knockback about 1.2.
     */
    private void performLandingSlam(double fallHeight, double horizontalSpeed, double verticalSpeed) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        double impactPower =
                fallHeight * 0.35D +
                        horizontalSpeed * 0.85D +
                        verticalSpeed * 1.25D;

        // Small hops and steps with power below 2.2 do nothing.
        if (impactPower < 2.20D) return;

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
            // Distance is from the toad, not a move centre; scale = 1 - clamp(dist / radius, 0,
            // 0.85), so the farthest targets still take 15%.
            double dist = Math.sqrt(this.m_20280_(hit));
            double distScale = 1.0D - Mth.m_14008_(dist / radius, 0.0D, 0.85D);

            boolean success = hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * distScale));

            if (success) {
                pushAwayFromSummon(hit, knockback * distScale, 0.35D + distScale * 0.45D);
            }
        }

        // At 4.3 and above, louder sound and different particles are used; damage and radius
        // depend only on impactPower.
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

    /**
     * The toad never takes fall damage and clears its fall distance, so landing slams cost it
     * nothing.
     */
    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        this.f_19789_ = 0.0F;
        return false;
    }

    /**
     * Death comes first, then the synced move code, then movement, with idle as the fallback; it
     * runs on the client from state the server sent.
     */
    private PlayState predicate(AnimationState<GamakichiEntity> state) {
        if (this.m_21224_() || this.m_21223_() <= 0.0F) {
            state.getController().setAnimation(ANIM_DEATH);
            return PlayState.CONTINUE;
        }

        int attackState = getAttackState();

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

    /**
     * Returns null, so breeding gives no offspring.
     */
    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) {
        return null;
    }

    /**
     * One controller with a 0-tick transition, so a new state cuts straight into its animation.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
