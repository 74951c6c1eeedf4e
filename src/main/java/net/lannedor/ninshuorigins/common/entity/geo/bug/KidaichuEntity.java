/*
 * Tamable bug mob that can ride inside a living target as a parasite, weakening, damaging and
 * draining chakra from it for a time set by the target's size and chakra, then crawl out and fight
 * as an ordinary pet. infectTarget sets up host mode: it stores owner, target, tick budget and
 * power in the bug's persistent data, tags both owner and target with this bug's UUID, and mounts
 * the target. The server tick then drives tickHostState from inside to crawl-out to normal, or
 * discards the bug if the host dies. Host state, giant flag, counters and host entity id are
 * synced so the client's animation controller and positioning can follow. cleanupFailedInfection
 * reverses the setup.
 */
package net.lannedor.ninshuorigins.common.entity.geo.bug;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class KidaichuEntity extends TamableAnimal implements GeoEntity {

    /**
     * Item that tempts wild bugs and, on interaction, gives a one-in-three chance to tame.
     */
    private static final Ingredient TAMING_ITEMS = Ingredient.m_43929_(Items.f_42500_);

    /**
     * Holds one of STATE_NORMAL, STATE_INSIDE or STATE_CRAWL_OUT; the isInsideHost, isCrawlingOut
     * and isHostMode checks and the animation controller all read it.
     */
    private static final EntityDataAccessor<Integer> HOST_STATE =
            SynchedEntityData.m_135353_(KidaichuEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> GIANT_MODE =
            SynchedEntityData.m_135353_(KidaichuEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Mirror of the persistent inside-tick count, kept in synced data so the client can see
     * progress without reading server-side persistent data.
     */
    private static final EntityDataAccessor<Integer> CLIENT_INSIDE_TICKS =
            SynchedEntityData.m_135353_(KidaichuEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Countdown set to 10 on each melee swing and lowered by one per tick; while above zero the
     * controller plays an attack animation.
     */
    private static final EntityDataAccessor<Integer> ATTACK_ANIM_TICKS =
            SynchedEntityData.m_135353_(KidaichuEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Runtime entity id of the host, -1 when none; it is a fast lookup that works on the client,
     * with the stored target UUID as the server fallback.
     */
    private static final EntityDataAccessor<Integer> HOST_TARGET_ID =
            SynchedEntityData.m_135353_(KidaichuEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Server-computed walk flag for the client animation; it is forced false whenever the bug is
     * in host mode, sitting or has its host cleared.
     */
    private static final EntityDataAccessor<Boolean> GROUND_WALKING =
            SynchedEntityData.m_135353_(KidaichuEntity.class, EntityDataSerializers.f_135035_);

    private static final int STATE_NORMAL = 0;
    private static final int STATE_INSIDE = 1;
    private static final int STATE_CRAWL_OUT = 2;

    /**
     * Keys in this bug's own persistent data that hold the host session; clearHostData removes
     * every one of them except the owner UUID.
     */
    private static final String OWNER_UUID_TAG = "KidaichuOwnerUUID";
    private static final String TARGET_UUID_TAG = "KidaichuTargetUUID";
    private static final String INSIDE_TICKS_TAG = "KidaichuInsideTicks";
    private static final String MAX_INSIDE_TICKS_TAG = "KidaichuMaxInsideTicks";
    private static final String POWER_TAG = "KidaichuPower";
    private static final String GIANT_MODE_TAG = "KidaichuGiantMode";

    /**
     * Keys written onto the target's persistent data so a second bug can see the target is taken
     * and which bug and owner hold it.
     */
    private static final String TARGET_HOSTED_TAG = "KidaichuHosted";
    private static final String TARGET_HOST_BUG_TAG = "KidaichuHostBug";
    private static final String TARGET_OWNER_TAG = "KidaichuOwner";

    /**
     * Key on the owner's persistent data naming the owner's single active bug.
     */
    private static final String OWNER_ACTIVE_BUG_TAG = "KidaichuActiveBug";

    /**
     * Ticks spent attached during the crawl-out phase before the bug detaches, two seconds at 20
     * ticks per second.
     */
    private static final int CRAWL_OUT_TICKS = 40;
    /**
     * Clamp range for the inside duration from calculateInsideDuration, in ticks.
     */
    private static final int MIN_INSIDE_TICKS = 240;
    private static final int MAX_INSIDE_TICKS = 700;
    /**
     * Both periodic effects fire on the same 40-tick beat, so damage and chakra drain land
     * together.
     */
    private static final int DAMAGE_INTERVAL = 40;
    private static final int CHAKRA_DRAIN_INTERVAL = 40;

    /**
     * Plays the burst once, then loops the idle for as long as the bug stays inside.
     */
    private static final RawAnimation ANIM_INSIDE_SEQUENCE = RawAnimation.begin()
            .then("insideburst", Animation.LoopType.PLAY_ONCE)
            .then("insideidle", Animation.LoopType.LOOP);

    private static final RawAnimation ANIM_CRAWL_OUT =
            RawAnimation.begin().then("crawlout", Animation.LoopType.PLAY_ONCE);

    private static final RawAnimation ANIM_ATTACK =
            RawAnimation.begin().then("attack", Animation.LoopType.PLAY_ONCE);

    private static final RawAnimation ANIM_ATTACK_LUNGE =
            RawAnimation.begin().then("attacklunge", Animation.LoopType.PLAY_ONCE);

    private static final RawAnimation ANIM_WALK =
            RawAnimation.begin().then("walk", Animation.LoopType.LOOP);

    private static final RawAnimation ANIM_IDLE_GROUND =
            RawAnimation.begin().then("idleground", Animation.LoopType.LOOP);

    /**
     * GeckoLib animation state for this entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Server-side counter for the crawl-out phase; it is not synced but is saved and loaded with
     * the entity.
     */
    private int crawlOutTicks = 0;

    public KidaichuEntity(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
        // Gravity is on by default; host mode turns it off and every exit path turns it back on.
        this.m_20242_(false);
    }

    public static AttributeSupplier createAttributes() {
        // Base stats: 24 max health, 0.36 movement speed, 3 attack damage and a 24-block follow
        // range.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 24.0)
                .m_22268_(Attributes.f_22279_, 0.36)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 24.0)
                .m_22265_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Default synced values for a fresh bug: normal state, no host (id -1), no animations
        // running.
        this.f_19804_.m_135372_(HOST_STATE, STATE_NORMAL);
        this.f_19804_.m_135372_(GIANT_MODE, false);
        this.f_19804_.m_135372_(CLIENT_INSIDE_TICKS, 0);
        this.f_19804_.m_135372_(ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135372_(HOST_TARGET_ID, -1);
        this.f_19804_.m_135372_(GROUND_WALKING, false);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win: sitting beats attacking, attacking beats following the owner, and
        // idle wandering comes last.
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.22D, true));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.0D, 5.0F, 2.0F, false));
        this.f_21345_.m_25352_(4, new TemptGoal(this, 1.25D, TAMING_ITEMS, false));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // Targets come first from whoever hurts the owner, then whatever the owner hurts, then
        // whatever hurts the bug.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
    }

    public boolean infectTarget(Player owner, LivingEntity target) {
        return infectTarget(owner, target, false);
    }

    /**
     * Turns this bug into a parasite riding the target and returns false, leaving nothing changed,
     * if owner or target is null, the target is removed or dead, the owner already has a different
     * live bug, or the target already carries one. The target's size and chakra decide the
     * duration and power at this moment, and they stay fixed for the rest of the session.
     */
    public boolean infectTarget(Player owner, LivingEntity target, boolean giantMode) {
        if (owner == null || target == null || target.m_213877_() || !target.m_6084_()) return false;
        if (hasOtherLiveKidaichuForOwner(owner)) return false;
        if (hasOtherLiveKidaichuOnTarget(target)) return false;

        // The infecting player becomes the tame owner, so the owner-based goals and canAttack
        // exclusions apply after the bug crawls out.
        this.m_21828_(owner);
        this.m_21816_(owner.m_20148_());

        // The session data lives in persistent data so tickInsideTarget can read and update it
        // each tick and it survives saving.
        CompoundTag data = this.getPersistentData();
        data.m_128362_(OWNER_UUID_TAG, owner.m_20148_());
        data.m_128362_(TARGET_UUID_TAG, target.m_20148_());
        data.m_128405_(INSIDE_TICKS_TAG, 0);
        data.m_128405_(MAX_INSIDE_TICKS_TAG, calculateInsideDuration(target, giantMode));
        data.m_128405_(POWER_TAG, calculatePower(target, giantMode));
        data.m_128379_(GIANT_MODE_TAG, giantMode);

        // Synced flags are set before mounting so the client sees the inside state as soon as the
        // bug appears on the host.
        this.f_19804_.m_135381_(HOST_STATE, STATE_INSIDE);
        this.f_19804_.m_135381_(GIANT_MODE, giantMode);
        this.f_19804_.m_135381_(CLIENT_INSIDE_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(HOST_TARGET_ID, target.m_19879_());
        this.f_19804_.m_135381_(GROUND_WALKING, false);
        this.crawlOutTicks = 0;

        // The bug stands up, drops any current target, stops pathing and has its AI turned off, so
        // no goal can pull it off the host.
        this.m_21839_(false);
        this.m_21837_(false);
        this.m_6710_(null);
        this.m_21573_().m_26573_();
        this.m_21557_(true);

        // Both tags point at this bug's UUID; the two has-other checks use them to refuse a second
        // bug on the same owner or target.
        markOwnerActive(owner);
        markTargetHosted(owner, target);

        this.m_6842_(false);
        // No physics, no gravity, zero velocity and a reset fall distance stop the rider from
        // being pushed, falling or taking fall damage while attached.
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;
        // Any earlier mount is left first, then the bug rides the target with the force flag and
        // is placed on the torso.
        this.m_8127_();
        this.m_7998_(target, true);
        snapToTorso(target);

        return true;
    }

    /**
     * Reverses infectTarget: it clears the tags on the target and owner only where they name this
     * bug, wipes the host session and restores the normal state, physics, gravity and AI.
     */
    public void cleanupFailedInfection(Player owner, LivingEntity target) {
        if (target != null) clearTargetHostTags(target);
        if (owner != null) clearOwnerActiveTag(owner);

        clearHostData();
        this.f_19804_.m_135381_(HOST_STATE, STATE_NORMAL);
        this.f_19804_.m_135381_(GIANT_MODE, false);
        this.f_19804_.m_135381_(CLIENT_INSIDE_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(HOST_TARGET_ID, -1);
        this.f_19804_.m_135381_(GROUND_WALKING, false);

        this.m_8127_();
        this.f_19794_ = false;
        this.m_20242_(false);
        this.m_6842_(false);
        this.m_21557_(false);
    }

    private void markOwnerActive(Player owner) {
        owner.getPersistentData().m_128362_(OWNER_ACTIVE_BUG_TAG, this.m_20148_());
    }

    private void markTargetHosted(Player owner, LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        data.m_128379_(TARGET_HOSTED_TAG, true);
        data.m_128362_(TARGET_HOST_BUG_TAG, this.m_20148_());
        data.m_128362_(TARGET_OWNER_TAG, owner.m_20148_());
    }

    /**
     * True when the owner's tag names a different bug that is still present and alive. On the
     * server a tag naming a missing or dead bug is removed and treated as free; on a non-server
     * level the bug cannot be looked up, so a present tag counts as taken.
     */
    private boolean hasOtherLiveKidaichuForOwner(Player owner) {
        CompoundTag data = owner.getPersistentData();
        if (!data.m_128403_(OWNER_ACTIVE_BUG_TAG)) return false;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity existing = serverLevel.m_8791_(data.m_128342_(OWNER_ACTIVE_BUG_TAG));
            if (existing instanceof KidaichuEntity bug && !bug.m_213877_() && bug.m_6084_()) {
                // The recorded bug is this one, which counts as no other bug, so re-infecting with
                // the same bug is not blocked.
                return !existing.m_20148_().equals(this.m_20148_());
            }

            // Stale reference: the recorded bug is gone
            data.m_128473_(OWNER_ACTIVE_BUG_TAG);
            return false;
        }

        return true;
    }

    /**
     * Same check as for the owner, but against the target's hosted tags; a hosted flag without a
     * bug UUID is an inconsistent record, so the tags are cleared and the target is treated as
     * free.
     */
    private boolean hasOtherLiveKidaichuOnTarget(LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        if (!data.m_128471_(TARGET_HOSTED_TAG)) return false;
        if (!data.m_128403_(TARGET_HOST_BUG_TAG)) {
            clearTargetHostTags(target);
            return false;
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity existing = serverLevel.m_8791_(data.m_128342_(TARGET_HOST_BUG_TAG));
            if (existing instanceof KidaichuEntity bug && !bug.m_213877_() && bug.m_6084_()) {
                return !existing.m_20148_().equals(this.m_20148_());
            }

            clearTargetHostTags(target);
            return false;
        }

        return true;
    }

    /**
     * Ticks the bug stays inside: 240 plus 22 per block of width plus height, plus 160 in giant
     * mode, plus MaxChakra/20 capped at 240, all clamped to 240..700. Example: a 0.6 by 1.8 player
     * with MaxChakra 2000 gives 240 + 52 + 100 = 392 ticks, or 552 in giant mode.
     */
    private int calculateInsideDuration(LivingEntity target, boolean giantMode) {
        double sizeScore = target.m_20205_() + target.m_20206_();
        int ticks = MIN_INSIDE_TICKS + (int) (sizeScore * 22.0);

        if (giantMode) ticks += 160;

        // Chakra comes from the player capability for players and from a persistent-data integer
        // for ninja entities; any other target gets no chakra bonus.
        if (target instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars != null) {
                int maxChakra = getInt(vars, "MaxChakra");
                ticks += Math.min(240, maxChakra / 20);
            }
        } else if (target instanceof NinjaEntity) {
            CompoundTag data = target.getPersistentData();
            if (data.m_128441_("MaxChakra")) ticks += Math.min(240, data.m_128451_("MaxChakra") / 20);
        }

        return Math.max(MIN_INSIDE_TICKS, Math.min(MAX_INSIDE_TICKS, ticks));
    }

    /**
     * Power is 1 plus floor(0.45 × (width + height)), plus 2 in giant mode, plus MaxChakra/500
     * capped at 5, clamped to 1..9. Example: the same 0.6 by 1.8 player with MaxChakra 2000 gives
     * 1 + 1 + 4 = 6, or 8 in giant mode.
     */
    private int calculatePower(LivingEntity target, boolean giantMode) {
        double sizeScore = target.m_20205_() + target.m_20206_();
        int power = 1 + (int) Math.floor(sizeScore * 0.45);

        if (giantMode) power += 2;

        if (target instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars != null) {
                int maxChakra = getInt(vars, "MaxChakra");
                power += Math.min(5, maxChakra / 500);
            }
        } else if (target instanceof NinjaEntity) {
            CompoundTag data = target.getPersistentData();
            if (data.m_128441_("MaxChakra")) power += Math.min(5, data.m_128451_("MaxChakra") / 500);
        }

        return Math.max(1, Math.min(9, power));
    }

    /**
     * Reads a capability value as an integer and falls back to 0 when it is missing or not an
     * Integer, so chakra-based bonuses drop out rather than fail.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer i ? i : 0;
    }

    /**
     * Finds the host in order of cost: first the current vehicle, then the synced entity id, then,
     * on the server only, the stored target UUID. When the first or last lookup succeeds, the
     * synced id is refreshed for the client.
     */
    @Nullable
    private LivingEntity getHostTarget() {
        Entity vehicle = this.m_20202_();
        if (vehicle instanceof LivingEntity living && !living.m_213877_()) {
            this.f_19804_.m_135381_(HOST_TARGET_ID, living.m_19879_());
            return living;
        }

        int syncedTargetId = this.f_19804_.m_135370_(HOST_TARGET_ID);
        if (syncedTargetId >= 0) {
            Entity entity = this.m_9236_().m_6815_(syncedTargetId);
            if (entity instanceof LivingEntity living && !living.m_213877_()) return living;
        }

        if (!getPersistentData().m_128403_(TARGET_UUID_TAG)) return null;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity entity = serverLevel.m_8791_(getPersistentData().m_128342_(TARGET_UUID_TAG));
            if (entity instanceof LivingEntity living && !living.m_213877_()) {
                this.f_19804_.m_135381_(HOST_TARGET_ID, living.m_19879_());
                return living;
            }
        }

        return null;
    }

    /**
     * Owner is resolved only on the server, from the UUID stored at infection; the result is null
     * if that player is not in this level.
     */
    @Nullable
    private Player getSummonerOwner() {
        if (!getPersistentData().m_128403_(OWNER_UUID_TAG)) return null;

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_46003_(getPersistentData().m_128342_(OWNER_UUID_TAG));
        }

        return null;
    }

    public boolean isInsideHost() {
        return this.f_19804_.m_135370_(HOST_STATE) == STATE_INSIDE;
    }

    public boolean isCrawlingOut() {
        return this.f_19804_.m_135370_(HOST_STATE) == STATE_CRAWL_OUT;
    }

    /**
     * True for both inside and crawl-out, the two states in which the bug is attached to a host.
     */
    public boolean isHostMode() {
        int state = this.f_19804_.m_135370_(HOST_STATE);
        return state == STATE_INSIDE || state == STATE_CRAWL_OUT;
    }

    public boolean isGiantParasite() {
        return this.f_19804_.m_135370_(GIANT_MODE);
    }

    /**
     * Runs on both sides: it keeps the attack countdown moving, holds a hosted bug frozen on the
     * torso, or restores AI and updates the walk flag. Only then, on the server, does it advance
     * the host state machine.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        int attackTicks = this.f_19804_.m_135370_(ATTACK_ANIM_TICKS);
        if (attackTicks > 0) {
            this.f_19804_.m_135381_(ATTACK_ANIM_TICKS, attackTicks - 1);
        }

        if (isHostMode()) {
            // AI is forced off again each tick while hosted, so nothing that turns it back on can
            // last past one tick.
            this.m_21557_(true);
            this.freezeHostMode();

            if (!this.m_9236_().f_46443_) {
                this.f_19804_.m_135381_(GROUND_WALKING, false);
            }

            // The client also calls this, using the synced host id, so the rider stays placed on
            // the torso between server updates.
            LivingEntity target = getHostTarget();
            if (target != null) stickToTorso(target);
            this.m_6842_(false);
        } else {
            // AI is re-enabled every tick outside host mode, which also recovers a bug loaded with
            // AI off.
            this.m_21557_(false);
            this.m_6842_(false);

            if (!this.m_9236_().f_46443_) {
                this.f_19804_.m_135381_(GROUND_WALKING, shouldUseWalkAnimationServer());
            }
        }

        if (this.m_9236_().f_46443_) return;

        if (isHostMode()) tickHostState();
    }

    /**
     * Applied every hosted tick and on crawl-out: it turns off physics and gravity, stops pathing,
     * zeroes velocity and fall distance, and clears the impulse flag so no motion is sent.
     */
    private void freezeHostMode() {
        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;
        this.f_19812_ = false;
    }

    /**
     * Inside, a missing, removed or dead host ends the bug; otherwise one inside tick runs.
     * Crawling out, the bug stays attached while the host exists and detaches after 40 ticks or as
     * soon as the host is gone.
     */
    private void tickHostState() {
        LivingEntity target = getHostTarget();

        if (isInsideHost()) {
            if (target == null || target.m_213877_() || !target.m_6084_()) {
                dieInsideHost(target);
                return;
            }

            tickInsideTarget(target);
            return;
        }

        if (isCrawlingOut()) {
            if (target != null && !target.m_213877_()) stickToTorso(target);

            crawlOutTicks++;
            if (crawlOutTicks >= CRAWL_OUT_TICKS || target == null || target.m_213877_()) {
                finishCrawlOut(target);
            }
        }
    }

    /**
     * Keeps the bug mounted and facing the host's body yaw. If the target's tags name a different
     * bug, this bug discards itself, which keeps one bug per host even after duplicate mounts.
     */
    private void stickToTorso(LivingEntity target) {
        if (target == null) return;

        // Another bug already claims this host: remove this one
        CompoundTag targetData = target.getPersistentData();
        if (targetData.m_128403_(TARGET_HOST_BUG_TAG) && !targetData.m_128342_(TARGET_HOST_BUG_TAG).equals(this.m_20148_())) {
            this.m_146870_();
            return;
        }

        this.f_19794_ = true;
        this.m_20242_(true);
        this.m_20256_(Vec3.f_82478_);
        this.f_19789_ = 0.0F;
        this.f_19812_ = false;

        // The bug remounts only when it has fallen off this host, so a normal tick does not
        // dismount and remount.
        if (this.m_20202_() != target) {
            this.m_8127_();
            this.m_7998_(target, true);
        }

        if (this.m_20202_() == target) {
            alignToHostWhileRiding(target, false);
            return;
        }

        // Fallback when mounting fails: the bug is teleported to the torso point with the host's
        // yaw instead.
        float yaw = target.f_20883_;
        Vec3 pos = getTorsoAttachPosition(target, yaw);

        this.m_7678_(pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, 0.0F);
        this.m_146922_(yaw);
        this.m_146926_(0.0F);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
    }

    /**
     * Matches rotation to the host's body yaw each tick, setting the previous-rotation fields too
     * so rendering does not interpolate a spin. Position is overridden only when there is a
     * forward offset (the normal, non-giant bug) or when asked to snap; otherwise the vehicle's
     * riding offset places it.
     */
    private void alignToHostWhileRiding(LivingEntity target, boolean snapOldPos) {
        if (target == null) return;

        float yaw = target.f_20883_;
        double forwardOffset = getInsideForwardOffset();

        if (Math.abs(forwardOffset) > 0.0001 || snapOldPos) {
            Vec3 pos = getTorsoAttachPosition(target, yaw);
            this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

            // Setting the previous position as well removes the interpolation streak from the old
            // spot to the new one.
            if (snapOldPos) {
                this.f_19854_ = pos.f_82479_;
                this.f_19855_ = pos.f_82480_;
                this.f_19856_ = pos.f_82481_;
            }
        }

        this.f_19859_ = yaw;
        this.f_19860_ = 0.0F;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.m_146922_(yaw);
        this.m_146926_(0.0F);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
    }

    // Host position pushed along its body facing and raised by a fraction of its height
    private Vec3 getTorsoAttachPosition(LivingEntity target, float yaw) {
        // Forward is (-sin yaw, 0, cos yaw), which points along the host's facing. Example: yaw 90
        // gives (-1, 0, 0), so a normal bug sits 0.1 blocks toward negative x at the host's feet
        // height, while a giant bug stays centred and is lowered by 10% of the host's height.
        double yawRad = Math.toRadians(yaw);
        Vec3 forward = new Vec3(-Math.sin(yawRad), 0.0D, Math.cos(yawRad));

        double heightFactor = getInsideHeightFactor();
        double forwardOffset = getInsideForwardOffset();

        return new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_())
                .m_82549_(forward.m_82490_(forwardOffset))
                .m_82520_(0.0D, target.m_20206_() * heightFactor, 0.0D);
    }

    private double getInsideHeightFactor() {
        return isGiantParasite() ? -0.10D : 0.0D;
    }

    private double getInsideForwardOffset() {
        return isGiantParasite() ? 0.0D : 0.1D;
    }

    /**
     * While riding a host, the riding offset becomes the host height times the height factor minus
     * the host's passenger offset; that cancels the usual seat height. Example: a 1.8-tall host in
     * giant mode gives -0.18 minus that offset; in normal mode the factor is 0, giving just the
     * negative passenger offset.
     */
    @Override
    public double m_6049_() {
        Entity vehicle = this.m_20202_();
        if (isHostMode() && vehicle instanceof LivingEntity target) {
            return target.m_20206_() * getInsideHeightFactor() - target.m_6048_();
        }

        return super.m_6049_();
    }

    /**
     * One-time placement at infection: it mounts and sets current and previous position and
     * rotation together, so the bug appears on the torso with no interpolation from where it
     * stood.
     */
    private void snapToTorso(LivingEntity target) {
        if (target == null) return;

        if (this.m_20202_() != target) {
            this.m_8127_();
            this.m_7998_(target, true);
        }

        float yaw = target.f_20883_;
        Vec3 pos = getTorsoAttachPosition(target, yaw);

        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        this.f_19854_ = pos.f_82479_;
        this.f_19855_ = pos.f_82480_;
        this.f_19856_ = pos.f_82481_;

        this.f_19859_ = yaw;
        this.f_19860_ = 0.0F;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.m_146922_(yaw);
        this.m_146926_(0.0F);
        this.m_5616_(yaw);
        this.m_5618_(yaw);
    }

    /**
     * One inside tick. If squad rules no longer let the owner hurt the host, or the budget is
     * spent, the bug starts crawling out instead. Otherwise the count rises and short slowness and
     * weakness are reapplied, with damage and chakra drain every 40 ticks. Example with power 6
     * and a 392-tick budget: slowness level 4, weakness level 3, and 7.5 damage at ticks 40
     * through 360, nine hits in all.
     */
    private void tickInsideTarget(LivingEntity target) {
        Player owner = getSummonerOwner();
        if (owner != null && !SquadCombatRules.canDamage(owner, target)) {
            beginCrawlOut(target);
            return;
        }

        CompoundTag data = getPersistentData();

        int ticks = data.m_128451_(INSIDE_TICKS_TAG);
        int maxTicks = data.m_128451_(MAX_INSIDE_TICKS_TAG);
        int power = Math.max(1, data.m_128451_(POWER_TAG));

        if (ticks >= maxTicks) {
            beginCrawlOut(target);
            return;
        }

        int nextTicks = ticks + 1;
        data.m_128405_(INSIDE_TICKS_TAG, nextTicks);
        this.f_19804_.m_135381_(CLIENT_INSIDE_TICKS, nextTicks);

        // Eight-tick effects are renewed each tick, so they wear off within eight ticks of the bug
        // leaving.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 8, Math.min(4, power), false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 8, Math.min(3, power / 2), false, false));

        if (ticks > 0 && ticks % DAMAGE_INTERVAL == 0) {
            // Reset hurt timers so the periodic damage is not swallowed by invulnerability frames
            target.f_20916_ = 0;
            target.f_19802_ = 0;

            float damage = 1.5F + power;
            if (owner != null) {
                // With an online owner, damage is credited to that player as a player attack;
                // without one, a source with no attacking player is used.
                target.m_6469_(this.m_9236_().m_269111_().m_269075_(owner), damage);
            } else {
                target.m_6469_(this.m_9236_().m_269111_().m_269425_(), damage);
            }
        }

        if (ticks > 0 && ticks % CHAKRA_DRAIN_INTERVAL == 0) {
            drainTargetChakra(target, power);
        }
    }

    /**
     * Drain is 6 + 3 × power, floored at zero. Example: power 6 takes 24 chakra. Players with no
     * capability or no chakra are skipped. Ninja entities without a stored chakra value take 0.75
     * + 0.25 × power damage instead, and other entity types are unaffected.
     */
    private void drainTargetChakra(LivingEntity target, int power) {
        int drain = 6 + power * 3;

        if (target instanceof Player player) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            int chakra = getInt(vars, "Chakra");
            if (chakra <= 0) return;

            // The change is pushed to the player's client right after the write.
            vars.setData("Chakra", Integer.class.getName(), Math.max(0, chakra - drain));
            vars.sync(player);
        } else if (target instanceof NinjaEntity) {
            CompoundTag data = target.getPersistentData();
            if (data.m_128441_("Chakra")) {
                int chakra = data.m_128451_("Chakra");
                data.m_128405_("Chakra", Math.max(0, chakra - drain));
            } else {
                target.m_6469_(target.m_9236_().m_269111_().m_269425_(), 0.75F + power * 0.25F);
            }
        }
    }

    /**
     * Switches to crawl-out, resets the inside count and crawl timer, and stays frozen and
     * attached; the host session data is kept until finishCrawlOut.
     */
    private void beginCrawlOut(LivingEntity target) {
        this.f_19804_.m_135381_(HOST_STATE, STATE_CRAWL_OUT);
        this.f_19804_.m_135381_(CLIENT_INSIDE_TICKS, 0);
        this.f_19804_.m_135381_(GROUND_WALKING, false);
        this.getPersistentData().m_128405_(INSIDE_TICKS_TAG, 0);
        crawlOutTicks = 0;
        this.m_6842_(false);
        freezeHostMode();
        stickToTorso(target);
    }

    /**
     * The host is gone or dead: the bug clears its tags on the target and owner, dismounts, wipes
     * the session and discards itself rather than emerging.
     */
    private void dieInsideHost(@Nullable LivingEntity target) {
        if (target != null) clearTargetHostTags(target);

        clearOwnerActiveTag();

        this.m_8127_();
        clearHostData();

        this.m_146870_();
    }

    /**
     * Ends the session and returns the bug to a normal, free-moving, AI-driven mob, dismounting
     * before the tags and synced state are cleared.
     */
    private void finishCrawlOut(@Nullable LivingEntity target) {
        this.m_8127_();

        if (target != null) clearTargetHostTags(target);

        clearHostData();
        this.f_19804_.m_135381_(HOST_STATE, STATE_NORMAL);
        this.f_19804_.m_135381_(GIANT_MODE, false);
        this.f_19804_.m_135381_(CLIENT_INSIDE_TICKS, 0);
        this.f_19804_.m_135381_(ATTACK_ANIM_TICKS, 0);
        this.f_19804_.m_135381_(HOST_TARGET_ID, -1);
        this.f_19804_.m_135381_(GROUND_WALKING, false);

        this.f_19794_ = false;
        this.m_20242_(false);
        this.m_6842_(false);
        this.m_21557_(false);

        // Emerge behind the host with a small backward hop
        Vec3 look = target != null ? target.m_20154_().m_82541_() : this.m_20154_().m_82541_();
        if (look.m_82556_() < 0.001) look = new Vec3(0.0D, 0.0D, 1.0D);

        Vec3 base = target != null ? target.m_20182_() : this.m_20182_();
        // Places the bug 0.85 blocks behind along the look and 0.12 up, then gives it 0.12
        // backward and 0.16 upward velocity for the hop.
        Vec3 out = base.m_82549_(look.m_82490_(-0.85D)).m_82520_(0.0D, 0.12D, 0.0D);

        float yaw = target != null ? target.m_146908_() : this.m_146908_();
        this.m_7678_(out.f_82479_, out.f_82480_, out.f_82481_, yaw, 0.0F);
        this.m_20256_(look.m_82490_(-0.12D).m_82520_(0.0D, 0.16D, 0.0D));
        this.f_19789_ = 0.0F;

        // It first attacks whatever the owner last hurt, if alive and attackable; otherwise it
        // turns on the former host, and failing both it clears its target.
        Player owner = getSummonerOwner();
        if (owner != null
                && owner.m_21214_() != null
                && owner.m_21214_().m_6084_()
                && this.m_6779_(owner.m_21214_())) {
            this.m_6710_(owner.m_21214_());
        } else if (target != null && target.m_6084_() && this.m_6779_(target)) {
            this.m_6710_(target);
        } else {
            this.m_6710_(null);
        }
    }

    /**
     * Removes every session key except the owner UUID and resets the synced host id and walk flag;
     * the state flags are left to the caller.
     */
    private void clearHostData() {
        getPersistentData().m_128473_(TARGET_UUID_TAG);
        getPersistentData().m_128473_(INSIDE_TICKS_TAG);
        getPersistentData().m_128473_(MAX_INSIDE_TICKS_TAG);
        getPersistentData().m_128473_(POWER_TAG);
        getPersistentData().m_128473_(GIANT_MODE_TAG);

        this.f_19804_.m_135381_(HOST_TARGET_ID, -1);
        this.f_19804_.m_135381_(GROUND_WALKING, false);
    }

    private void clearOwnerActiveTag() {
        Player owner = getSummonerOwner();
        if (owner != null) clearOwnerActiveTag(owner);
    }

    /**
     * Removes the owner's active-bug tag only when it names this bug, so a newer bug's claim is
     * kept.
     */
    private void clearOwnerActiveTag(Player owner) {
        CompoundTag data = owner.getPersistentData();
        if (data.m_128403_(OWNER_ACTIVE_BUG_TAG) && data.m_128342_(OWNER_ACTIVE_BUG_TAG).equals(this.m_20148_())) {
            data.m_128473_(OWNER_ACTIVE_BUG_TAG);
        }
    }

    private void clearTargetHostTags(LivingEntity target) {
        CompoundTag data = target.getPersistentData();

        // Leave tags owned by a different bug untouched
        if (data.m_128403_(TARGET_HOST_BUG_TAG) && !data.m_128342_(TARGET_HOST_BUG_TAG).equals(this.m_20148_())) {
            return;
        }

        // Removes this bug's three tags and a second set of parasite keys from the target's data.
        data.m_128473_(TARGET_HOSTED_TAG);
        data.m_128473_(TARGET_HOST_BUG_TAG);
        data.m_128473_(TARGET_OWNER_TAG);

        data.m_128473_("ParasiticGiantInsectActive");
        data.m_128473_("ParasiticGiantInsectTicks");
        data.m_128473_("ParasiticGiantInsectMaxTicks");
        data.m_128473_("ParasiticGiantInsectPower");
        data.m_128473_("ParasiticGiantInsectRideTicks");
        data.m_128473_("ParasiticGiantInsectOwner");
        data.m_128473_("ParasiticGiantInsectBug");
    }

    @Override
    public boolean m_7327_(Entity entity) {
        boolean hit = super.m_7327_(entity);

        this.f_19804_.m_135381_(ATTACK_ANIM_TICKS, 10);

        if (hit && entity instanceof LivingEntity target) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 35, 1, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 35, 0, false, true));
            drainTargetChakra(target, isGiantParasite() ? 2 : 1);
        }

        return hit;
    }

    /**
     * A hosted bug never picks targets. Otherwise it refuses its owner, other bugs of this type
     * and anyone squad rules protect, then defers to the normal checks.
     */
    @Override
    public boolean m_6779_(LivingEntity target) {
        if (isHostMode()) return false;

        LivingEntity owner = this.m_269323_();
        if (owner != null && target == owner) return false;

        return !(target instanceof KidaichuEntity)
                && SquadCombatRules.canDamage(this, target)
                && super.m_6779_(target);
    }

    /**
     * While hosted, the bug cannot be pushed, collided with or picked, so it does not block or
     * intercept hits aimed at the host.
     */
    @Override
    public boolean m_6094_() {
        return !isHostMode() && super.m_6094_();
    }

    @Override
    public boolean m_5829_() {
        return !isHostMode() && super.m_5829_();
    }

    @Override
    public boolean m_6087_() {
        return !isHostMode() && super.m_6087_();
    }

    /**
     * On any removal it releases the target's and owner's tags that still name this bug, so
     * neither stays marked as occupied.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        LivingEntity target = getHostTarget();
        if (target != null) clearTargetHostTags(target);
        clearOwnerActiveTag();

        super.m_142687_(reason);
    }

    /**
     * Server-side walk test: the bug must be out of host mode, not sitting and on the ground. Then
     * any of these counts as walking: horizontal speed squared above 0.00003, an unfinished path,
     * a live target more than about 1.26 blocks away (1.6 squared), or an owner more than 2.5
     * blocks away (6.25 squared).
     */
    private boolean shouldUseWalkAnimationServer() {
        if (isHostMode()) return false;
        if (this.m_21827_() || this.m_21825_()) return false;
        if (!this.m_20096_()) return false;

        Vec3 delta = this.m_20184_();
        double motionSpeed = delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_;

        boolean navigationMoving = !this.m_21573_().m_26571_();

        LivingEntity target = this.m_5448_();
        boolean chasingTarget = target != null && target.m_6084_() && this.m_20280_(target) > 1.6D;

        LivingEntity owner = this.m_269323_();
        boolean followingOwner = owner != null && !this.m_21827_() && this.m_20280_(owner) > 6.25D;

        return motionSpeed > 0.000030D || navigationMoving || chasingTarget || followingOwner;
    }

    /**
     * Client-side check used by the animation: the synced flag wins, and otherwise it looks for
     * horizontal speed above 0.02 per tick, or for a change in position since the last tick above
     * 0.002 blocks, while grounded.
     */
    private boolean isActuallyGroundWalking() {
        if (isHostMode()) return false;
        if (this.m_21827_() || this.m_21825_()) return false;

        if (this.f_19804_.m_135370_(GROUND_WALKING)) return true;

        if (!this.m_20096_()) return false;

        Vec3 delta = this.m_20184_();
        double motionSpeed = delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_;

        double posDx = this.m_20185_() - this.f_19854_;
        double posDz = this.m_20189_() - this.f_19856_;
        double visualSpeed = posDx * posDx + posDz * posDz;

        return motionSpeed > 0.0004D || visualSpeed > 0.000004D;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // Priority runs inside, crawl-out, attack, walk, then idle. The attack becomes a lunge
        // when the target is more than about 1.41 blocks away (2.0 squared).
        data.add(new AnimationController<>(this, "kidaichu_controller", 0, state -> {
            if (isInsideHost()) return state.setAndContinue(ANIM_INSIDE_SEQUENCE);
            if (isCrawlingOut()) return state.setAndContinue(ANIM_CRAWL_OUT);

            if (this.f_19804_.m_135370_(ATTACK_ANIM_TICKS) > 0) {
                LivingEntity target = this.m_5448_();
                if (target != null && this.m_20280_(target) > 2.0D) {
                    return state.setAndContinue(ANIM_ATTACK_LUNGE);
                }

                return state.setAndContinue(ANIM_ATTACK);
            }

            if (isActuallyGroundWalking()) {
                return state.setAndContinue(ANIM_WALK);
            }

            return state.setAndContinue(ANIM_IDLE_GROUND);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Server side only: a hosted bug accepts the click and ignores it. The owner clicking with an
     * empty hand toggles sitting and stops movement. An untamed bug fed the taming item uses one
     * up unless the player is in creative and is tamed on a one-in-three roll, broadcasting event
     * 7 on success or 6 on failure.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        if (!this.m_9236_().f_46443_) {
            if (isHostMode()) return InteractionResult.SUCCESS;

            if (this.m_21824_()) {
                if (this.m_21830_(player) && !itemstack.m_41614_()) {
                    this.m_21839_(!this.m_21827_());
                    this.m_21837_(this.m_21827_());
                    this.m_21573_().m_26573_();
                    this.f_19804_.m_135381_(GROUND_WALKING, false);
                    return InteractionResult.SUCCESS;
                }
            } else if (TAMING_ITEMS.test(itemstack)) {
                if (!player.m_150110_().f_35937_) itemstack.m_41774_(1);

                if (this.f_19796_.m_188503_(3) == 0) {
                    this.m_21828_(player);
                    this.m_9236_().m_7605_(this, (byte) 7);
                } else {
                    this.m_9236_().m_7605_(this, (byte) 6);
                }

                return InteractionResult.SUCCESS;
            }
        }

        return super.m_6071_(player, hand);
    }

    /**
     * Breeding offspring is always null, so this bug produces none.
     */
    @Nullable
    @Override
    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    /**
     * Saves the synced state and crawl timer; the host entity id is not saved because entity ids
     * change between sessions.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("CrawlOutTicks", this.crawlOutTicks);
        tag.m_128405_("HostState", this.f_19804_.m_135370_(HOST_STATE));
        tag.m_128379_("GiantModeSynced", this.f_19804_.m_135370_(GIANT_MODE));
        tag.m_128405_("ClientInsideTicks", this.f_19804_.m_135370_(CLIENT_INSIDE_TICKS));
        tag.m_128405_("AttackAnimTicks", this.f_19804_.m_135370_(ATTACK_ANIM_TICKS));
    }

    /**
     * Restores the saved state, then resets the host id to -1 so getHostTarget finds the host
     * again by its stored UUID. A bug loaded in host mode gets physics, gravity and AI turned off
     * right away, matching the live hosted state before its first tick.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.crawlOutTicks = tag.m_128451_("CrawlOutTicks");
        this.f_19804_.m_135381_(HOST_STATE, tag.m_128451_("HostState"));
        this.f_19804_.m_135381_(GIANT_MODE, tag.m_128471_("GiantModeSynced"));
        this.f_19804_.m_135381_(CLIENT_INSIDE_TICKS, tag.m_128451_("ClientInsideTicks"));
        this.f_19804_.m_135381_(ATTACK_ANIM_TICKS, tag.m_128451_("AttackAnimTicks"));
        this.f_19804_.m_135381_(HOST_TARGET_ID, -1);
        this.f_19804_.m_135381_(GROUND_WALKING, false);

        if (isHostMode()) {
            this.f_19794_ = true;
            this.m_20242_(true);
            this.m_21557_(true);
            this.m_6842_(false);
        } else {
            this.f_19794_ = false;
            this.m_20242_(false);
            this.m_21557_(false);
            this.m_6842_(false);
        }
    }
}
