/*
 * Runs a large three-headed GeckoLib monster whose melee attacks are timed from synced game-time
 * stamps instead of local counters. m_7327_ only schedules an attack: it picks one of three head
 * attacks, never the previous one, records the start time and the victim. tickServerState then
 * turns that stamp into elapsed ticks to land the bite at the attack's damage tick and to clear it
 * at its total duration. The client controllers read the same synced values so each head plays its
 * own clip in step. An optional contract-owner UUID, synced and mirrored in persistent data,
 * drives alliance checks, targeting, owner-following and a periodic active-summon check.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.item.geckolib.misc.SummoningScrollItem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoModel;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.EasingType;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ThreeGiantSnakesEntity extends Monster implements GeoEntity {
    /**
     * Key in the owner's player variables holding the UUID of the one summon that
     * hasCanonicalOwnerAuthorization accepts; the first contract summon to find it blank claims
     * it.
     */
    public static final String ACTIVE_SUMMON_UUID_KEY = "Three_Giant_Snakes_Active_UUID";
    public static final float RENDER_SCALE = 6.0F;
    public static final float HITBOX_WIDTH = 16.0F;
    public static final float HITBOX_HEIGHT = 5.0F;
    public static final double MODEL_OFFSET_X = 0.0D;
    public static final double MODEL_OFFSET_Y = 0.0D;
    public static final double MODEL_OFFSET_Z = 0.0D;

    /**
     * Reach in blocks; the melee goal compares it squared (529) against full 3D distance, while
     * canBite compares it against horizontal distance only.
     */
    private static final double ATTACK_REACH = 23.0D;
    /**
     * faceTarget turns the body by at most this much per call, so turning 90 degrees takes 12
     * ticks.
     */
    private static final float MAX_COMBAT_TURN_DEGREES_PER_TICK = 8.0F;
    private static final float HEAD_HITBOX_WIDTH = 3.75F;
    private static final float HEAD_HITBOX_HEIGHT = 3.5F;

    private static final double HEAD_HEIGHT = 0.75D;
    private static final double HEAD_FORWARD = 19.0D;
    private static final double HEAD_LATERAL_SPACING = 5.25D;
    private static final double HEAD_LATERAL_CENTER = 0.0D;
    private static final double ATTACK_HEAD_LUNGE = 3.0D;

    /**
     * One lead-in length reused everywhere: it is added to every attack's damage tick and
     * duration, and it also sets the controller transition length, the locomotion blend time, the
     * locomotion debounce lock and the recovery gap between attacks.
     */
    private static final int ANIMATION_TRANSITION_TICKS = 5;
    /**
     * Save-file key for the owner UUID; on load it takes precedence over the persistent-data
     * "SummonedBy" entry.
     */
    private static final String CONTRACT_OWNER_TAG = "ThreeSnakesContractOwner";

    /**
     * Id of the running Attack, 0 for none; clients read it to decide which head plays its attack
     * clip.
     */
    private static final EntityDataAccessor<Integer> ATTACK_STATE =
            SynchedEntityData.m_135353_(ThreeGiantSnakesEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Game time at which the current or most recent attack began; getAttackTicks and
     * hasFinishedAttackRecovery both measure from it.
     */
    private static final EntityDataAccessor<Long> ATTACK_START_GAME_TIME =
            SynchedEntityData.m_135353_(ThreeGiantSnakesEntity.class, EntityDataSerializers.f_244073_);
    /**
     * Unlike ATTACK_STATE, this keeps the last attack's id after finishAttack, so recovery can
     * still be timed once the attack is over.
     */
    private static final EntityDataAccessor<Integer> LAST_ANIMATED_ATTACK =
            SynchedEntityData.m_135353_(ThreeGiantSnakesEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Debounced moving flag plus the game time of its last switch; getLocomotionBlend eases
     * between the two states over ANIMATION_TRANSITION_TICKS from that epoch.
     */
    private static final EntityDataAccessor<Boolean> LOCOMOTION_MOVING =
            SynchedEntityData.m_135353_(ThreeGiantSnakesEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Long> LOCOMOTION_STATE_EPOCH =
            SynchedEntityData.m_135353_(ThreeGiantSnakesEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Optional<UUID>> CONTRACT_OWNER =
            SynchedEntityData.m_135353_(ThreeGiantSnakesEntity.class, EntityDataSerializers.f_135041_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation DEATH = RawAnimation.begin().thenPlayAndHold("death");
    private static final RawAnimation HIT_ONE = RawAnimation.begin().thenPlay("hit");
    private static final RawAnimation HIT_TWO = RawAnimation.begin().thenPlay("hit2");
    private static final RawAnimation HIT_THREE = RawAnimation.begin().thenPlay("hit3");

    /**
     * Each head controller animates only the bones in its own set, so one head's attack clip
     * leaves the other two heads on walk or idle; the three sets share no bone name.
     */
    private static final Set<String> POSITIVE_X_HEAD_BONES = Set.of(
            "bone11", "bone20", "bone12", "bone13", "bone14",
            "bone15", "bone16", "bone18", "bone17", "bone19");

    private static final Set<String> CENTER_HEAD_BONES = Set.of(
            "bone31", "bone32", "bone33", "bone34", "bone35",
            "bone36", "bone37", "bone38", "bone39", "bone40");

    private static final Set<String> NEGATIVE_X_HEAD_BONES = Set.of(
            "bone21", "bone22", "bone23", "bone24", "bone25",
            "bone26", "bone27", "bone29", "bone30");

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    private final ThreeGiantSnakesPart positiveXHead;
    private final ThreeGiantSnakesPart centerHead;
    private final ThreeGiantSnakesPart negativeXHead;
    /**
     * Order matters: the m_20234_ override gives these parts ids body+1, body+2 and body+3 in
     * array order, and getParts returns this array.
     */
    private final ThreeGiantSnakesPart[] headParts;

    /**
     * Assigned in registerControllers; stays null until then, which is why the reset loop checks
     * for null.
     */
    @Nullable
    private AnimationController<ThreeGiantSnakesEntity> locomotionAnimationController;
    private final List<HeadAnimationController> headAnimationControllers = new ArrayList<>(3);
    /**
     * Attack state seen by the previous locomotion predicate call; used to detect the change from
     * an attack back to NONE.
     */
    private Attack lastRenderedAttack = Attack.NONE;

    /**
     * Guards the bite so it is applied at most once per attack, even though the damage-tick
     * condition stays true for the rest of the attack.
     */
    private boolean attackDamageApplied;
    /**
     * Id of the previous attack, used by chooseNextAttack to avoid repeats; it is saved and
     * clamped to 0..3 on load.
     */
    private int lastAttack = Attack.NONE.id;
    /**
     * Starts at 0, so the first tick of a contract summon decrements it to -1 and runs the owner
     * check at once; after that the check runs every 20 ticks.
     */
    private int canonicalOwnerCheckCooldown;
    private int locomotionStateLockTicks;
    private int pendingLocomotionTicks;
    private boolean pendingLocomotionState;

    /**
     * Victim captured when the attack starts; the bite lands on it at the damage tick, and
     * tickServerState falls back to m_5448_ for facing if it has died.
     */
    @Nullable
    private LivingEntity delayedTarget;

    public ThreeGiantSnakesEntity(EntityType<? extends ThreeGiantSnakesEntity> type, Level level) {
        super(type, level);
        this.positiveXHead = new ThreeGiantSnakesPart(this, "positive_x_head", HEAD_HITBOX_WIDTH, HEAD_HITBOX_HEIGHT);
        this.centerHead = new ThreeGiantSnakesPart(this, "center_head", HEAD_HITBOX_WIDTH, HEAD_HITBOX_HEIGHT);
        this.negativeXHead = new ThreeGiantSnakesPart(this, "negative_x_head", HEAD_HITBOX_WIDTH, HEAD_HITBOX_HEIGHT);
        // headParts must be filled before the id call below, since the overridden m_20234_ hands
        // the following ids to these parts. Worked example: with the counter at 100, getAndAdd(4)
        // returns 100 and advances it to 104, the body takes 101 and the heads take 102, 103 and
        // 104.
        this.headParts = new ThreeGiantSnakesPart[]{this.positiveXHead, this.centerHead, this.negativeXHead};
        // Reserve consecutive entity ids for the body and its head parts.
        this.m_20234_(f_19843_.getAndAdd(this.headParts.length + 1) + 1);
        this.f_21364_ = 25;
        this.m_274367_(1.2F);
    }

    /**
     * Attribute values for the type; the melee goal reads the f_22277_ value (40) as its follow
     * range, so it drops a target that is farther than 40 blocks away.
     */
    public static AttributeSupplier createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 120.0D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.2D)
                .m_22268_(Attributes.f_22284_, 6.0D)
                .m_22268_(Attributes.f_22278_, 0.8D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22265_();
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The melee goal sits ahead of owner-following, and the follow goal also refuses to start
        // while any target is set.
        this.f_21345_.m_25352_(2, new ThreeSnakesMeleeGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(3, new FollowContractOwnerGoal(this, 0.9D));
        WaterAvoidingRandomStrollGoal strollGoal = new WaterAvoidingRandomStrollGoal(this, 0.8D);
        strollGoal.m_25746_(240);
        this.f_21345_.m_25352_(5, strollGoal);
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 20.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new ContractOwnerDefenseGoal(this));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
        // Monsters are auto-targeted only while this is a contract summon, and never when they
        // count as allies under m_7307_.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this,
                Monster.class,
                20,
                true,
                false,
                target -> target != this && this.isContractSummon() && !this.m_7307_(target)));
        // Players are auto-targeted only when there is no contract owner, so a contract summon
        // picks players only through the defence or retaliation goals, and even then never its
        // allies.
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(
                this,
                Player.class,
                20,
                true,
                false,
                target -> !this.isContractSummon()));
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (hand != InteractionHand.MAIN_HAND) {
            return super.m_6071_(player, hand);
        }
        ItemStack heldStack = player.m_21120_(hand);
        if (!this.m_9236_().f_46443_
                && heldStack.m_41720_() instanceof SummoningScrollItem
                && this.m_6084_()
                && !this.getPersistentData().m_128471_("SummonedFromScroll")) {
            SummoningSealHelper.tryAddSeal(player, heldStack, this, "snake");
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ATTACK_STATE, Attack.NONE.id);
        this.f_19804_.m_135372_(ATTACK_START_GAME_TIME, 0L);
        this.f_19804_.m_135372_(LAST_ANIMATED_ATTACK, Attack.NONE.id);
        this.f_19804_.m_135372_(LOCOMOTION_MOVING, false);
        // Start with no locomotion transition active.
        this.f_19804_.m_135372_(LOCOMOTION_STATE_EPOCH, (long) -ANIMATION_TRANSITION_TICKS);
        // No owner by default; the entity counts as wild until setContractOwner runs or a saved
        // owner is loaded.
        this.f_19804_.m_135372_(CONTRACT_OWNER, Optional.empty());
    }

    public Attack getAttackState() {
        // byId maps any unexpected synced id to NONE, so this never returns null.
        return Attack.byId(this.f_19804_.m_135370_(ATTACK_STATE));
    }

    private void setAttackState(Attack attack) {
        this.f_19804_.m_135381_(ATTACK_STATE, attack.id);
    }

    public long getAttackStartGameTime() {
        return this.f_19804_.m_135370_(ATTACK_START_GAME_TIME);
    }

    public Attack getLastAnimatedAttack() {
        return Attack.byId(this.f_19804_.m_135370_(LAST_ANIMATED_ATTACK));
    }

    /**
     * Blend weight toward the walk pose: elapsed ticks since the last switch, including
     * partialTick, are divided by 5, clamped to 0..1 and eased with a half cosine. At 1.25 ticks
     * progress is 0.25 and eased is about 0.146; at 2.5 ticks both are 0.5. The result rises 0 to
     * 1 after switching to moving and falls 1 to 0 after stopping; the initial epoch of -5 makes
     * the blend settled from game time 0.
     */
    public double getLocomotionBlend(double partialTick) {
        double elapsed = Math.max(0.0D,
                this.m_9236_().m_46467_() + partialTick - this.f_19804_.m_135370_(LOCOMOTION_STATE_EPOCH));
        double progress = Mth.m_14008_(elapsed / ANIMATION_TRANSITION_TICKS, 0.0D, 1.0D);
        double eased = -(Math.cos(Math.PI * progress) - 1.0D) * 0.5D;
        return this.f_19804_.m_135370_(LOCOMOTION_MOVING) ? eased : 1.0D - eased;
    }

    /**
     * Ticks since the attack started, clamped to the attack's total duration. Worked example:
     * HIT_ONE (total 17) started at 1000 and read at 1020 gives 17, not 20.
     */
    public int getAttackTicks() {
        Attack attack = this.getAttackState();
        if (attack == Attack.NONE) {
            return 0;
        }
        long elapsed = Math.max(0L, this.m_9236_().m_46467_() - this.f_19804_.m_135370_(ATTACK_START_GAME_TIME));
        return (int) Math.min(elapsed, attack.getTotalDuration());
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (this.m_9236_().f_46443_
                || this.getAttackState() != Attack.NONE
                || !(target instanceof LivingEntity living)
                || !living.m_6084_()
                || this.m_7307_(living)
                || !this.hasFinishedAttackRecovery()) {
            return false;
        }

        Attack attack = this.chooseNextAttack();
        this.delayedTarget = living;
        this.f_19804_.m_135381_(ATTACK_START_GAME_TIME, this.m_9236_().m_46467_());
        this.f_19804_.m_135381_(LAST_ANIMATED_ATTACK, attack.id);
        this.attackDamageApplied = false;
        this.setAttackState(attack);
        this.lastAttack = attack.id;
        this.m_21561_(true);
        return true;
    }

    /**
     * An attack may start only 5 ticks after the previous one's full duration. Worked example:
     * HIT_THREE started at 1000 has a total of 15, so recovery ends at 1020.
     */
    private boolean hasFinishedAttackRecovery() {
        Attack previous = this.getLastAnimatedAttack();
        if (previous == Attack.NONE) {
            return true;
        }

        long recoveryEnd = this.getAttackStartGameTime() + previous.getTotalDuration() + ANIMATION_TRANSITION_TICKS;
        return this.m_9236_().m_46467_() >= recoveryEnd;
    }

    /**
     * For a draw of 1 to 3, a draw equal to the last attack shifts cyclically (1 to 2, 2 to 3, 3
     * to 1), so the same head never attacks twice in a row. After attack 1, attack 2 comes up for
     * draws 1 and 2 and attack 3 only for draw 3.
     */
    private Attack chooseNextAttack() {
        int candidate = 1 + this.f_19796_.m_188503_(3);
        if (candidate == this.lastAttack) {
            candidate = candidate % 3 + 1;
        }
        return Attack.byId(candidate);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            this.updateLocomotionState();
            this.tickServerState();
        }

        if (!this.m_213877_()) {
            this.updateHeadParts();
        }
    }

    private void tickServerState() {
        // A contract summon re-checks its claim on the owner's active-summon slot every 20 ticks
        // and calls m_146870_ and stops ticking as soon as that check fails.
        if (this.isContractSummon() && --this.canonicalOwnerCheckCooldown <= 0) {
            this.canonicalOwnerCheckCooldown = 20;
            if (!this.hasCanonicalOwnerAuthorization()) {
                this.m_146870_();
                return;
            }
        }

        // While m_21224_ holds, any running attack is cleared every tick; finishAttack returns
        // early once nothing is left to clear.
        if (this.m_21224_()) {
            this.finishAttack();
            return;
        }

        Attack attack = this.getAttackState();
        if (attack == Attack.NONE) {
            return;
        }

        LivingEntity target = this.delayedTarget;
        if (target == null || !target.m_6084_()) {
            target = this.m_5448_();
        }
        if (target != null && target.m_6084_()) {
            this.faceTarget(target);
        }

        int attackTicks = this.getAttackTicks();
        // Damage falls on the attack's damage tick, which includes the lead-in: HIT_ONE and
        // HIT_TWO bite at tick 10 and end at 17, while HIT_THREE bites at 11 and ends at 15.
        if (!this.attackDamageApplied && attackTicks >= attack.getDamageTick()) {
            this.attackDamageApplied = true;
            this.applyDelayedBite();
        }

        if (attackTicks >= attack.getTotalDuration()) {
            this.finishAttack();
        }
    }

    private void updateLocomotionState() {
        // Debounce walk/idle switches so the synced state does not toggle every tick.
        if (this.locomotionStateLockTicks > 0) {
            this.locomotionStateLockTicks--;
            return;
        }

        // Counts as moving when horizontal speed squared exceeds 1e-5, roughly 0.0032 blocks per
        // tick, and never while m_21224_ holds.
        boolean desired = !this.m_21224_() && this.m_20184_().m_165925_() > 1.0E-5D;
        boolean current = this.f_19804_.m_135370_(LOCOMOTION_MOVING);
        if (desired == current) {
            this.pendingLocomotionTicks = 0;
            return;
        }

        // A new wish starts a streak at 1, and the switch commits once the same wish has held for
        // two consecutive ticks. Worked example: a stop seen at ticks t and t+1 commits at t+1,
        // stamps that epoch, and then ignores changes for the next 5 ticks.
        if (desired != this.pendingLocomotionState) {
            this.pendingLocomotionState = desired;
            this.pendingLocomotionTicks = 1;
            return;
        }

        if (++this.pendingLocomotionTicks < 2) {
            return;
        }

        this.f_19804_.m_135381_(LOCOMOTION_MOVING, desired);
        this.f_19804_.m_135381_(LOCOMOTION_STATE_EPOCH, this.m_9236_().m_46467_());
        this.pendingLocomotionTicks = 0;
        this.locomotionStateLockTicks = ANIMATION_TRANSITION_TICKS;
    }

    private void updateHeadParts() {
        // Head positions come from the shared pose sampler at partial tick 0 as offsets from the
        // body, so they match the pose the animations put the heads in.
        ThreeGiantSnakesPoseSampler.SampledPose pose = ThreeGiantSnakesPoseSampler.sample(this, 0.0D);
        this.updateHeadPart(this.positiveXHead, pose.positiveCenter());
        this.updateHeadPart(this.centerHead, pose.centerCenter());
        this.updateHeadPart(this.negativeXHead, pose.negativeCenter());
    }

    /**
     * Only runs when the level's f_46443_ flag is set; it takes absolute world positions, unlike
     * updateHeadPart, which takes offsets from the body.
     */
    public void updateClientHeadParts(Vec3 positiveXPosition, Vec3 centerPosition, Vec3 negativeXPosition) {
        if (!this.m_9236_().f_46443_) {
            return;
        }
        this.updateClientHeadPart(this.positiveXHead, positiveXPosition);
        this.updateClientHeadPart(this.centerHead, centerPosition);
        this.updateClientHeadPart(this.negativeXHead, negativeXPosition);
    }

    private void updateClientHeadPart(ThreeGiantSnakesPart part, Vec3 centerPosition) {
        // The sampled point is lowered by half of HEAD_HITBOX_HEIGHT (3.5 / 2 = 1.75) so the
        // part's box is centred on it. The same point is then written to the position and to both
        // coordinate triples, so a client-placed part shows no motion between frames.
        double partY = centerPosition.f_82480_ - 1.75D;
        part.m_6034_(centerPosition.f_82479_, partY, centerPosition.f_82481_);
        part.m_146922_(this.f_20883_);
        part.f_19854_ = centerPosition.f_82479_;
        part.f_19855_ = partY;
        part.f_19856_ = centerPosition.f_82481_;
        part.f_19790_ = centerPosition.f_82479_;
        part.f_19791_ = partY;
        part.f_19792_ = centerPosition.f_82481_;
        part.f_19859_ = this.f_20883_;
    }

    private void updateHeadPart(ThreeGiantSnakesPart part, Vec3 relativeCenter) {
        // The pre-move position is captured first and written into both stored coordinate triples,
        // so they hold last tick's spot while the new position comes from the body plus the
        // sampled offset.
        double oldX = part.m_20185_();
        double oldY = part.m_20186_();
        double oldZ = part.m_20189_();

        part.m_6034_(
                this.m_20185_() + relativeCenter.f_82479_,
                this.m_20186_() + relativeCenter.f_82480_ - 1.75D,
                this.m_20189_() + relativeCenter.f_82481_);
        part.m_146922_(this.f_20883_);
        part.f_19854_ = oldX;
        part.f_19855_ = oldY;
        part.f_19856_ = oldZ;
        part.f_19790_ = oldX;
        part.f_19791_ = oldY;
        part.f_19792_ = oldZ;
        // The stored rotation takes the body's f_20884_ while the current one takes f_20883_,
        // mirroring the body's own rotation pair.
        part.f_19859_ = this.f_20884_;
    }

    @Override
    public void m_20234_(int id) {
        super.m_20234_(id);
        if (this.headParts == null) {
            return;
        }
        for (int index = 0; index < this.headParts.length; index++) {
            this.headParts[index].m_20234_(id + index + 1);
        }
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        // Returns the internal array itself rather than a copy, in positive, center, negative
        // order.
        return this.headParts;
    }

    /**
     * Render box covering the body and all three head boxes, merged with m_82367_ and then grown
     * by m_82377_(10, 5, 10) around the result.
     */
    public AABB getMultipartRenderBounds() {
        AABB bounds = this.m_20191_();
        for (ThreeGiantSnakesPart part : this.headParts) {
            bounds = bounds.m_82367_(part.m_20191_());
        }
        return bounds.m_82377_(10.0D, 5.0D, 10.0D);
    }

    /**
     * Uses super.m_7327_ because this class's override only schedules attacks and would refuse
     * here anyway, since the attack state is not NONE. The pitch varies between 0.62 and 0.74.
     */
    private void applyDelayedBite() {
        LivingEntity target = this.delayedTarget;
        if (!this.canBite(target)) {
            return;
        }
        super.m_7327_(target);
        this.m_5496_(SoundEvents.f_12316_, 1.8F, 0.62F + this.f_19796_.m_188501_() * 0.12F);
    }

    /**
     * Bites only a living, non-allied target that m_142582_ accepts and that lies within 23 blocks
     * horizontally, since the y offset is zeroed. A target almost directly on top always passes;
     * otherwise the facing direction dotted with the target direction must be at least -0.1, about
     * 95.7 degrees either side of facing.
     */
    private boolean canBite(@Nullable LivingEntity target) {
        if (target == null || !target.m_6084_() || this.m_7307_(target) || !this.m_142582_(target)) {
            return false;
        }
        Vec3 towardTarget = target.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        if (towardTarget.m_82556_() > ATTACK_REACH * ATTACK_REACH) {
            return false;
        }
        if (towardTarget.m_82556_() < 1.0E-5D) {
            return true;
        }
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_6080_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
        return forward.m_82526_(towardTarget.m_82541_()) >= -0.1D;
    }

    private void faceTarget(LivingEntity target) {
        double deltaX = target.m_20185_() - this.m_20185_();
        double deltaZ = target.m_20189_() - this.m_20189_();
        if (deltaX * deltaX + deltaZ * deltaZ < 1.0E-6D) {
            return;
        }
        // atan2 gives the angle from +X; 57.2958 converts radians to degrees and 90 is subtracted
        // for this yaw convention. A target straight along +Z gives 90 - 90 = 0, and one along +X
        // gives -90. Targets within 0.001 blocks horizontally are skipped above because their
        // angle is undefined.
        float targetYaw = (float) (Math.atan2(deltaZ, deltaX) * 57.29577951308232D) - 90.0F;
        // The turn is capped at 8 degrees from the current f_20883_, and that one value is written
        // to all three rotation setters so body and head stay aligned.
        float smoothedYaw = Mth.m_14148_(this.f_20883_, targetYaw, MAX_COMBAT_TURN_DEGREES_PER_TICK);
        this.m_146922_(smoothedYaw);
        this.m_5618_(smoothedYaw);
        this.m_5616_(smoothedYaw);
        this.m_21563_().m_24960_(target, 90.0F, 90.0F);
    }

    private void finishAttack() {
        // The early return keeps the per-tick call made while dying from re-writing synced data.
        // ATTACK_START_GAME_TIME and LAST_ANIMATED_ATTACK are left as they are, so
        // hasFinishedAttackRecovery still measures the gap after this call.
        if (this.getAttackState() == Attack.NONE && this.delayedTarget == null) {
            return;
        }
        this.setAttackState(Attack.NONE);
        this.attackDamageApplied = false;
        this.delayedTarget = null;
        this.m_21561_(false);
    }

    @Override
    protected void m_6138_() {
        // Does not push nearby entities.
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    public Optional<UUID> getContractOwnerUUID() {
        return this.f_19804_.m_135370_(CONTRACT_OWNER);
    }

    /**
     * Besides the synced value, the UUID goes into the persistent-data "SummonedBy" entry, the
     * same entry m_7307_ reads on other entities. Passing null clears both, which turns the entity
     * back into a wild monster.
     */
    public void setContractOwner(@Nullable UUID ownerUUID) {
        this.f_19804_.m_135381_(CONTRACT_OWNER, Optional.ofNullable(ownerUUID));
        if (ownerUUID == null) {
            this.getPersistentData().m_128473_("SummonedBy");
        } else {
            this.getPersistentData().m_128362_("SummonedBy", ownerUUID);
        }
    }

    public boolean isContractSummon() {
        return this.getContractOwnerUUID().isPresent();
    }

    @Nullable
    public Player getContractOwner() {
        // Null when there is no owner UUID or when no player with that UUID is found in this
        // entity's level.
        return this.getContractOwnerUUID()
                .map(ownerUUID -> this.m_9236_().m_46003_(ownerUUID))
                .orElse(null);
    }

    @Override
    public boolean m_7307_(Entity other) {
        if (other == this) {
            return true;
        }
        if (super.m_7307_(other)) {
            return true;
        }

        Optional<UUID> ownerOptional = this.getContractOwnerUUID();
        if (ownerOptional.isEmpty()) {
            return false;
        }

        UUID ownerUUID = ownerOptional.get();
        if (ownerUUID.equals(other.m_20148_())) {
            return true;
        }
        if (other instanceof ThreeGiantSnakesEntity snakes
                && snakes.getContractOwnerUUID().filter(ownerUUID::equals).isPresent()) {
            return true;
        }
        if (other instanceof TamableAnimal tameable && ownerUUID.equals(tameable.m_21805_())) {
            return true;
        }
        if (other.getPersistentData().m_128403_("SummonedBy")
                && ownerUUID.equals(other.getPersistentData().m_128342_("SummonedBy"))) {
            return true;
        }

        Player owner = this.getContractOwner();
        return owner != null && owner.m_7307_(other);
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target != null && this.m_7307_(target) ? null : target);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LastSnakeAttack", this.lastAttack);
        this.getContractOwnerUUID().ifPresent(ownerUUID -> tag.m_128362_(CONTRACT_OWNER_TAG, ownerUUID));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing or out-of-range saved value is clamped into 0..3; a file without the key reads
        // 0, which counts as no previous attack.
        this.lastAttack = Math.max(Attack.NONE.id, Math.min(Attack.HIT_THREE.id, tag.m_128451_("LastSnakeAttack")));
        // Falls back to the persistent-data "SummonedBy" entry when the save has no owner tag;
        // with neither, the entity loads as wild.
        UUID ownerUUID = tag.m_128403_(CONTRACT_OWNER_TAG)
                ? tag.m_128342_(CONTRACT_OWNER_TAG)
                : this.getPersistentData().m_128403_("SummonedBy")
                ? this.getPersistentData().m_128342_("SummonedBy")
                : null;
        this.setContractOwner(ownerUUID);
        // The delayed target is not saved, so any attack state is cleared here and a loaded entity
        // never resumes half an attack.
        this.finishAttack();
    }

    /**
     * Keeps the summon (returns true) whenever no decision is possible: the level is not a
     * ServerLevel, there is no owner, the owner is not found in the server's player list, or the
     * owner has no variables. If nothing usable is stored, this summon writes its own UUID, syncs
     * it to the owner and passes. Otherwise it passes only when the stored value parses and equals
     * this entity's UUID; an unparsable value fails.
     */
    private boolean hasCanonicalOwnerAuthorization() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return true;
        }
        Optional<UUID> ownerOptional = this.getContractOwnerUUID();
        if (ownerOptional.isEmpty()) {
            return true;
        }
        ServerPlayer owner = serverLevel.m_7654_().m_6846_().m_11259_(ownerOptional.get());
        if (owner == null) {
            return true;
        }

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(owner);
        if (vars == null) {
            return true;
        }

        Object stored = vars.getData(ACTIVE_SUMMON_UUID_KEY, String.class.getName());
        String activeUUID = stored instanceof String string ? string : "";
        if (activeUUID.isBlank()) {
            vars.setData(ACTIVE_SUMMON_UUID_KEY, String.class.getName(), this.m_20148_().toString());
            vars.sync(owner);
            return true;
        }

        try {
            return this.m_20148_().equals(UUID.fromString(activeUUID));
        } catch (IllegalArgumentException ignored) {
            return false;
        }
    }

    private PlayState locomotionPredicate(AnimationState<ThreeGiantSnakesEntity> state) {
        // The reset check runs before a clip is chosen, so a reset at the end of an attack applies
        // to this frame's choice.
        this.synchronizeLocomotionControllersAfterAttack();
        if (this.m_21224_()) {
            return state.setAndContinue(DEATH);
        }
        return state.isMoving() ? state.setAndContinue(WALK) : state.setAndContinue(IDLE);
    }

    private void synchronizeLocomotionControllersAfterAttack() {
        // On the first frame after an attack ends, the locomotion controller and every head
        // controller are reset together, so all three heads resume walk or idle in phase instead
        // of the attacking head lagging behind.
        Attack currentAttack = this.getAttackState();
        if (currentAttack == Attack.NONE && this.lastRenderedAttack != Attack.NONE) {
            if (this.locomotionAnimationController != null) {
                this.locomotionAnimationController.forceAnimationReset();
            }
            for (HeadAnimationController controller : this.headAnimationControllers) {
                controller.forceAnimationReset();
            }
        }
        this.lastRenderedAttack = currentAttack;
    }

    private PlayState headPredicate(AnimationState<ThreeGiantSnakesEntity> state, Attack headAttack, RawAnimation attackAnimation) {
        // Heads stop while dying, leaving the death clip held by the locomotion controller. Only
        // the head whose Attack matches the synced state plays its attack clip; the others keep
        // following movement.
        if (this.m_21224_()) {
            return PlayState.STOP;
        }
        if (this.getAttackState() == headAttack) {
            return state.setAndContinue(attackAnimation);
        }
        return state.isMoving() ? state.setAndContinue(WALK) : state.setAndContinue(IDLE);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        AnimationController<ThreeGiantSnakesEntity> locomotionController =
                new AnimationController<>(this, "locomotion", ANIMATION_TRANSITION_TICKS, this::locomotionPredicate);
        locomotionController.setOverrideEasingTypeFunction(animatable -> locomotionController.getAnimationState() == AnimationController.State.TRANSITIONING
                ? EasingType.EASE_IN_OUT_SINE
                : null);
        this.locomotionAnimationController = locomotionController;
        this.headAnimationControllers.clear();
        controllers.add(locomotionController);
        controllers.add(
                this.createHeadController("positive_x_head", POSITIVE_X_HEAD_BONES, Attack.HIT_ONE,
                        state -> this.headPredicate(state, Attack.HIT_ONE, HIT_ONE)),
                this.createHeadController("center_head", CENTER_HEAD_BONES, Attack.HIT_TWO,
                        state -> this.headPredicate(state, Attack.HIT_TWO, HIT_TWO)),
                this.createHeadController("negative_x_head", NEGATIVE_X_HEAD_BONES, Attack.HIT_THREE,
                        state -> this.headPredicate(state, Attack.HIT_THREE, HIT_THREE)));
    }

    /**
     * Registers every head controller in headAnimationControllers so
     * synchronizeLocomotionControllersAfterAttack can reset them all.
     */
    private AnimationController<ThreeGiantSnakesEntity> createHeadController(
            String name,
            Set<String> headBones,
            Attack headAttack,
            AnimationController.AnimationStateHandler<ThreeGiantSnakesEntity> stateHandler) {
        HeadAnimationController controller =
                new HeadAnimationController(this, name, headBones, headAttack, stateHandler);
        this.headAnimationControllers.add(controller);
        return controller;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }

    /**
     * Head controller that is restricted to its own bone set and, while its head attacks, drives
     * clip time from the entity's synced attack ticks instead of its own clock, keeping the swing
     * aligned with the server-side damage tick.
     */
    private static final class HeadAnimationController extends AnimationController<ThreeGiantSnakesEntity> {
        private final Set<String> headBones;
        private final Attack headAttack;
        private final Map<String, CoreGeoBone> filteredBones = new Object2ObjectOpenHashMap<>(12);
        private final Map<String, BoneSnapshot> filteredSnapshots = new Object2ObjectOpenHashMap<>(12);
        private boolean observingAttack;
        private boolean useSyncedTransitionClock;

        private HeadAnimationController(
                ThreeGiantSnakesEntity entity,
                String name,
                Set<String> headBones,
                Attack headAttack,
                AnimationController.AnimationStateHandler<ThreeGiantSnakesEntity> stateHandler) {
            super(entity, name, ANIMATION_TRANSITION_TICKS, stateHandler);
            this.headBones = headBones;
            this.headAttack = headAttack;
        }

        @Override
        protected double adjustTick(double seekTime) {
            if (this.animatable.getAttackState() != this.headAttack) {
                this.observingAttack = false;
                this.useSyncedTransitionClock = false;
                return super.adjustTick(seekTime);
            }

            // Decided once per attack: if the attack was already 5 or more ticks old when this
            // controller first saw it, the transition also follows the synced clock rather than
            // starting from the default one.
            if (!this.observingAttack) {
                this.observingAttack = true;
                this.useSyncedTransitionClock = this.animatable.getAttackTicks() >= ANIMATION_TRANSITION_TICKS;
            }

            if (this.shouldResetTick) {
                return super.adjustTick(seekTime);
            }

            double partialTick = seekTime - Math.floor(seekTime);
            if (this.animationState == AnimationController.State.TRANSITIONING) {
                if (!this.useSyncedTransitionClock) {
                    return super.adjustTick(seekTime);
                }
                return Math.max(0.0D, this.animatable.getAttackTicks() + partialTick);
            }

            if (this.animationState == AnimationController.State.RUNNING) {
                // Once running, clip time is the attack ticks minus the 5-tick lead-in plus the
                // frame fraction. HIT_ONE at attack tick 10 gives clip time 5, which is its
                // animationDamageTick, so the bite lands at that point in the clip.
                return Math.max(0.0D, this.animatable.getAttackTicks() - ANIMATION_TRANSITION_TICKS + partialTick);
            }
            return super.adjustTick(seekTime);
        }

        @Override
        public void process(
                CoreGeoModel<ThreeGiantSnakesEntity> model,
                AnimationState<ThreeGiantSnakesEntity> state,
                Map<String, CoreGeoBone> bones,
                Map<String, BoneSnapshot> snapshots,
                double seekTime,
                boolean crashWhenBoneMissing) {
            // The reused maps are refilled each call with only this head's bones and snapshots;
            // absent names are skipped, and the super call is told not to fail on missing bones.
            this.filteredBones.clear();
            this.filteredSnapshots.clear();
            for (String boneName : this.headBones) {
                CoreGeoBone bone = bones.get(boneName);
                BoneSnapshot snapshot = snapshots.get(boneName);
                if (bone != null) {
                    this.filteredBones.put(boneName, bone);
                }
                if (snapshot != null) {
                    this.filteredSnapshots.put(boneName, snapshot);
                }
            }
            super.process(model, state, this.filteredBones, this.filteredSnapshots, seekTime, false);
        }
    }

    /**
     * animationDamageTick and animationDuration are in clip ticks; the getters add the 5-tick
     * lead-in. NONE reports 0 for both.
     */
    public enum Attack {
        NONE(0, 0, 0),
        HIT_ONE(1, 5, 12),
        HIT_TWO(2, 5, 12),
        HIT_THREE(3, 6, 10);

        private final int id;
        private final int animationDamageTick;
        private final int animationDuration;

        Attack(int id, int animationDamageTick, int animationDuration) {
            this.id = id;
            this.animationDamageTick = animationDamageTick;
            this.animationDuration = animationDuration;
        }

        private int getDamageTick() {
            return this == NONE ? 0 : ANIMATION_TRANSITION_TICKS + this.animationDamageTick;
        }

        public int getTotalDuration() {
            return this == NONE ? 0 : ANIMATION_TRANSITION_TICKS + this.animationDuration;
        }

        public static Attack byId(int id) {
            return switch (id) {
                case 1 -> HIT_ONE;
                case 2 -> HIT_TWO;
                case 3 -> HIT_THREE;
                default -> NONE;
            };
        }
    }

    /**
     * Uses hysteresis: it starts only beyond 28 blocks (784 squared) and keeps going until within
     * 18 blocks (324 squared), so the snake does not stop and start at one edge. It never runs
     * while a target is set or while the owner is dead or m_5833_ holds.
     */
    private static final class FollowContractOwnerGoal extends Goal {
        private static final double START_DISTANCE_SQR = 28.0D * 28.0D;
        private static final double STOP_DISTANCE_SQR = 18.0D * 18.0D;
        private static final int PATH_INTERVAL = 20;

        private final ThreeGiantSnakesEntity mob;
        private final double speedModifier;
        @Nullable
        private Player owner;
        private int pathCooldown;

        private FollowContractOwnerGoal(ThreeGiantSnakesEntity mob, double speedModifier) {
            this.mob = mob;
            this.speedModifier = speedModifier;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            this.owner = this.mob.getContractOwner();
            return this.owner != null
                    && this.owner.m_6084_()
                    && !this.owner.m_5833_()
                    && this.mob.m_5448_() == null
                    && this.mob.m_20280_(this.owner) > START_DISTANCE_SQR;
        }

        @Override
        public boolean m_8045_() {
            return this.owner != null
                    && this.owner.m_6084_()
                    && !this.owner.m_5833_()
                    && this.mob.m_5448_() == null
                    && this.mob.m_20280_(this.owner) > STOP_DISTANCE_SQR;
        }

        @Override
        public void m_8056_() {
            this.pathCooldown = 0;
        }

        @Override
        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
            this.owner = null;
        }

        @Override
        public void m_8037_() {
            if (this.owner == null) {
                return;
            }
            this.mob.m_21563_().m_24960_(this.owner, 45.0F, 45.0F);
            // The cooldown is zeroed in m_8056_, so the first path request is made on the first
            // tick and then repeated every 20 ticks.
            if (--this.pathCooldown <= 0) {
                this.pathCooldown = PATH_INTERVAL;
                this.mob.m_21573_().m_5624_(this.owner, this.speedModifier);
            }
        }
    }

    /**
     * One-shot target goal that copies the owner's latest attacker or latest victim onto this
     * snake. Each timestamp is remembered, so a given hurt event is considered only once; when
     * both are new, the victim wins if its timestamp is at least as recent. The -1 starting values
     * let whatever the owner already has be picked up on the first check.
     */
    private static final class ContractOwnerDefenseGoal extends Goal {
        private final ThreeGiantSnakesEntity mob;
        @Nullable
        private LivingEntity candidate;
        private int lastHurtByTimestamp = -1;
        private int lastHurtMobTimestamp = -1;

        private ContractOwnerDefenseGoal(ThreeGiantSnakesEntity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            Player owner = this.mob.getContractOwner();
            if (owner == null || !owner.m_6084_()) {
                return false;
            }

            this.candidate = null;
            int candidateTimestamp = Integer.MIN_VALUE;
            int hurtByTimestamp = owner.m_21213_();
            if (hurtByTimestamp != this.lastHurtByTimestamp) {
                this.lastHurtByTimestamp = hurtByTimestamp;
                LivingEntity attacker = owner.m_21188_();
                if (this.canDefendAgainst(attacker)) {
                    this.candidate = attacker;
                    candidateTimestamp = hurtByTimestamp;
                }
            }

            int hurtMobTimestamp = owner.m_21215_();
            if (hurtMobTimestamp != this.lastHurtMobTimestamp) {
                this.lastHurtMobTimestamp = hurtMobTimestamp;
                LivingEntity attacked = owner.m_21214_();
                if (hurtMobTimestamp >= candidateTimestamp && this.canDefendAgainst(attacked)) {
                    this.candidate = attacked;
                }
            }

            return this.candidate != null;
        }

        private boolean canDefendAgainst(@Nullable LivingEntity target) {
            return target != null
                    && target.m_6084_()
                    && !this.mob.m_7307_(target)
                    && this.mob.m_6779_(target);
        }

        @Override
        public boolean m_8045_() {
            return false;
        }

        @Override
        public void m_8056_() {
            this.mob.m_6710_(this.candidate);
            this.candidate = null;
        }
    }

    /**
     * Melee chase that stops to strike within reach and steers straight at the target otherwise;
     * attacks are started through the entity's own m_7327_, which runs its own recovery gate.
     */
    private static final class ThreeSnakesMeleeGoal extends Goal {
        private static final int ATTACK_COOLDOWN = 14;

        private final ThreeGiantSnakesEntity mob;
        private final double speedModifier;
        private final boolean followIfNotSeen;
        @Nullable
        private LivingEntity target;
        private int ticksUntilNextAttack;

        private ThreeSnakesMeleeGoal(ThreeGiantSnakesEntity mob, double speed, boolean followIfNotSeen) {
            this.mob = mob;
            this.speedModifier = speed;
            this.followIfNotSeen = followIfNotSeen;
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity currentTarget = this.mob.m_5448_();
            return currentTarget != null && currentTarget.m_6084_();
        }

        @Override
        public boolean m_8045_() {
            LivingEntity currentTarget = this.mob.m_5448_();
            if (currentTarget == null || !currentTarget.m_6084_() || currentTarget.m_5833_()) {
                return false;
            }
            // The follow range comes from the f_22277_ attribute (40, so 1600 squared).
            // followIfNotSeen is true as registered, so losing sight alone never ends the goal.
            double followRange = this.mob.m_21133_(Attributes.f_22277_);
            return (this.followIfNotSeen || this.mob.m_142582_(currentTarget))
                    && this.mob.m_20280_(currentTarget) <= followRange * followRange;
        }

        @Override
        public void m_8056_() {
            this.target = this.mob.m_5448_();
            this.mob.m_21573_().m_26573_();
            this.ticksUntilNextAttack = 0;
        }

        @Override
        public void m_8041_() {
            this.mob.m_21573_().m_26573_();
            this.target = null;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            this.target = this.mob.m_5448_();
            LivingEntity currentTarget = this.target;
            if (currentTarget == null || !currentTarget.m_6084_()) {
                return;
            }
            // The cooldown also counts down while an attack plays. Worked example: an attack
            // starting at tick T sets a cooldown of 14, but HIT_ONE lasts until T+17 and recovery
            // until T+22, so the recovery gate is what limits the next attack.
            if (this.ticksUntilNextAttack > 0) {
                this.ticksUntilNextAttack--;
            }
            if (this.mob.getAttackState() != Attack.NONE) {
                this.mob.m_21573_().m_26573_();
                return;
            }

            this.mob.faceTarget(currentTarget);
            double distance = this.mob.m_20280_(currentTarget);
            double attackReachSqr = ATTACK_REACH * ATTACK_REACH;
            // In reach and in sight the snake halts; the cooldown is set only when m_7327_
            // actually starts an attack, so refused attempts are retried on the next tick.
            if (distance <= attackReachSqr && this.mob.m_142582_(currentTarget)) {
                this.mob.m_21573_().m_26573_();
                if (this.ticksUntilNextAttack <= 0 && this.mob.m_7327_(currentTarget)) {
                    this.ticksUntilNextAttack = ATTACK_COOLDOWN;
                }
                return;
            }

            // Out of reach, the target's coordinates go straight to m_21566_ each tick instead of
            // through the m_21573_ path used by the follow goal.
            this.mob.m_21566_().m_6849_(
                    currentTarget.m_20185_(),
                    currentTarget.m_20186_(),
                    currentTarget.m_20189_(),
                    this.speedModifier);
        }
    }
}
