/*
 * Defines a boss-style NPC that hunts players and village ninjas whose eyes can be taken, stores
 * each stolen eye in its persistent data, and drops them when it dies. Each server AI step updates
 * the running flag and the delayed arm reveal, then tries a ranged, cooldown-limited eye pluck
 * that hands control to EyeGrappleSystem. While either this mob or its target is in a grapple, the
 * lock goal, the setTarget override and the AI step all halt movement and targeting. Synced
 * boolean flags drive the two GeckoLib animation controllers on the client. A main-hand
 * interaction gives the player a random quest.
 */
package net.lannedor.ninshuorigins.common.entity.npc.danzo;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Village;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.quests.QuestRegistry;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EyeGrappleSystem;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Holds the mob's own countdowns and reveal state in plain fields, so only the synced flags below
 * reach the client.
 */
public class DanzoEntity extends PathfinderMob implements GeoEntity {

    // ===== GeckoLib bits =====
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each flag is synced to clients so the animation controllers can read it; all four must be
     * given defaults in the data-definition override below.
     */
    private static final EntityDataAccessor<Boolean> RUNNING =
            SynchedEntityData.m_135353_(DanzoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DASHING =
            SynchedEntityData.m_135353_(DanzoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DOJUTSU_ACTIVE =
            SynchedEntityData.m_135353_(DanzoEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> REVEALED_ARM =
            SynchedEntityData.m_135353_(DanzoEntity.class, EntityDataSerializers.f_135035_);

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK_ANIM = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation RUN_ANIM = RawAnimation.begin().thenLoop("run");
    private static final RawAnimation DASH_ANIM = RawAnimation.begin().thenLoop("dash");
    private static final RawAnimation DOJUTSU_ANIM = RawAnimation.begin().thenLoop("dojutsu");
    private static final RawAnimation REVEAL_ARM_ANIM = RawAnimation.begin().thenPlay("reveal arm");

    /**
     * The arm reveal is a two-step sequence: the animation is triggered first, and the
     * REVEALED_ARM flag is set this many AI steps later.
     */
    private static final int REVEAL_DELAY_TICKS = 4;
    /**
     * Stays true once queued, so the reveal animation is triggered at most once, even if the mob
     * heals.
     */
    private boolean revealQueued = false;
    private int revealCountdown = 0;

    // ===== Eye-pluck config =====
    private static final int EYE_PLUCK_COOLDOWN_TICKS = 35;
    private static final float EYE_PLUCK_RANGE = 3.25F;          // blocks
    private static final float BASE_PLUCK_CHANCE = 0.85F;        // high by default

    /**
     * Counts down once per server AI step while not grappled, so time spent in a grapple does not
     * shorten it.
     */
    private int eyePluckCooldown = 0;

    /**
     * Passed to EyeGrappleSystem when a pluck starts, in place of values it would otherwise take
     * from the attacker.
     */
    private static final int DANZO_RANK_OVERRIDE = 7;
    private static final int DANZO_MED_OVERRIDE = 3000;

    // Persistent key: stores Danzo’s stolen eyes
    private static final String DANZO_STOLEN_EYES_KEY = "DanzoStolenEyes"; // List<ItemStack> saved as ListTag<CompoundTag>

    public DanzoEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * Starts from the shared mob attribute builder and overrides six base values, one of them 450.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 450.0D)
                .m_22268_(Attributes.f_22278_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.26F)
                .m_22268_(Attributes.f_22283_, 2.2F)
                .m_22268_(Attributes.f_22281_, 26.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22265_();
    }

    // ===== Entity data / naming / anims =====
    @Override
    protected void m_8097_() {
        // Gives every synced flag a false default; reading a flag that was never defined here
        // would fail.
        super.m_8097_();
        this.f_19804_.m_135372_(RUNNING, false);
        this.f_19804_.m_135372_(DASHING, false);
        this.f_19804_.m_135372_(DOJUTSU_ACTIVE, false);
        this.f_19804_.m_135372_(REVEALED_ARM, false);
    }

    @Override
    public boolean m_6052_() {
        return true;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_("Danzo");
    }

    public boolean isRunning() {
        return this.f_19804_.m_135370_(RUNNING);
    }

    public void setRunning(boolean v) {
        this.f_19804_.m_135381_(RUNNING, v);
    }

    public boolean isDashing() {
        return this.f_19804_.m_135370_(DASHING);
    }

    public void setDashing(boolean v) {
        this.f_19804_.m_135381_(DASHING, v);
    }

    public boolean isDojutsuActive() {
        return this.f_19804_.m_135370_(DOJUTSU_ACTIVE);
    }

    public void setDojutsuActive(boolean v) {
        this.f_19804_.m_135381_(DOJUTSU_ACTIVE, v);
    }

    public boolean isRevealedArm() {
        return this.f_19804_.m_135370_(REVEALED_ARM);
    }

    public void setRevealedArm(boolean v) {
        this.f_19804_.m_135381_(REVEALED_ARM, v);
    }

    /**
     * Client copies always return false, so grapple checks take effect only on the server. Returns
     * true when this mob or its current target is grappled.
     */
    private boolean inAnyGrapple() {
        if (m_9236_().f_46443_) return false;
        if (EyeGrappleSystem.isInGrapple(this)) return true;
        LivingEntity t = m_5448_();
        return t != null && EyeGrappleSystem.isInGrapple(t);
    }
    // ===== Goals: pluck players + ninjas with pluckable eyes; attack others =====
    @Override
    protected void m_8099_() {
        // Lower numbers win: the lock goal at 0 claims move, look, jump and target, which blocks
        // the melee and stroll goals while a grapple lasts.
        this.f_21345_.m_25352_(0, new DanzoEntity.CombatLockGoal(this));
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new DanzoEyePluckMeleeGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));

        // The pluck-victim target goals come first; the LivingEntity goal at priority 3 picks up
        // hostile players and foreign ninjas that have no pluckable eye.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(
                this, Player.class, true,
                e -> !inAnyGrapple() && e instanceof Player p && isPluckVictimPlayer(p)
        ));

        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, NinjaEntity.class, true,
                e -> !inAnyGrapple() && e instanceof NinjaEntity n && isPluckVictimNinja(n)
        ));

        // generic fallback (hostile players and foreign ninjas)
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this, LivingEntity.class, true,
                e -> !inAnyGrapple() && shouldAttackLiving(e)
        ));
    }

    /**
     * Runs only while inAnyGrapple is true and re-applies the full stop on start and on every
     * tick, because other code could move the mob again between ticks.
     */
    private static class CombatLockGoal extends Goal {
        private final DanzoEntity mob;
        public CombatLockGoal(DanzoEntity mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP, Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            return mob.inAnyGrapple();
        }

        @Override
        public boolean m_8045_() {
            return mob.inAnyGrapple();
        }

        @Override
        public void m_8056_() {
            hardStop();
        }

        @Override
        public void m_8037_() {
            hardStop();
        }

        /**
         * Clears the target, stops the path, turns off aggression and resets the swing state so no
         * attack resumes in mid-grapple.
         */
        private void hardStop() {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
            mob.m_21561_(false);
            mob.f_20911_ = false;
            mob.f_20913_ = 0;
            mob.f_20921_ = 0.0F;
            // Scaling the velocity by (0, 1, 0) zeroes horizontal motion but keeps gravity and
            // falling, and the marker set next sends the changed motion out.
            mob.m_20256_(mob.m_20184_().m_82542_(0, 1, 0));
            mob.f_19864_ = true;
        }
    }

    // ===== Drop stolen eyes on death =====
    @Override
    public void m_6667_(DamageSource source) {
        // Drops happen only on the server; popAllStolenEyes empties the stored list, so eyes
        // cannot be dropped twice.
        if (!m_9236_().f_46443_) {
            List<ItemStack> stolen = popAllStolenEyes();
            for (ItemStack st : stolen) {
                this.m_19983_(st);
            }
        }
        super.m_6667_(source);
    }

    // ===== Attack targeting (players + ninjas) =====
    private boolean shouldAttackLiving(LivingEntity entity) {
        if (entity instanceof Player player) return shouldAttackPlayer(player);
        if (entity instanceof NinjaEntity ninja) return shouldAttackNinja(ninja);
        return false;
    }

    /**
     * Creative and spectator players are never attacked, and neither is a player without
     * capability data.
     */
    private boolean shouldAttackPlayer(Player player) {
        if (player == null || !player.m_6084_()) return false;
        if (player.m_7500_() || player.m_5833_()) return false;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return false;

        Object v = vars.getData("Village", Integer.class.getName());
        Object c = vars.getData("Clan", Integer.class.getName());

        // Missing or non-integer village or clan data count as id 0.
        int villageId = (v instanceof Integer i) ? i : 0;
        int clanId = (c instanceof Integer i2) ? i2 : 0;

        boolean isLeaf = villageId == Village.Enum.LEAF.getID();
        boolean isUchiha = clanId == Clan.Enum.UCHIHA.getID();

        // Attacks everyone except Leaf villagers who are not Uchiha. A Leaf Uchiha is attacked,
        // and so is a villager of any other village.
        return !isLeaf || isUchiha;
    }

    /**
     * Ninjas are compared with the Leaf id, so any ninja from another village is a target.
     */
    private boolean shouldAttackNinja(NinjaEntity ninja) {
        if (ninja == null || !ninja.m_6084_()) return false;
        int myVillage = Village.Enum.LEAF.getID();
        int theirVillage = ninja.m_20088_().m_135370_(NinjaEntity.VILLAGE);
        return theirVillage != myVillage;
    }

    // ===== Stolen eyes storage (sequential) =====
    public boolean addStolenEye(ItemStack stack) {
        // Null or empty stacks are refused and return false; otherwise the stack is appended in
        // its serialized form, with duplicates allowed.
        if (stack == null || stack.m_41619_()) return false;
        CompoundTag data = this.getPersistentData();
        // 10 = compound tag type
        ListTag list = data.m_128437_(DANZO_STOLEN_EYES_KEY, 10);

        CompoundTag itemTag = new CompoundTag();
        stack.m_41739_(itemTag);
        list.add(itemTag);

        // The list must be put back because, when the key is absent, the fetched list is a fresh
        // one not yet in the tag.
        data.m_128365_(DANZO_STOLEN_EYES_KEY, list);
        return true;
    }

    /**
     * Reads every saved compound in order, rebuilds the stacks and skips any that come back empty.
     */
    public List<ItemStack> popAllStolenEyes() {
        List<ItemStack> out = new ArrayList<>();
        CompoundTag data = this.getPersistentData();
        ListTag list = data.m_128437_(DANZO_STOLEN_EYES_KEY, 10);

        for (int i = 0; i < list.size(); i++) {
            CompoundTag itemTag = list.m_128728_(i);
            ItemStack st = ItemStack.m_41712_(itemTag);
            if (!st.m_41619_()) out.add(st);
        }
        // Removing the key makes this a one-shot drain: a second call returns an empty list.
        data.m_128473_(DANZO_STOLEN_EYES_KEY);
        return out;
    }

    // ===== Victim eligibility (what Danzo can actually pluck) =====
    private boolean isPluckVictimNinja(NinjaEntity ninja) {
        // A ninja qualifies when either synced eye tag holds a pluckable type.
        if (ninja == null || !ninja.m_6084_()) return false;
        CompoundTag left = ninja.m_20088_().m_135370_(NinjaEntity.LEFT_EYE);
        CompoundTag right = ninja.m_20088_().m_135370_(NinjaEntity.RIGHT_EYE);
        return hasPluckableEye(left) || hasPluckableEye(right);
    }

    private boolean isPluckVictimPlayer(Player player) {
        // Only server-side players qualify, so on the client this always returns false.
        if (!(player instanceof ServerPlayer sp)) return false;
        if (!sp.m_6084_()) return false;
        if (sp.m_7500_() || sp.m_5833_()) return false;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sp);
        if (vars == null) return false;

        CompoundTag left = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());

        return hasPluckableEye(left) || hasPluckableEye(right);
    }

    /**
     * An eye counts as pluckable only when it has a TYPE entry whose value is neither 0 nor the
     * BASE dojutsu id.
     */
    private boolean hasPluckableEye(CompoundTag eye) {
        if (eye == null) return false;
        if (!eye.m_128441_("TYPE")) return false;
        int type = eye.m_128451_("TYPE");
        // A tag without TYPE is rejected before the read, since a missing int would read as 0
        // anyway.
        return type != Dojutsu.Enum.BASE.getID() && type != 0;
    }

    // ===== Choose which eye is targeted =====
    private boolean chooseRightEyeForVictim(LivingEntity victim) {
        // if only one side is pluckable choose that side
        // if both or neither pluckable, pick randomly
        if (victim instanceof NinjaEntity n) {
            CompoundTag left = n.m_20088_().m_135370_(NinjaEntity.LEFT_EYE);
            CompoundTag right = n.m_20088_().m_135370_(NinjaEntity.RIGHT_EYE);
            boolean leftHas = hasPluckableEye(left);
            boolean rightHas = hasPluckableEye(right);
            // Example: left is BASE and right has a dojutsu, so the right eye is chosen; when both
            // or neither qualify, a coin flip decides.
            if (rightHas && !leftHas) return true;
            if (leftHas && !rightHas) return false;
            return this.m_217043_().m_188499_();
        }
        if (victim instanceof ServerPlayer sp) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sp);
            if (vars != null) {
                CompoundTag left = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
                CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
                boolean leftHas = hasPluckableEye(left);
                boolean rightHas = hasPluckableEye(right);
                if (rightHas && !leftHas) return true;
                if (leftHas && !rightHas) return false;
                return this.m_217043_().m_188499_();
            }
        }
        // Reached for other victims and for players without capability data; the choice is then
        // random.
        return this.m_217043_().m_188499_();
    }

    // ===== Combat blocks =====
    @Override
    public boolean m_7327_(Entity victim) {
        // No melee damage is dealt while grappled, even if a goal still tries to swing.
        if (inAnyGrapple()) return false;
        return super.m_7327_(victim);
    }

    @Override
    public void m_6710_(LivingEntity target) {
        // On the server, any target set during a grapple is replaced by null, which also covers
        // calls from the target goals.
        if (!m_9236_().f_46443_ && inAnyGrapple()) {
            super.m_6710_(null);
            return;
        }
        super.m_6710_(target);
    }

    // ===== AI step =====
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_9236_().f_46443_) return;

        // Repeats the lock goal's stop each step and returns early, skipping the cooldown tick,
        // the reveal timer and the pluck attempt.
        if (inAnyGrapple()) {
            m_6710_(null);
            m_21573_().m_26573_();
            m_21561_(false);
            this.f_20911_ = false;
            this.f_20913_ = 0;
            this.f_20921_ = 0.0F;
            return;
        }

        // At 35 ticks, a pluck can be tried at most once every 35 ungrappled AI steps.
        if (eyePluckCooldown > 0) eyePluckCooldown--;

        double speedSqr = m_20184_().m_165925_();
        // The running flag turns on when squared speed exceeds 0.02, about 0.14 blocks per tick.
        setRunning(speedSqr > 0.02);

        if (!isRevealedArm()) {
            if (!revealQueued) {
                // For a max health of 450, the reveal is queued once health falls to 112.5 or
                // lower.
                float threshold = this.m_21233_() * 0.25F;
                if (this.m_21223_() <= threshold) {
                    revealQueued = true;
                    revealCountdown = REVEAL_DELAY_TICKS;
                    this.triggerAnim("action", "reveal_arm");
                }
            } else if (revealCountdown > 0) {
                revealCountdown--;
                if (revealCountdown == 0) {
                    setRevealedArm(true);
                }
            }
        }

        // Eye-pluck attempt
        LivingEntity target = this.m_5448_();
        // Only a live target that still qualifies as a pluck victim and is not grappled goes on to
        // the range, sight and cooldown checks.
        if (target == null || !target.m_6084_()) return;

        boolean pluckable = (target instanceof Player p && isPluckVictimPlayer(p))
                || (target instanceof NinjaEntity n && isPluckVictimNinja(n));
        if (!pluckable) return;
        if (EyeGrappleSystem.isInGrapple(target)) return;

        double distSqr = this.m_20280_(target);
        // Squared distance is compared with 3.25 squared, which is 10.5625.
        if (distSqr > (EYE_PLUCK_RANGE * EYE_PLUCK_RANGE)) return;
        if (!this.m_142582_(target)) return;
        if (eyePluckCooldown > 0) return;

        // High success chance; better odds the more hurt the target is
        float hpPct = target.m_21223_() / Math.max(1.0F, target.m_21233_());
        float bonus = Mth.m_14036_(1.0F - hpPct, 0.0F, 0.75F) * 0.25F; // +0..+0.1875
        // Examples: at full health the bonus is 0 and the chance is 0.85; at 80% health the bonus
        // is 0.05 and the chance is 0.90; at 60% or lower the sum reaches 0.95 or more and is
        // capped at 0.95.
        float chance = Mth.m_14036_(BASE_PLUCK_CHANCE + bonus, 0.25F, 0.95F);

        // The cooldown, swing and sound are applied before the roll, so a failed attempt still
        // costs the full cooldown.
        eyePluckCooldown = EYE_PLUCK_COOLDOWN_TICKS;
        this.m_21011_(InteractionHand.MAIN_HAND, true);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.0F, 0.9F);

        if (this.m_217043_().m_188501_() > chance) return;

        // A successful roll picks a side and starts the grapple, which makes inAnyGrapple true and
        // locks this mob until the grapple ends.
        boolean pullRight = chooseRightEyeForVictim(target);

        // Apply NPC-attacker pluck: rank 7 + Danzo med cap
        EyeGrappleSystem.startGrappleNpcAttacker(this, target, pullRight, DANZO_RANK_OVERRIDE, DANZO_MED_OVERRIDE);
    }

    // ===== GeckoLib controllers =====
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // With a 5-tick transition, dashing overrides everything; any motion above a tiny
        // threshold plays run or walk, chosen by the server-set running flag, and anything else
        // plays idle.
        controllers.add(new AnimationController<>(this, "main", 5, state -> {
            if (isDashing()) return state.setAndContinue(DASH_ANIM);

            double speedSqr = this.m_20184_().m_165925_();
            boolean moving = speedSqr > 1.0E-6;

            if (moving) {
                if (isRunning()) return state.setAndContinue(RUN_ANIM);
                return state.setAndContinue(WALK_ANIM);
            }
            return state.setAndContinue(IDLE_ANIM);
        }));

        // Zero transition time, so triggered animations start at once. Loops the dojutsu animation
        // while its flag is set and stops otherwise; reveal_arm plays only when triggered by name.
        AnimationController<DanzoEntity> action = new AnimationController<>(this, "action", 0, state -> {
            if (isDojutsuActive()) return state.setAndContinue(DOJUTSU_ANIM);
            return PlayState.STOP;
        }).triggerableAnim("reveal_arm", REVEAL_ARM_ANIM);

        controllers.add(action);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    private static class DanzoEyePluckMeleeGoal extends MeleeAttackGoal {
        private final DanzoEntity danzo;
        public DanzoEyePluckMeleeGoal(DanzoEntity mob, double speed, boolean followEvenIfNotSeen) {
            super(mob, speed, followEvenIfNotSeen);
            this.danzo = mob;
        }

        @Override
        public boolean m_8036_() {
            if (danzo.inAnyGrapple()) return false;
            return super.m_8036_();
        }

        @Override
        public boolean m_8045_() {
            if (danzo.inAnyGrapple()) return false;
            return super.m_8045_();
        }

        @Override
        protected double m_6639_(LivingEntity enemy) {
            // The parent goal compares this with squared distance, so a player 0.6 wide gives 4.6,
            // about 2.1 blocks of reach.
            return 4.0 + enemy.m_20205_();
        }
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Only server-side main-hand clicks hand out quests; off-hand clicks and the client fall
        // through to the default behaviour.
        if (!this.m_9236_().f_46443_ && hand == InteractionHand.MAIN_HAND) {
            String randomQuest = getRandomQuestId();
            boolean added = QuestUtil.addQuest(player, randomQuest);

            String questName = QuestUtil.getQuestName(randomQuest);
            if (added) {
                player.m_5661_(Component.m_237113_("You have been given a quest: " + questName), true);
            } else {
                player.m_5661_(Component.m_237113_("You cannot take any more quests right now."), true);
            }

            // Returns success whether or not the quest was added, so the click is used up either
            // way.
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    private String getRandomQuestId() {
        // Copies every registered quest id and picks one uniformly; the registry must not be
        // empty, since the random bound would then be 0.
        List<String> all = new ArrayList<>(QuestRegistry.all().stream().map(q -> q.id).toList());
        return all.get(this.m_217043_().m_188503_(all.size()));
    }
}
