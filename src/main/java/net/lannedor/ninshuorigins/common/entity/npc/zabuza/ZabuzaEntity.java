/*
 * Runs a hostile, server-driven NPC whose combat works in two phases: a queue step and a resolve
 * step. Each tick, the inner combat goal tries actions in a fixed priority order: mist, clone,
 * water dragon, melee, kunai, and otherwise movement. The chosen queue method spends stamina and
 * sets cooldowns, and beginAction records the action, the target UUID, a resolve delay and a
 * synced action lock. tickPendingAction then counts the delay down and calls resolvePendingAction
 * exactly once, which applies the hit, projectile or technique. Water clones are instances of this
 * same class, marked by a synced flag and an owner UUID, with lowered attributes and a lifetime;
 * the owner tracks its live clone by UUID and an expiry in world time. Resources, cooldowns and
 * clone links are written to and read from NBT, and an unresolved wind-up is dropped on load.
 */
package net.lannedor.ninshuorigins.common.entity.npc.zabuza;

import java.util.EnumSet;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.Affiliation;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.entity.HidingMistEntity;
import net.lannedor.ninshuorigins.common.entity.KunaiEntity;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.water.WaterDragonEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaRank;
import net.lannedor.ninshuorigins.common.entity.npc.kakashi.KakashiEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * A GeckoLib animatable. Its animation predicate reads the synced action lock, and server code
 * fires named one-shot animations on the controller registered under "controller".
 */
public class ZabuzaEntity extends PathfinderMob implements GeoEntity {

    /**
     * Used twice: as the action lock set when dying, and as the count of m_6153_ calls after which
     * the entity is removed. The two must stay equal for the death animation and the removal to
     * line up.
     */
    private static final int DEATH_DURATION_TICKS = 32;
    /**
     * Upper bound for chakra. Regeneration, refunds and loading all clamp to it, and an untouched
     * entity starts full.
     */
    private static final int MAX_CHAKRA = 220;
    private static final int MAX_STAMINA = 180;
    /**
     * Enforced in two places: the clone counts cloneAge up to this value, and the owner stores
     * world time plus this value as activeCloneExpiresAt.
     */
    private static final int CLONE_LIFETIME_TICKS = 600;
    /**
     * The mist itself is configured to last 320 ticks, so with this value the caster waits another
     * 320 ticks after it fades before it can cast again.
     */
    private static final int MIST_COOLDOWN_TICKS = 640;
    private static final int CLONE_COOLDOWN_TICKS = 480;
    private static final int DRAGON_COOLDOWN_TICKS = 160;
    /**
     * Minimum gap between hurt staggers. It is twice the 7-tick lock each stagger applies, so at
     * most one stagger starts in any 14 ticks.
     */
    private static final int HURT_REACTION_COOLDOWN_TICKS = 14;

    /**
     * Synced so the client-side animation predicate can see the lock and keep a triggered
     * animation playing instead of switching to RUN or IDLE.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION_TICKS =
            SynchedEntityData.m_135353_(ZabuzaEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Synced so isWaterClone gives the same answer on client and server. The server-only guards in
     * m_6469_ and m_6667_ read it.
     */
    private static final EntityDataAccessor<Boolean> DATA_WATER_CLONE =
            SynchedEntityData.m_135353_(ZabuzaEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("run");
    /**
     * Holds its last frame, so the body stays posed until m_6153_ removes the entity.
     */
    private static final RawAnimation DEATH = RawAnimation.begin().then("death", Animation.LoopType.HOLD_ON_LAST_FRAME);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Holds at most one action at a time. canBeginAction refuses a new one until this is NONE
     * again.
     */
    private PendingAction pendingAction = PendingAction.NONE;
    /**
     * Only the UUID is stored, so the target is looked up again when the action resolves. A target
     * that left or died during the wind-up makes the action fizzle.
     */
    @Nullable
    private UUID pendingTargetUuid;
    /**
     * Counts down to the tick on which resolvePendingAction runs. Zero means nothing is scheduled.
     */
    private int pendingResolveTicks;
    /**
     * Position in the four-step punch, punch, punch, kick chain. It advances only when an attack
     * is actually queued.
     */
    private int meleeComboIndex;
    private int meleeCooldown;
    private int kunaiCooldown;
    private int jutsuCooldown;
    private int mistCooldown;
    private int cloneCooldown;
    /**
     * Positive while the hiding mist is active. moveTactically reads it to move faster, strafe
     * wider and sometimes step behind the target.
     */
    private int mistCombatTicks;
    /**
     * Increases once per server tick while this entity is a clone. It is saved, so a reloaded
     * clone keeps its remaining lifetime.
     */
    private int cloneAge;
    private int hurtReactionCooldown;
    private int chakra = MAX_CHAKRA;
    private int stamina = MAX_STAMINA;
    @Nullable
    private UUID cloneOwnerUuid;
    @Nullable
    private UUID activeCloneUuid;
    /**
     * Expiry in world game time, not a per-entity tick count. It is written only together with
     * activeCloneUuid.
     */
    private long activeCloneExpiresAt;
    /**
     * Flips on each stagger so that "hit" and "hittwo" alternate.
     */
    private boolean useSecondHitReaction;

    public ZabuzaEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Sets a 0.0F value for the two water path types. Together with the amphibious navigation
        // returned by m_6037_, this lets paths run through water.
        this.m_21441_(BlockPathTypes.WATER, 0.0F);
        this.m_21441_(BlockPathTypes.WATER_BORDER, 0.0F);
        this.m_21530_();
        this.f_21364_ = 70;
        // setWaterClone sets this slot value to 0.0F for clones.
        this.m_21409_(EquipmentSlot.OFFHAND, 0.05F);
        // Written at construction so the profile keys exist even before the first 100-tick
        // refresh.
        this.writeFixedProfile();
    }

    /**
     * These base values belong to the original. setWaterClone overwrites f_22276_, f_22284_ and
     * f_22281_ with 52, 4 and 5 on clones. resolveMeleeHit reads f_22281_ as base melee damage,
     * which is 20 here.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 400.0D)
                .m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22285_, 4.0D)
                .m_22268_(Attributes.f_22278_, 0.6D)
                .m_22268_(Attributes.f_22282_, 0.75D)
                .m_22268_(Attributes.f_22281_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.33D)
                .m_22268_(Attributes.f_22277_, 56.0D)
                .m_22268_(Attributes.f_22283_, 1.7D)
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both synced entries must be defined here with defaults of no lock and not a clone before
        // the accessors above are read or set.
        this.f_19804_.m_135372_(DATA_ACTION_TICKS, 0);
        this.f_19804_.m_135372_(DATA_WATER_CLONE, false);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        return new AmphibiousPathNavigation(this, level);
    }

    @Override
    protected void m_8099_() {
        // The combat goal sits at priority 1, below floating and above strolling and looking.
        // While it runs it holds MOVE and LOOK, so those lower goals do not steer at the same
        // time.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new ZabuzaCombatGoal());
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.85D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this, ZabuzaEntity.class));
        // Uses the same m_7500_ and m_5833_ checks as isValidCombatTarget, so a player picked here
        // is not rejected by the combat goal straight away.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                living -> living instanceof Player player && !player.m_7500_() && !player.m_5833_()));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, KakashiEntity.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, NinjaEntity.class, true));
    }

    /**
     * After the superclass tick, everything below runs only on the server. The order matters:
     * cooldowns tick before the pending action, so an action resolving this tick sees cooldowns
     * that are already lowered. Clone aging comes last, so a clone that expires this tick has
     * still resolved its action.
     */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.m_9236_().f_46443_) return;

        // Rewrites the profile every 100 ticks, which restores any of those persistent keys that
        // were changed elsewhere.
        if (this.f_19797_ % 100 == 0) this.writeFixedProfile();
        // Runs every tick, so any item put in the offhand is replaced on the next server tick.
        this.ensureKubikiribocho();
        this.tickCooldownsAndResources();
        this.tickPendingAction();

        if (this.m_20072_()) {
            this.m_20301_(this.m_6062_());
            this.f_19789_ = 0.0F;
        }

        // Only clones age. When cloneAge reaches 600, the clone disperses as if it had been hit.
        if (this.isWaterClone()) {
            this.cloneAge++;
            if (this.cloneAge >= CLONE_LIFETIME_TICKS) {
                this.disperseWaterClone();
            }
        }
    }

    /**
     * Each counter loses one per tick and stops at zero. The regeneration rate depends on whether
     * m_5448_ returns a target. With no target, stamina gains 1 every 8 ticks and chakra 1 every
     * 12, so an empty chakra pool refills in 220 × 12 = 2640 ticks. With a target, the same refill
     * takes 220 × 28 = 6160 ticks.
     */
    private void tickCooldownsAndResources() {
        this.meleeCooldown = decrement(this.meleeCooldown);
        this.kunaiCooldown = decrement(this.kunaiCooldown);
        this.jutsuCooldown = decrement(this.jutsuCooldown);
        this.mistCooldown = decrement(this.mistCooldown);
        this.cloneCooldown = decrement(this.cloneCooldown);
        this.hurtReactionCooldown = decrement(this.hurtReactionCooldown);
        this.mistCombatTicks = decrement(this.mistCombatTicks);

        // Resources regenerate faster while out of combat
        if (this.f_19797_ % (this.m_5448_() == null ? 8 : 16) == 0) {
            this.stamina = Math.min(MAX_STAMINA, this.stamina + 1);
        }
        if (this.f_19797_ % (this.m_5448_() == null ? 12 : 28) == 0) {
            this.chakra = Math.min(MAX_CHAKRA, this.chakra + 1);
        }
    }

    /**
     * Never returns a negative value, so a cooldown of 0 counts as ready.
     */
    private static int decrement(int value) {
        return value > 0 ? value - 1 : 0;
    }

    /**
     * Two separate countdowns run here. The action lock stops navigation and cuts horizontal
     * velocity to a quarter each tick while keeping vertical velocity, so the entity plants itself
     * but can still fall. The resolve counter then fires the effect. For a melee hit queued with
     * lock 10 and resolve 5, the hit lands 5 ticks after queuing, but canBeginAction stays false
     * until the lock ends 10 ticks after queuing.
     */
    private void tickPendingAction() {
        int actionTicks = this.getActionTicks();
        if (actionTicks > 0) {
            this.setActionTicks(actionTicks - 1);
            this.m_21573_().m_26573_();
            Vec3 movement = this.m_20184_();
            this.m_20334_(movement.f_82479_ * 0.25D, movement.f_82480_, movement.f_82481_ * 0.25D);
        }

        // A counter already at zero means cancelPendingAction ran, so a cancelled action never
        // resolves.
        if (this.pendingAction == PendingAction.NONE || this.pendingResolveTicks <= 0) return;
        this.pendingResolveTicks--;
        if (this.pendingResolveTicks == 0) {
            // pendingAction is cleared only after resolving, because resolvePendingAction switches
            // on it.
            this.resolvePendingAction();
            this.pendingAction = PendingAction.NONE;
            this.pendingTargetUuid = null;
        }
    }

    /**
     * The target can be null. Each handler checks that for itself, and the mist does not use the
     * target at all.
     */
    private void resolvePendingAction() {
        LivingEntity target = this.findPendingTarget();
        switch (this.pendingAction) {
            case PUNCH, PUNCH_TWO, PUNCH_THREE, KICK -> this.resolveMeleeHit(target, this.pendingAction);
            case KUNAI -> this.throwKunai(target);
            case HIDDEN_MIST -> this.formHidingMist();
            case WATER_DRAGON -> this.castWaterDragon(target);
            case WATER_CLONE -> this.createWaterClone(target);
            case NONE -> {
            }
        }
    }

    @Nullable
    private LivingEntity findPendingTarget() {
        // Lookup by UUID needs the server level, so on the client every pending target is null.
        if (this.pendingTargetUuid == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) return null;
        Entity entity = serverLevel.m_8791_(this.pendingTargetUuid);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * The cheap check against 4 rejects early. The exact cost is known only once the chain step is
     * chosen. If the index points at KICK, which costs 7, and stamina is 5, the method returns
     * false without moving the index, so the next attempt tries the kick again rather than
     * skipping to a punch. The melee cooldown of 15 or 20 outlasts the 10-tick lock, so that lock
     * never decides the gap between swings.
     */
    private boolean queueMelee(LivingEntity target) {
        if (!this.canBeginAction() || this.meleeCooldown > 0 || this.stamina < 4) return false;

        PendingAction[] chain = {
                PendingAction.PUNCH,
                PendingAction.PUNCH_TWO,
                PendingAction.PUNCH_THREE,
                PendingAction.KICK
        };
        // floorMod keeps the index inside the chain even if a negative value arrives. The load
        // path uses the same guard.
        PendingAction action = chain[Math.floorMod(this.meleeComboIndex, chain.length)];
        int staminaCost = action == PendingAction.KICK ? 7 : 4;
        if (this.stamina < staminaCost) return false;
        this.meleeComboIndex = (this.meleeComboIndex + 1) % chain.length;

        // The kick resolves one tick later than the punches, and it also costs more stamina and
        // has a longer cooldown.
        int resolveTicks = action == PendingAction.KICK ? 6 : 5;
        this.stamina -= staminaCost;
        this.meleeCooldown = action == PendingAction.KICK ? 20 : 15;
        this.beginAction(action, target, 10, resolveTicks, action.animationTrigger);
        return true;
    }

    /**
     * Costs 3 stamina at queue time, and the cooldown is 36 to 55 ticks because the random term is
     * 0 to 19. The throw itself happens 3 ticks later, inside a 6-tick lock.
     */
    private boolean queueKunai(LivingEntity target) {
        if (!this.canBeginAction() || this.kunaiCooldown > 0 || this.stamina < 3) return false;

        this.stamina -= 3;
        this.kunaiCooldown = 36 + this.f_19796_.m_188503_(20);
        this.beginAction(PendingAction.KUNAI, target, 6, 3, "kunaithrow");
        return true;
    }

    /**
     * Checks chakra but does not spend it. consumeChakra takes it at resolve time, 10 ticks later,
     * so chakra can fall during the wind-up and the technique then does nothing. Clones can never
     * cast. Any other action maps to Integer.MAX_VALUE, which no chakra value up to 220 can reach.
     * Per-technique cooldowns are not checked here, so the combat goal has to check them.
     */
    private boolean queueTechnique(PendingAction action, @Nullable LivingEntity target) {
        if (!this.canBeginAction() || this.isWaterClone()) return false;
        int required = switch (action) {
            case HIDDEN_MIST -> 25;
            case WATER_DRAGON -> 50;
            case WATER_CLONE -> 30;
            default -> Integer.MAX_VALUE;
        };
        if (this.chakra < required) return false;

        this.beginAction(action, target, 14, 10, "jutsu");
        return true;
    }

    private void beginAction(PendingAction action, @Nullable LivingEntity target, int actionTicks, int resolveTicks,
                             String animationTrigger) {
        this.pendingAction = action;
        this.pendingTargetUuid = target == null ? null : target.m_20148_();
        // Clamped to at least 1. A zero would never be counted down, because tickPendingAction
        // returns early on values of 0 or less. pendingAction would then stay set and block every
        // later action.
        this.pendingResolveTicks = Math.max(1, resolveTicks);
        this.setActionTicks(actionTicks);
        this.m_21573_().m_26573_();
        // Both the controller name and the trigger name must match those registered in
        // registerControllers, or no animation plays.
        this.triggerAnim("controller", animationTrigger);
    }

    /**
     * Also requires both the pending slot and the synced lock to be clear. An action is therefore
     * blocked during a wind-up, a stagger and the death lock.
     */
    private boolean canBeginAction() {
        return !this.m_9236_().f_46443_ && !this.m_21224_() && this.pendingAction == PendingAction.NONE
                && this.getActionTicks() <= 0;
    }

    private void resolveMeleeHit(@Nullable LivingEntity target, PendingAction attack) {
        // 15.0 is a squared distance, about 3.87 blocks. Queuing needs 14 or less, so the target
        // may move slightly away during the wind-up and still be hit.
        if (target == null || !this.m_142582_(target) || this.m_20280_(target) > 15.0D) return;

        float damageMultiplier = switch (attack) {
            case PUNCH -> 0.88F;
            case PUNCH_TWO -> 0.94F;
            case PUNCH_THREE -> 1.08F;
            case KICK -> 0.82F;
            default -> 1.0F;
        };
        // Worked example: the original's third punch deals 20 × 1.08 = 21.6. A clone's base is 5,
        // so its kick deals 5 × 0.82 × 0.55 ≈ 2.26.
        float damage = (float) this.m_21172_(Attributes.f_22281_) * damageMultiplier;
        if (this.isWaterClone()) damage *= 0.55F;
        // If the target rejects the damage, nothing after this line runs: no knockback, no item
        // hook and no sound.
        if (!target.m_6469_(this.m_269291_().m_269333_(this), damage)) return;

        this.m_19970_(this, target);
        // m_21206_ reads the same slot that ensureKubikiribocho fills, so the item hook is called
        // on the Kubikiribocho stack.
        ItemStack heldItem = this.m_21206_();
        heldItem.m_41720_().m_7579_(heldItem, target, this);
        double knockback = attack == PendingAction.KICK ? 1.05D : 0.45D;
        target.m_147240_(knockback, this.m_20185_() - target.m_20185_(), this.m_20189_() - target.m_20189_());
        // Only the kick adds an upward push of 0.22 and sets f_19864_ on the target.
        if (attack == PendingAction.KICK) {
            target.m_5997_(0.0D, 0.22D, 0.0D);
            target.f_19864_ = true;
        }
        this.m_9236_().m_5594_(null, this.m_20183_(),
                attack == PendingAction.KICK ? SoundEvents.f_12314_ : SoundEvents.f_12317_,
                SoundSource.HOSTILE, 0.9F, 0.85F + this.f_19796_.m_188501_() * 0.2F);
    }

    private void throwKunai(@Nullable LivingEntity target) {
        // Checks line of sight again at release time but not range. A target that moved past the
        // 14-block kunai window during the wind-up is still thrown at.
        if (target == null || !this.m_142582_(target)) return;

        KunaiEntity kunai = new KunaiEntity(this.m_9236_(), this, new ItemStack(ModItems.WEAPON_KUNAI.get()), false);
        kunai.m_6034_(this.m_20185_(), this.m_20188_() - 0.15D, this.m_20189_());
        // The aim vector runs from the kunai's spawn point, not from the thrower, to the target's
        // m_146892_ position.
        Vec3 aim = target.m_146892_().m_82546_(kunai.m_20182_());
        kunai.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, 1.85F, 0.6F);
        this.m_9236_().m_7967_(kunai);
        this.m_21011_(InteractionHand.MAIN_HAND, true);
        this.m_5496_(SoundEvents.f_12473_, 0.8F, 0.75F);
    }

    /**
     * Chakra is taken before the spawn attempt and refunded if the world rejects the entity.
     * Cooldowns and mistCombatTicks are set only when the spawn succeeds. The 320-tick duration
     * matches mistCombatTicks, so the faster, flanking movement lasts as long as the mist. The
     * 45-tick jutsuCooldown briefly holds off a dragon or clone cast right after.
     */
    private void formHidingMist() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (!this.consumeChakra(25)) return;

        HidingMistEntity mist = new HidingMistEntity(ModEntities.SMOKE_BOMB_CLOUD.get(), serverLevel);
        mist.m_6034_(this.m_20185_(), this.m_20186_() + 0.05D, this.m_20189_());
        mist.setFace(Direction.UP);
        mist.configureHidingMist(this.m_20148_(), 320);
        if (serverLevel.m_7967_(mist)) {
            this.mistCooldown = MIST_COOLDOWN_TICKS;
            this.mistCombatTicks = 320;
            this.jutsuCooldown = 45;
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11937_, SoundSource.HOSTILE,
                    1.0F, 0.7F);
        } else {
            // Refund the chakra when the mist could not be spawned
            this.chakra = Math.min(MAX_CHAKRA, this.chakra + 25);
        }
    }

    private void castWaterDragon(@Nullable LivingEntity target) {
        if (target == null || !(this.m_9236_() instanceof ServerLevel)) return;
        if (!this.consumeChakra(50)) return;

        // The factor 57.29577951308232 is 180/π and turns the radian results of m_14136_ into
        // degrees, and 90 is subtracted from yaw. Both the caster and the dragon are turned to
        // these angles so they face the target.
        Vec3 direction = target.m_146892_().m_82546_(this.m_146892_());
        float yaw = (float) (Mth.m_14136_(direction.f_82481_, direction.f_82479_) * 57.29577951308232) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(direction.f_82480_, direction.m_165924_()) * 57.29577951308232);
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.m_5616_(yaw);
        this.m_5618_(yaw);

        WaterDragonEntity dragon = new WaterDragonEntity(ModEntities.WATER_DRAGON.get(), this.m_9236_(), this);
        dragon.setTarget(target);
        dragon.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        dragon.m_146922_(yaw);
        dragon.m_146926_(pitch);
        dragon.f_19859_ = yaw;
        dragon.f_19860_ = pitch;
        dragon.m_5616_(yaw);
        dragon.m_5618_(yaw);
        // The dragon is aimed with setTarget and spawned at the caster's feet position.
        dragon.setImpactDamage(20.0F);
        dragon.setCreatesTemporaryWater(false);
        dragon.setAnimationType(WaterDragonEntity.WaterDragonAnimationType.ATTACK_SPIN);
        // On success the cooldown is 160 to 220 ticks, because the random term is 0 to 60. On
        // failure the 50 chakra is refunded and no cooldown is set, so the goal may try again on
        // the next tick.
        if (this.m_9236_().m_7967_(dragon)) {
            this.jutsuCooldown = DRAGON_COOLDOWN_TICKS + this.f_19796_.m_188503_(61);
        } else {
            this.chakra = Math.min(MAX_CHAKRA, this.chakra + 50);
        }
    }

    /**
     * The steps are: spend 30 chakra, mark the new entity as a clone of this caster, find a free
     * spot, give it the same target (which may be null), then spawn it. Each of the two failure
     * paths refunds the 30 chakra. The expiry uses the same 600 ticks as the clone's own cloneAge
     * limit, so both sides agree on when it is gone.
     */
    private void createWaterClone(@Nullable LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (!this.consumeChakra(30)) return;

        // Goes through the constructor like any other spawn, so the clone also gets the fixed
        // profile and the original attributes, which setWaterClone then lowers.
        ZabuzaEntity clone = new ZabuzaEntity(ModEntities.ZABUZA.get(), serverLevel);
        clone.setWaterClone(true, this.m_20148_());
        if (!this.placeWaterCloneSafely(serverLevel, clone)) {
            this.chakra = Math.min(MAX_CHAKRA, this.chakra + 30);
            return;
        }
        clone.m_6710_(target);
        if (!serverLevel.m_7967_(clone)) {
            this.chakra = Math.min(MAX_CHAKRA, this.chakra + 30);
            return;
        }

        this.cloneCooldown = CLONE_COOLDOWN_TICKS;
        this.jutsuCooldown = 70;
        this.activeCloneUuid = clone.m_20148_();
        this.activeCloneExpiresAt = serverLevel.m_46467_() + CLONE_LIFETIME_TICKS;
        serverLevel.m_8767_(ParticleTypes.f_123769_, clone.m_20185_(), clone.m_20186_() + 1.0D, clone.m_20189_(), 28,
                0.45D, 0.85D, 0.45D, 0.18D);
        serverLevel.m_5594_(null, clone.m_20183_(), SoundEvents.f_12277_, SoundSource.HOSTILE,
                0.9F, 1.05F);
    }

    /**
     * Tries up to six spots around the caster at the caster's own Y and returns on the first that
     * passes. For a caster facing +z, forward is (0,0,1) and sideways is (-1,0,0), or (1,0,0) if
     * flipped, so the first spot is 1.45 blocks to one side. The later spots are the other side,
     * 1.65 ahead, 1.65 behind, and two front diagonals. The clone is moved to each spot in turn,
     * and a spot is accepted only if m_45786_ passes and the entity query over the clone's box
     * comes back empty. If none passes, it returns false and the caller refunds.
     */
    private boolean placeWaterCloneSafely(ServerLevel serverLevel, ZabuzaEntity clone) {
        Vec3 forward = this.m_20154_().m_82542_(1.0D, 0.0D, 1.0D);
        // A look vector that is nearly straight up or down flattens to almost zero length and
        // cannot be normalised, so +z is used instead.
        if (forward.m_82556_() < 1.0E-6D) {
            forward = new Vec3(0.0D, 0.0D, 1.0D);
        }
        forward = forward.m_82541_();
        Vec3 sideways = new Vec3(-forward.f_82481_, 0.0D, forward.f_82479_);
        // The random flip decides which side of the caster is tried first.
        if (this.f_19796_.m_188499_()) {
            sideways = sideways.m_82548_();
        }

        // Try positions beside, in front of and behind the caster until one is free
        Vec3[] candidateOffsets = {
                sideways.m_82490_(1.45D),
                sideways.m_82490_(-1.45D),
                forward.m_82490_(1.65D),
                forward.m_82490_(-1.65D),
                sideways.m_82490_(1.65D).m_82549_(forward.m_82490_(1.10D)),
                sideways.m_82490_(-1.65D).m_82549_(forward.m_82490_(1.10D))
        };
        for (Vec3 offset : candidateOffsets) {
            double x = this.m_20185_() + offset.f_82479_;
            double y = this.m_20186_();
            double z = this.m_20189_() + offset.f_82481_;
            clone.m_7678_(x, y, z, this.m_146908_(), this.m_146909_());
            if (serverLevel.m_45786_(clone) && serverLevel.m_45933_(clone, clone.m_20191_()).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Always resets cloneAge, which is why the load path reads that value again afterwards.
     * Setting the flag to false only clears the owner; it does not restore the original
     * attributes. m_21153_ is called after the base values change, so it reads the lowered value
     * of m_21233_.
     */
    private void setWaterClone(boolean waterClone, @Nullable UUID ownerUuid) {
        this.f_19804_.m_135381_(DATA_WATER_CLONE, waterClone);
        this.cloneOwnerUuid = ownerUuid;
        this.cloneAge = 0;
        if (!waterClone) return;

        this.f_21364_ = 0;
        this.m_21409_(EquipmentSlot.OFFHAND, 0.0F);
        this.m_21051_(Attributes.f_22276_).m_22100_(52.0D);
        this.m_21051_(Attributes.f_22284_).m_22100_(4.0D);
        this.m_21051_(Attributes.f_22281_).m_22100_(5.0D);
        this.m_21153_(this.m_21233_());
    }

    /**
     * The guard stops a second call from repeating particles and sound or removing the entity
     * twice. The owner's tracking is cleared only when its activeCloneUuid is this clone's UUID,
     * so a newer clone stays tracked.
     */
    private void disperseWaterClone() {
        if (!this.isWaterClone() || this.m_213877_()) return;
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            if (this.cloneOwnerUuid != null) {
                Entity owner = serverLevel.m_8791_(this.cloneOwnerUuid);
                if (owner instanceof ZabuzaEntity zabuza && this.m_20148_().equals(zabuza.activeCloneUuid)) {
                    zabuza.activeCloneUuid = null;
                    zabuza.activeCloneExpiresAt = 0L;
                }
            }
            serverLevel.m_8767_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_() + 1.0D, this.m_20189_(),
                    34, 0.5D, 0.9D, 0.5D, 0.2D);
            serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12278_,
                    SoundSource.HOSTILE, 0.8F, 1.1F);
        }
        this.m_146870_();
    }

    /**
     * Queues an attack rather than dealing damage; the damage arrives in resolveMeleeHit several
     * ticks later. A true return means only that an attack was queued. Non-living entities always
     * give false.
     */
    @Override
    public boolean m_7327_(Entity target) {
        return target instanceof LivingEntity living && this.queueMelee(living);
    }

    /**
     * A clone skips the superclass entirely and reports true. The staggering below applies only to
     * non-clones.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Water clones vanish on any damage
        if (this.isWaterClone() && amount > 0.0F && !this.m_9236_().f_46443_) {
            this.disperseWaterClone();
            return true;
        }

        boolean hurt = super.m_6469_(source, amount);
        if (hurt && !this.m_9236_().f_46443_ && !this.m_21224_()) {
            // Hits under 2.0 never stagger. A stagger throws away the wind-up: stamina for melee
            // and kunai was already spent when queued, while technique chakra was not yet taken,
            // so a cancelled jutsu costs nothing. With useSecondHitReaction starting false, the
            // first stagger flips it to true and plays "hittwo".
            if (amount >= 2.0F && this.hurtReactionCooldown <= 0) {
                this.cancelPendingAction();
                this.setActionTicks(7);
                this.hurtReactionCooldown = HURT_REACTION_COOLDOWN_TICKS;
                this.useSecondHitReaction = !this.useSecondHitReaction;
                this.triggerAnim("controller", this.useSecondHitReaction ? "hittwo" : "hit");
            }
            return true;
        }
        return hurt;
    }

    /**
     * Zeroing the counter is what stops resolution. The synced lock is left alone, so callers set
     * it themselves.
     */
    private void cancelPendingAction() {
        this.pendingAction = PendingAction.NONE;
        this.pendingTargetUuid = null;
        this.pendingResolveTicks = 0;
    }

    /**
     * Clones disperse and do not reach super. Originals drop any wind-up and set the 32-tick lock
     * before calling super, so no queued hit lands after this point. The death animation is
     * triggered only from the server.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (this.isWaterClone()) {
            this.disperseWaterClone();
            return;
        }
        this.cancelPendingAction();
        this.m_21573_().m_26573_();
        this.setActionTicks(DEATH_DURATION_TICKS);
        this.m_20256_(Vec3.f_82478_);
        super.m_6667_(source);
        if (!this.m_9236_().f_46443_) this.triggerAnim("controller", "death");
    }

    /**
     * Counts its own 32 calls of f_20919_ instead of relying on the superclass, then sends the
     * status byte and removes the entity. The m_213877_ check stops a second removal.
     */
    @Override
    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= DEATH_DURATION_TICKS && !this.m_9236_().f_46443_ && !this.m_213877_()) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_203441_(FluidState state) {
        return state.m_76152_() == Fluids.f_76193_;
    }

    /**
     * Returns false whatever the distance.
     */
    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public boolean m_7307_(Entity other) {
        // Every ZabuzaEntity counts as allied, originals and clones alike. isValidCombatTarget
        // therefore rejects them, so owners and clones do not fight each other through the combat
        // goal.
        return other instanceof ZabuzaEntity || super.m_7307_(other);
    }

    @Override
    public Component m_7755_() {
        // A custom name wins over the fixed display name.
        return this.m_8077_() ? super.m_7755_() : Component.m_237113_("Zabuza Momochi");
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }

    public Clan.Enum getClan() {
        return Clan.Enum.MOMOCHI;
    }

    public Village.Enum getVillage() {
        return Village.Enum.MIST;
    }

    public Affiliation.Enum getAffiliation() {
        return Affiliation.Enum.ROGUE;
    }

    public NinjaRank getNinjaRank() {
        return NinjaRank.A;
    }

    public boolean hasNature(Natures.Enum nature) {
        return nature == Natures.Enum.WATER_RELEASE;
    }

    /**
     * Returns the water nature's ID as decimal text, with no separators, because only one nature
     * is listed.
     */
    public String getNatureProficiencies() {
        return Integer.toString(Natures.Enum.WATER_RELEASE.getID());
    }

    public int getChakra() {
        return this.chakra;
    }

    public int getMaxChakra() {
        return MAX_CHAKRA;
    }

    /**
     * A usage of zero or less always succeeds and leaves chakra unchanged. Otherwise the check is
     * all or nothing, so chakra never goes below zero.
     */
    private boolean consumeChakra(int usage) {
        if (usage <= 0) return true;
        if (this.chakra < usage) return false;
        this.chakra -= usage;
        return true;
    }

    public int getStamina() {
        return this.stamina;
    }

    public int getMaxStamina() {
        return MAX_STAMINA;
    }

    public boolean isWaterClone() {
        return this.f_19804_.m_135370_(DATA_WATER_CLONE);
    }

    private int getActionTicks() {
        return this.f_19804_.m_135370_(DATA_ACTION_TICKS);
    }

    /**
     * Negative requests become 0, so the lock read by canBeginAction and the animation predicate
     * is never negative.
     */
    private void setActionTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_ACTION_TICKS, Math.max(0, ticks));
    }

    private void ensureKubikiribocho() {
        if (this.m_9236_().f_46443_) return;
        if (!this.m_21206_().m_150930_(ModItems.WEAPON_KUBIKIRIBOCHO.get())) {
            this.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(ModItems.WEAPON_KUBIKIRIBOCHO.get()));
        }
    }

    /**
     * Writes fixed identity values into the persistent data on every call. Rank is stored as the
     * enum ordinal, while the release keys store enum names. The nature proficiency string is
     * written under two keys with the same value.
     */
    private void writeFixedProfile() {
        CompoundTag data = this.getPersistentData();
        data.m_128405_("Clan", Clan.Enum.MOMOCHI.getID());
        data.m_128405_("Village", Village.Enum.MIST.getID());
        data.m_128405_("Affiliation", Affiliation.Enum.ROGUE.getID());
        data.m_128379_("Rogue", true);
        data.m_128405_("Rank", NinjaRank.A.ordinal());
        data.m_128359_("Nature_Proficiencies", this.getNatureProficiencies());
        data.m_128359_("NatureProficiencies", this.getNatureProficiencies());
        data.m_128359_("PrimaryRelease", Natures.Enum.WATER_RELEASE.name());
        data.m_128359_("ClanRelease", Clan.Enum.MOMOCHI.name());
    }

    /**
     * The pending action and the action lock are not saved. The clone expiry is written only when
     * a tracked clone UUID exists.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ZabuzaChakra", this.chakra);
        tag.m_128405_("ZabuzaStamina", this.stamina);
        tag.m_128405_("ZabuzaMeleeCooldown", this.meleeCooldown);
        tag.m_128405_("ZabuzaKunaiCooldown", this.kunaiCooldown);
        tag.m_128405_("ZabuzaJutsuCooldown", this.jutsuCooldown);
        tag.m_128405_("ZabuzaMistCooldown", this.mistCooldown);
        tag.m_128405_("ZabuzaCloneCooldown", this.cloneCooldown);
        tag.m_128405_("ZabuzaMistCombatTicks", this.mistCombatTicks);
        tag.m_128405_("ZabuzaMeleeCombo", this.meleeComboIndex);
        tag.m_128405_("ZabuzaCloneAge", this.cloneAge);
        tag.m_128405_("ZabuzaHurtReactionCooldown", this.hurtReactionCooldown);
        tag.m_128379_("ZabuzaWaterClone", this.isWaterClone());
        if (this.cloneOwnerUuid != null) tag.m_128362_("ZabuzaCloneOwner", this.cloneOwnerUuid);
        if (this.activeCloneUuid != null) {
            tag.m_128362_("ZabuzaActiveClone", this.activeCloneUuid);
            tag.m_128356_("ZabuzaActiveCloneExpiresAt", this.activeCloneExpiresAt);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Reads are clamped to the valid ranges. The two m_128441_ checks then set full pools when
        // those keys are absent, instead of keeping the value read here.
        this.chakra = Math.max(0, Math.min(MAX_CHAKRA, tag.m_128451_("ZabuzaChakra")));
        this.stamina = Math.max(0, Math.min(MAX_STAMINA, tag.m_128451_("ZabuzaStamina")));
        if (!tag.m_128441_("ZabuzaChakra")) this.chakra = MAX_CHAKRA;
        if (!tag.m_128441_("ZabuzaStamina")) this.stamina = MAX_STAMINA;
        this.meleeCooldown = Math.max(0, tag.m_128451_("ZabuzaMeleeCooldown"));
        this.kunaiCooldown = Math.max(0, tag.m_128451_("ZabuzaKunaiCooldown"));
        this.jutsuCooldown = Math.max(0, tag.m_128451_("ZabuzaJutsuCooldown"));
        this.mistCooldown = Math.max(0, tag.m_128451_("ZabuzaMistCooldown"));
        this.cloneCooldown = Math.max(0, tag.m_128451_("ZabuzaCloneCooldown"));
        this.mistCombatTicks = Math.max(0, tag.m_128451_("ZabuzaMistCombatTicks"));
        this.meleeComboIndex = Math.floorMod(tag.m_128451_("ZabuzaMeleeCombo"), 4);
        this.cloneAge = Math.max(0, tag.m_128451_("ZabuzaCloneAge"));
        this.hurtReactionCooldown = Math.max(0, tag.m_128451_("ZabuzaHurtReactionCooldown"));
        this.cloneOwnerUuid = tag.m_128403_("ZabuzaCloneOwner") ? tag.m_128342_("ZabuzaCloneOwner") : null;
        this.activeCloneUuid = tag.m_128403_("ZabuzaActiveClone") ? tag.m_128342_("ZabuzaActiveClone") : null;
        this.activeCloneExpiresAt = tag.m_128454_("ZabuzaActiveCloneExpiresAt");
        // Any wind-up and lock from before the save are discarded, so a reloaded entity can act
        // again at once.
        this.cancelPendingAction();
        this.setActionTicks(0);
        // setWaterClone reapplies the lowered clone attributes but resets cloneAge, so the saved
        // age is read again after it.
        if (tag.m_128471_("ZabuzaWaterClone")) {
            this.setWaterClone(true, this.cloneOwnerUuid);
            this.cloneAge = Math.max(0, tag.m_128451_("ZabuzaCloneAge"));
        }
        // Profile keys are rewritten after loading, replacing whatever the tag held for them.
        this.writeFixedProfile();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate's order decides what plays. DEATH comes first, then an active lock returns
        // CONTINUE so a triggered animation finishes. After that comes RUN, when the goal reports
        // movement or horizontal speed squared is above 1.0E-5, and otherwise IDLE.
        AnimationController<ZabuzaEntity> controller = new AnimationController<>(this, "controller", 2, event -> {
            if (this.m_21224_()) return event.setAndContinue(DEATH);
            if (this.getActionTicks() > 0) return PlayState.CONTINUE;
            if (event.isMoving() || this.m_20184_().m_165925_() > 1.0E-5D) {
                return event.setAndContinue(RUN);
            }
            return event.setAndContinue(IDLE);
        });
        controller.triggerableAnim("jutsu", RawAnimation.begin().then("jutsu", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("punch", RawAnimation.begin().then("punch", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("punchtwo", RawAnimation.begin().then("punchtwo", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("punchthree", RawAnimation.begin().then("punchthree", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("kick", RawAnimation.begin().then("kick", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("kunaithrow", RawAnimation.begin().then("kunaithrow", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("hit", RawAnimation.begin().then("hit", Animation.LoopType.PLAY_ONCE));
        controller.triggerableAnim("hittwo", RawAnimation.begin().then("hittwo", Animation.LoopType.PLAY_ONCE));
        // The trigger reuses the HOLD_ON_LAST_FRAME DEATH animation, so the triggered and
        // predicate-driven death end on the same pose.
        controller.triggerableAnim("death", DEATH);
        controllers.add(controller);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Only queueMelee reads animationTrigger. The kunai and technique paths pass the same strings
     * as literals. NONE's empty trigger is never fired, because NONE is never queued.
     */
    private enum PendingAction {
        NONE(""),
        PUNCH("punch"),
        PUNCH_TWO("punchtwo"),
        PUNCH_THREE("punchthree"),
        KICK("kick"),
        KUNAI("kunaithrow"),
        HIDDEN_MIST("jutsu"),
        WATER_DRAGON("jutsu"),
        WATER_CLONE("jutsu");

        private final String animationTrigger;

        PendingAction(String animationTrigger) {
            this.animationTrigger = animationTrigger;
        }
    }

    /**
     * Picks at most one action per tick from a fixed priority list and otherwise moves around the
     * target. Its repath and strafe timers count down only on ticks that reach moveTactically.
     */
    private class ZabuzaCombatGoal extends Goal {
        private int repathTicks;
        private int strafeDirection = 1;
        private int strafeDirectionTicks;

        private ZabuzaCombatGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = ZabuzaEntity.this.m_5448_();
            // Restarting the goal uses the same check, so the goal stops as soon as the target
            // dies or turns invalid.
            return target != null && target.m_6084_() && ZabuzaEntity.this.isValidCombatTarget(target);
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8056_() {
            this.repathTicks = 0;
            this.chooseStrafeDirection();
        }

        @Override
        public void m_8041_() {
            ZabuzaEntity.this.m_21573_().m_26573_();
        }

        /**
         * While a lock or a pending action exists, the goal only turns to look at the target and
         * stops navigation, which keeps it from walking out of range during a wind-up. For the
         * original, clone casting starts at 72% of max health, so with max 400 it needs 288 or
         * less. The distance gates are squared. The dragon needs 6 to 20 blocks, melee about 3.74
         * blocks or less, and kunai about 4.69 to 14 blocks. Between the melee and kunai ranges no
         * attack is tried and the entity just moves.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = ZabuzaEntity.this.m_5448_();
            if (target == null || !target.m_6084_()) return;

            ZabuzaEntity.this.m_21563_().m_24960_(target, 55.0F, 55.0F);
            if (ZabuzaEntity.this.getActionTicks() > 0 || ZabuzaEntity.this.pendingAction != PendingAction.NONE) {
                ZabuzaEntity.this.m_21573_().m_26573_();
                return;
            }

            double distanceSqr = ZabuzaEntity.this.m_20280_(target);
            boolean hasLos = ZabuzaEntity.this.m_142582_(target);

            // The mist checks only its own cooldown, not jutsuCooldown, so it can be cast during
            // the short jutsu lockout left by the other techniques.
            if (!ZabuzaEntity.this.isWaterClone() && ZabuzaEntity.this.mistCooldown <= 0 && ZabuzaEntity.this.chakra >= 25
                    && hasLos && ZabuzaEntity.this.queueTechnique(PendingAction.HIDDEN_MIST, target)) {
                return;
            }

            if (!ZabuzaEntity.this.isWaterClone() && ZabuzaEntity.this.cloneCooldown <= 0 && ZabuzaEntity.this.jutsuCooldown <= 0
                    && ZabuzaEntity.this.chakra >= 30 && ZabuzaEntity.this.m_21223_() <= ZabuzaEntity.this.m_21233_() * 0.72F
                    && !this.hasActiveOwnedClone() && ZabuzaEntity.this.queueTechnique(PendingAction.WATER_CLONE, target)) {
                return;
            }

            if (!ZabuzaEntity.this.isWaterClone() && ZabuzaEntity.this.jutsuCooldown <= 0 && ZabuzaEntity.this.chakra >= 50
                    && distanceSqr >= 36.0D && distanceSqr <= 400.0D && hasLos
                    && ZabuzaEntity.this.queueTechnique(PendingAction.WATER_DRAGON, target)) {
                return;
            }

            if (distanceSqr <= 14.0D && hasLos && ZabuzaEntity.this.meleeCooldown <= 0 && ZabuzaEntity.this.queueMelee(target)) {
                return;
            }

            if (distanceSqr >= 22.0D && distanceSqr <= 196.0D && hasLos && ZabuzaEntity.this.kunaiCooldown <= 0
                    && ZabuzaEntity.this.queueKunai(target)) {
                return;
            }

            this.moveTactically(target, distanceSqr, hasLos);
        }

        /**
         * Chases directly when there is no line of sight or the target is beyond 11 blocks (121
         * squared). Otherwise it orbits. With the target at the origin and the entity at (5,0,0),
         * away is (1,0,0) and distanceSqr is 25, so desired is 3.1. With strafeDirection 1 and no
         * mist, the destination is (3.1, 0, 2.2). Paths are recomputed only every 6 to 11 calls.
         */
        private void moveTactically(LivingEntity target, double distanceSqr, boolean hasLos) {
            if (--this.strafeDirectionTicks <= 0) this.chooseStrafeDirection();
            if (--this.repathTicks > 0) return;
            this.repathTicks = 6 + ZabuzaEntity.this.f_19796_.m_188503_(6);

            double speed = ZabuzaEntity.this.mistCombatTicks > 0 ? 1.24D : 1.08D;
            if (!hasLos || distanceSqr > 121.0D) {
                ZabuzaEntity.this.m_21573_().m_5624_(target, speed);
                return;
            }

            Vec3 away = ZabuzaEntity.this.m_20182_().m_82546_(target.m_20182_());
            away = new Vec3(away.f_82479_, 0.0D, away.f_82481_);
            // When the entity stands exactly over the target, a zero vector cannot be normalised,
            // so +z is used instead.
            if (away.m_82556_() < 1.0E-6D) away = new Vec3(0.0D, 0.0D, 1.0D);
            away = away.m_82541_();

            Vec3 strafe = new Vec3(-away.f_82481_, 0.0D, away.f_82479_).m_82490_(this.strafeDirection);
            double desiredDistance = distanceSqr < 10.0D ? 4.0D : 3.10D;
            double strafeDistance = ZabuzaEntity.this.mistCombatTicks > 0 ? 3.6D : 2.2D;
            Vec3 destination = target.m_20182_()
                    .m_82549_(away.m_82490_(desiredDistance))
                    .m_82549_(strafe.m_82490_(strafeDistance));

            // Inside the mist, occasionally slip behind the target
            if (ZabuzaEntity.this.mistCombatTicks > 0 && ZabuzaEntity.this.f_19796_.m_188501_() < 0.18F) {
                Vec3 behind = target.m_20154_().m_82542_(-1.0D, 0.0D, -1.0D);
                if (behind.m_165925_() > 1.0E-6D) {
                    destination = target.m_20182_().m_82549_(behind.m_82541_().m_82490_(2.8D))
                            .m_82549_(strafe.m_82490_(1.1D));
                }
            }

            boolean moved = ZabuzaEntity.this.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_,
                    destination.f_82481_, speed);
            // If pathing to the chosen spot fails, it tries a random spot from DefaultRandomPos
            // around the target's position, and if there is none it falls back to a direct chase.
            if (!moved) {
                Vec3 fallback = DefaultRandomPos.m_148412_(ZabuzaEntity.this, 8, 4, target.m_20182_(),
                        1.5707963267948966);
                if (fallback != null) {
                    ZabuzaEntity.this.m_21573_().m_26519_(fallback.f_82479_, fallback.f_82480_, fallback.f_82481_, speed);
                } else {
                    ZabuzaEntity.this.m_21573_().m_5624_(target, speed);
                }
            }
        }

        /**
         * The strafe side is kept for 32 to 73 goal ticks before it is rolled again.
         */
        private void chooseStrafeDirection() {
            this.strafeDirection = ZabuzaEntity.this.f_19796_.m_188499_() ? 1 : -1;
            this.strafeDirectionTicks = 32 + ZabuzaEntity.this.f_19796_.m_188503_(42);
        }

        /**
         * Within the expiry window, a tracked UUID that cannot be found counts as still alive.
         * This keeps the owner from casting another clone while the first is not loaded. Once the
         * window has passed, or the found entity is not this owner's live clone, the tracking is
         * cleared. A nearby clone owned by this entity is then adopted with its remaining
         * lifetime, but never less than 20 ticks: a clone aged 590 gets max(20, 10) = 20, and one
         * aged 100 gets 500.
         */
        private boolean hasActiveOwnedClone() {
            if (!(ZabuzaEntity.this.m_9236_() instanceof ServerLevel serverLevel)) return false;
            long now = serverLevel.m_46467_();
            if (ZabuzaEntity.this.activeCloneUuid != null) {
                if (now <= ZabuzaEntity.this.activeCloneExpiresAt) {
                    Entity tracked = serverLevel.m_8791_(ZabuzaEntity.this.activeCloneUuid);
                    if (tracked == null || tracked instanceof ZabuzaEntity clone && clone.m_6084_()
                            && clone.isWaterClone() && ZabuzaEntity.this.m_20148_().equals(clone.cloneOwnerUuid)) {
                        return true;
                    }
                }
                ZabuzaEntity.this.activeCloneUuid = null;
                ZabuzaEntity.this.activeCloneExpiresAt = 0L;
            }

            // No tracked clone: look for an untracked one owned by this entity nearby
            ZabuzaEntity legacyClone = ZabuzaEntity.this.m_9236_().m_6443_(ZabuzaEntity.class,
                            ZabuzaEntity.this.m_20191_().m_82400_(128.0D),
                            candidate -> candidate != ZabuzaEntity.this && candidate.isWaterClone()
                                    && ZabuzaEntity.this.m_20148_().equals(candidate.cloneOwnerUuid))
                    .stream()
                    .findFirst()
                    .orElse(null);
            if (legacyClone == null) return false;
            ZabuzaEntity.this.activeCloneUuid = legacyClone.m_20148_();
            ZabuzaEntity.this.activeCloneExpiresAt = now + Math.max(20, CLONE_LIFETIME_TICKS - legacyClone.cloneAge);
            return true;
        }
    }

    /**
     * Rejects self, the dead and allies, which includes every ZabuzaEntity. Players pass only when
     * m_7500_ and m_5833_ are both false, and any other entity is judged by m_6779_.
     */
    private boolean isValidCombatTarget(LivingEntity target) {
        if (target == this || !target.m_6084_() || this.m_7307_(target)) return false;
        if (target instanceof Player player) return !player.m_7500_() && !player.m_5833_();
        return this.m_6779_(target);
    }
}
