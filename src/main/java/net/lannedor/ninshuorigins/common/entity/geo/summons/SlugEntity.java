/*
 * Defines a tameable summon that comes in three sizes. The size lives in synced entity data and is
 * saved to NBT, and it sets the hitbox scale, whom the slug heals, attack reach, damage and how
 * the slug is mounted. Attacks run as a small state machine: startSummonAttack records the target,
 * cooldown and synced state, and the tick override then calls tickSummonAttack, which fires one
 * strike per move at a damage tick and clears the state at a total tick. A ridden giant is steered
 * from its rider's inputs, and its frog jump arms the airborne tracking that tickLandingSlam turns
 * into an area hit on touchdown. The GeckoLib predicate reads the synced attack state, so clients
 * play the matching animation.
 */
package net.lannedor.ninshuorigins.common.entity.geo.summons;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.Pose;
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
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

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
 * GeoEntity connects the slug to GeckoLib's controller and cache, and PlayerRideableJumping sends
 * the rider's jump input to tryFrogJump.
 */
public class SlugEntity extends SummonableEntity implements GeoEntity, PlayerRideableJumping {
    /**
     * One cache per entity instance, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Holds one of the ATTACK_* codes below. The server writes it in startSummonAttack and
     * stopSummonAttack, and predicate reads it on the client to choose the attack animation.
     */
    private static final EntityDataAccessor<Integer> ATTACK_STATE = SynchedEntityData.m_135353_(SlugEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Stores the SlugSize id rather than the enum. getSlugSize maps it back through byId.
     */
    private static final EntityDataAccessor<Integer> SLUG_SIZE = SynchedEntityData.m_135353_(SlugEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The idle code. isAttackingWithSummonMove compares against it, and tickSummonAttack does
     * nothing while the state holds it.
     */
    private static final int ATTACK_NONE = 0;

    private static final int ATTACK_CHOP = 1;
    private static final int ATTACK_SLAM = 2;
    private static final int ATTACK_SPIT = 3;

    /**
     * The id is the value kept in SLUG_SIZE and NBT. renderScale scales the dimensions in m_6972_.
     * healAmount and healInterval drive tickSlugHealing, and SMALL's zero interval is also skipped
     * there.
     */
    public enum SlugSize {
        SMALL(0, 0.65F, 0.0F, 0),
        LARGE(1, 1.5F, 1.0F, 40), // 0.5 hearts every 40 ticks.
        GIANT(2, 3.0F, 3.0F, 20); // 1.5 hearts every 20 ticks.

        private final int id;
        private final float renderScale;
        private final float healAmount; // Health points. 2 HP = 1 heart.
        private final int healInterval; // Ticks between heals.

        SlugSize(int id, float renderScale, float healAmount, int healInterval) {
            this.id = id;
            this.renderScale = renderScale;
            this.healAmount = healAmount;
            this.healInterval = healInterval;
        }

        public int getId() {
            return id;
        }

        public float getRenderScale() {
            return renderScale;
        }

        public float getHealAmount() {
            return healAmount;
        }

        public int getHealInterval() {
            return healInterval;
        }

        /**
         * Linear scan over the three constants. An unknown id, such as 5 read from a damaged tag,
         * falls back to SMALL instead of throwing.
         */
        public static SlugSize byId(int id) {
            for (SlugSize size : values()) {
                if (size.id == id) return size;
            }

            return SMALL;
        }
    }

    /**
     * GeckoLib looks these names up in the model's animation data. Death holds on its last frame,
     * and the three attack clips play once to match the fixed move timings below.
     */
    private static final RawAnimation ANIM_IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    private static final RawAnimation ANIM_WALK = RawAnimation.begin().then("walk", Animation.LoopType.LOOP);
    private static final RawAnimation ANIM_DEATH = RawAnimation.begin().then("death", Animation.LoopType.HOLD_ON_LAST_FRAME);
    private static final RawAnimation ANIM_CHOP = RawAnimation.begin().then("karate_chop", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation ANIM_SLAM = RawAnimation.begin().then("slam", Animation.LoopType.PLAY_ONCE);
    private static final RawAnimation ANIM_SPIT = RawAnimation.begin().then("spit", Animation.LoopType.PLAY_ONCE);

    /**
     * Tick counts within a move, measured by attackTimer. A chop strikes on the 9th tick after it
     * starts and ends on the 22nd. Every damage tick is lower than its total, so the strike always
     * lands before the move clears.
     */
    private static final int CHOP_DAMAGE_TICK = 9;
    private static final int CHOP_TOTAL_TICKS = 22;

    private static final int SLAM_DAMAGE_TICK = 13;
    private static final int SLAM_TOTAL_TICKS = 26;

    private static final int SPIT_DAMAGE_TICK = 14;
    private static final int SPIT_TOTAL_TICKS = 34;

    /**
     * Set when a move starts and counted down once per tick. A slam's 34 against its 26-tick
     * length leaves 8 idle ticks after it ends, and a spit leaves 14. The chop's cooldown ends on
     * the same tick as the chop itself.
     */
    private static final int CHOP_COOLDOWN = 22;
    private static final int SLAM_COOLDOWN = 34;
    private static final int SPIT_COOLDOWN = 48;

    /**
     * Added to the f_22281_ attribute, then scaled by getAttackDamageMultiplier. With the 4.0 from
     * setAttributes, a chop deals (4 + 12) × 1.0 = 16 on a LARGE slug, 28 on a GIANT and 10.4 on a
     * SMALL.
     */
    private static final float CHOP_DAMAGE = 12.0F;
    private static final float SLAM_DAMAGE = 22.0F;
    private static final float SPIT_DAMAGE = 14.0F;

    /**
     * Horizontal half-widths of the hit boxes before getAttackSizeMultiplier. For example, a GIANT
     * slam reaches 4.5 × 1.6 = 7.2 blocks each way.
     */
    private static final double CHOP_RADIUS = 2.75;
    private static final double SLAM_RADIUS = 4.5;

    /**
     * Bounds that tryFrogJump blends between by charge. The cooldown is in ticks and is checked by
     * m_7132_.
     */
    private static final double FROG_JUMP_MIN_FORWARD = 1.35;
    private static final double FROG_JUMP_MAX_FORWARD = 4.35;
    private static final double FROG_JUMP_MIN_UP = 0.55;
    private static final double FROG_JUMP_MAX_UP = 1.15;
    private static final int FROG_JUMP_COOLDOWN = 16;

    /**
     * attackTimer counts ticks since the current move began. attackCooldown blocks new moves until
     * it reaches zero. attackDamageDone keeps each move to a single strike.
     */
    private int attackTimer;
    private int attackCooldown;
    private boolean attackDamageDone;

    private int frogJumpCooldown;
    /**
     * Starts far below any value f_19797_ can take, so the first jump never matches it by
     * accident.
     */
    private int lastJumpPacketTick = -9999;

    /**
     * Airborne bookkeeping filled in while off the ground, or by tryFrogJump, and consumed and
     * reset by tickLandingSlam on touchdown.
     */
    private boolean airborneForSlam;
    private double maxAirY;
    private Vec3 lastAirMotion = Vec3.f_82478_;

    /**
     * When null or dead, moves aim along the slug's own look direction instead (see
     * getAttackCenter and performSpitAttack).
     */
    @Nullable
    private LivingEntity attackTarget;

    public SlugEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Starts from the TamableAnimal defaults and overrides six attributes. f_22281_ at 4.0 is the
     * base that every move's damage constant adds to, and f_22279_ at 0.4 is the speed m_7023_
     * uses while ridden.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 200.0)
                .m_22268_(Attributes.f_22278_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.4)
                .m_22268_(Attributes.f_22283_, 1.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 40.0)
                .m_22265_();
    }

    /**
     * super runs first so the parent's data entries exist. Then a new slug starts with no attack
     * and at SMALL size.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();

        this.f_19804_.m_135372_(ATTACK_STATE, ATTACK_NONE);
        this.f_19804_.m_135372_(SLUG_SIZE, SlugSize.SMALL.getId());
    }

    public SlugSize getSlugSize() {
        return SlugSize.byId(this.f_19804_.m_135370_(SLUG_SIZE));
    }

    /**
     * Null is treated as SMALL. Returning early on an unchanged size keeps m_6210_ and the
     * dismount checks from running again. m_7350_ repeats m_6210_ when the synced value reaches a
     * client.
     */
    public void setSlugSize(SlugSize size) {
        SlugSize newSize = size == null ? SlugSize.SMALL : size;

        if (this.getSlugSize() == newSize) {
            return;
        }

        this.f_19804_.m_135381_(SLUG_SIZE, newSize.getId());
        this.m_6210_();

        // Only when m_9236_().f_46443_ is false. Passengers are dropped unless the new size is
        // GIANT, and the slug leaves a Player it rides unless the new size is LARGE. Shrinking
        // GIANT to LARGE therefore ejects the rider.
        if (!this.m_9236_().f_46443_) {
            if (newSize != SlugSize.GIANT && this.m_20160_()) {
                this.m_20153_();
            }

            if (newSize != SlugSize.LARGE && this.m_20202_() instanceof Player) {
                this.m_8127_();
            }
        }
    }

    public float getSlugRenderScale() {
        return this.getSlugSize().getRenderScale();
    }

    public boolean isSmallSlug() {
        return this.getSlugSize() == SlugSize.SMALL;
    }

    public boolean isLargeSlug() {
        return this.getSlugSize() == SlugSize.LARGE;
    }

    public boolean isGiantSlug() {
        return this.getSlugSize() == SlugSize.GIANT;
    }

    /**
     * Multiplies the parent's dimensions uniformly by the size's render scale: three times the
     * base width and height for GIANT, 0.65 times for SMALL.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        EntityDimensions baseDimensions = super.m_6972_(pose);

        return baseDimensions.m_20388_(this.getSlugRenderScale());
    }

    /**
     * Re-applies m_6210_ whenever the SLUG_SIZE entry changes, so a client receiving a size sync
     * resizes too. Every other accessor only goes through super.
     */
    @Override
    public void m_7350_(EntityDataAccessor<?> accessor) {
        super.m_7350_(accessor);

        if (SLUG_SIZE.equals(accessor)) {
            this.m_6210_();
        }
    }

    /**
     * The size is written as its integer id under "SlugSize", matching what m_7378_ reads back.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("SlugSize", this.getSlugSize().getId());
    }

    /**
     * Only acts when the key exists, so a tag without it keeps the SMALL default from m_8097_.
     * Going through setSlugSize also applies the mount rules for the loaded size.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        if (tag.m_128441_("SlugSize")) {
            this.setSlugSize(SlugSize.byId(tag.m_128451_("SlugSize")));
        }
    }

    /**
     * Anyone may use the slug while m_21824_ is false. Otherwise m_21830_ must accept the player.
     */
    private boolean canUseSlug(Player player) {
        return !this.m_21824_() || this.m_21830_(player);
    }

    /**
     * Players of the KAGUYA clan are excluded from healing. They can still ride or carry the slug.
     */
    private boolean canReceiveSlugHealing(Player player) {
        return !EntityUtils.hasClan(player, Clan.Enum.KAGUYA);
    }

    private int getAttackState() {
        return this.f_19804_.m_135370_(ATTACK_STATE);
    }

    private void setAttackState(int state) {
        this.f_19804_.m_135381_(ATTACK_STATE, state);
    }

    /**
     * True for the whole length of any move. Both attack entry points refuse to start another
     * while it holds.
     */
    private boolean isAttackingWithSummonMove() {
        return this.getAttackState() != ATTACK_NONE;
    }

    /**
     * Movement goals go in f_21345_ and target choice in f_21346_, and lower numbers take
     * precedence. The slug defends its owner first and falls back to the nearest Monster last.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(3, new FollowOwnerGoal(this, 1.15D, 8.0F, 2.0F, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));

        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        this.f_21346_.m_25352_(3, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<Monster>(this, Monster.class, true));
    }

    /**
     * The ground flag and velocity are captured before super moves the entity, so tickLandingSlam
     * can spot the first grounded tick and read the speed from before impact. Clients stop after
     * super. On the other side, cooldowns tick down before tickSummonAttack runs, so a move can
     * restart on the very tick its cooldown reaches zero.
     */
    @Override
    public void m_8119_() {
        boolean wasOnGround = this.m_20096_();
        Vec3 motionBeforeTick = this.m_20184_();

        super.m_8119_();

        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        if (this.frogJumpCooldown > 0) {
            this.frogJumpCooldown--;
        }

        this.tickSummonAttack();
        this.tickLandingSlam(wasOnGround, motionBeforeTick);
        this.tickSlugHealing();
    }

    /**
     * Heals the player tied to the slug: the one a LARGE slug rides, or the rider of a GIANT. A
     * player the slug no longer accepts is separated from it instead of healed.
     */
    private void tickSlugHealing() {
        SlugSize size = this.getSlugSize();

        if (size == SlugSize.SMALL) {
            return;
        }

        if (size.getHealInterval() <= 0) {
            return;
        }

        Player player = null;

        // A LARGE slug that finds itself on a player it won't serve dismounts itself and skips
        // healing this tick.
        if (size == SlugSize.LARGE && this.m_20202_() instanceof Player carrier) {
            if (!this.canUseSlug(carrier)) {
                this.m_8127_();
                return;
            }

            player = carrier;
        }

        // For GIANT, the rider comes from m_6688_, which only yields a passenger at this size. A
        // disallowed rider is removed.
        if (size == SlugSize.GIANT && this.m_6688_() instanceof Player rider) {
            if (!this.canUseSlug(rider)) {
                rider.m_8127_();
                return;
            }

            player = rider;
        }

        if (player == null) {
            return;
        }

        if (!player.m_6084_()) {
            return;
        }

        if (!this.canReceiveSlugHealing(player)) {
            return;
        }

        // Keyed to the slug's own f_19797_, not to how long the player has been attached. With
        // LARGE's interval of 40, heals fall on ticks 0, 40, 80 and so on, so the first heal can
        // come anywhere up to 40 ticks after mounting.
        if (this.f_19797_ % size.getHealInterval() != 0) {
            return;
        }

        // A player at full health gets no heal, particles or sound.
        if (player.m_21223_() >= player.m_21233_()) {
            return;
        }

        player.m_5634_(size.getHealAmount());

        // Effects are sent only from a ServerLevel. GIANT doubles the particle counts and plays
        // the sound at a lower pitch.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                    ParticleTypes.f_123750_,
                    player.m_20185_(),
                    player.m_20186_() + player.m_20206_() + 0.25,
                    player.m_20189_(),
                    size == SlugSize.GIANT ? 4 : 2,
                    0.3,
                    0.2,
                    0.3,
                    0.01
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123748_,
                    player.m_20185_(),
                    player.m_20186_() + player.m_20206_() * 0.55,
                    player.m_20189_(),
                    size == SlugSize.GIANT ? 12 : 6,
                    0.4,
                    0.45,
                    0.4,
                    0.02
            );

            serverLevel.m_5594_(
                    null,
                    player.m_20183_(),
                    SoundEvents.f_12470_,
                    SoundSource.PLAYERS,
                    0.45F,
                    size == SlugSize.GIANT ? 0.8F : 1.2F
            );
        }
    }

    /**
     * Only starts a chop. Damage comes later, on CHOP_DAMAGE_TICK through tickSummonAttack, so
     * true means the move began, not that a hit landed. Non-living targets, an active cooldown or
     * a running move all give false.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (target instanceof  LivingEntity livingTarget) {
            if (this.attackCooldown <= 0 && !this.isAttackingWithSummonMove()) {
                this.startSummonAttack(ATTACK_CHOP, livingTarget);
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Handles only a GIANT whose passengers include this rider. Once that holds, it returns true
     * even when the cooldown or a running move blocks the attack or the type matches no case, so
     * the input is always taken. The target may be null, and the move then aims straight ahead.
     */
    @Override
    protected boolean handleMountedTaijutsuAttack(Player rider, SummonAttackType type, String animation) {
        if (!this.isGiantSlug()) {
            return false;
        }

        if (!this.m_20363_(rider)) {
            return false;
        }

        if (this.attackCooldown <= 0 && !this.isAttackingWithSummonMove()) {
            LivingEntity target = this.findLookTarget(rider);

            switch (type) {
                case LIGHT -> this.startSummonAttack(ATTACK_CHOP, target);
                case HEAVY -> this.startSummonAttack(ATTACK_SLAM, target);
                case SHIFT_HEAVY -> this.startSummonAttack(ATTACK_SPIT, target);
                default -> {
                }
            }

            return true;
        }

        return true;
    }

    /**
     * Searches a 10 × 6 × 10 box centred 3 blocks ahead along the rider's look and 1 block up,
     * keeping candidates that pass canSummonHit and m_142582_. Direction is measured from the
     * rider, and anything with a dot below 0.2 (over about 78° off the look) is dropped. Score is
     * squared distance from the slug minus 10 × dot, and the lowest wins. A target 3 blocks away
     * dead ahead scores 9 − 10 = −1, so it beats one 2 blocks away at dot 0.3, which scores 4 − 3
     * = 1. Returns null when nothing qualifies.
     */
    @Nullable
    private LivingEntity findLookTarget(Player rider) {
        Vec3 look = rider.m_20154_().m_82541_();
        Vec3 center = this.m_20182_()
                .m_82549_(look.m_82490_(3.0))
                .m_82520_(0.0, 1.0, 0.0);

        AABB box = new AABB(
                center.f_82479_ - 5.0,
                center.f_82480_ - 3.0,
                center.f_82481_ - 5.0,
                center.f_82479_ + 5.0,
                center.f_82480_ + 3.0,
                center.f_82481_ + 5.0
        );

        List<LivingEntity> targets = this.m_9236_().m_6443_(
                LivingEntity.class,
                box,
                candidate -> this.canSummonHit(candidate) && this.m_142582_(candidate)
        );

        LivingEntity best = null;
        double bestScore = Double.MAX_VALUE;

        for (LivingEntity target : targets) {
            Vec3 toTarget = target.m_20182_().m_82546_(rider.m_20182_()).m_82541_();
            double dot = look.m_82526_(toTarget);

            if (dot < 0.2) {
                continue;
            }

            double score = this.m_20280_(target) - dot * 10.0;

            if (score < bestScore) {
                bestScore = score;
                best = target;
            }
        }

        return best;
    }

    /**
     * The timer and hit flag are reset before the synced state changes, so tickSummonAttack never
     * sees a new state with an old timer. Navigation stops so the slug stands still during the
     * animation. The cooldown starts now and runs down during the move. An unknown state code sets
     * no cooldown and plays no sound.
     */
    private void startSummonAttack(int state, @Nullable LivingEntity target) {
        this.attackTarget = target;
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
                this.attackCooldown = CHOP_COOLDOWN;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12317_, SoundSource.HOSTILE, 1.0F, 0.75F);
            }
            case ATTACK_SLAM -> {
                this.attackCooldown = SLAM_COOLDOWN;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 1.25F, 0.65F);
            }
            case ATTACK_SPIT -> {
                this.attackCooldown = SPIT_COOLDOWN;
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12388_, SoundSource.HOSTILE, 1.2F, 0.55F);
            }
            default -> {
            }
        }
    }

    /**
     * The timer increments before the checks, so the first tick after a start counts as 1. The
     * damage check comes before the end check, so a move whose timer crosses both on one tick
     * still strikes before it clears.
     */
    private void tickSummonAttack() {
        int state = this.getAttackState();

        if (state == ATTACK_NONE) {
            return;
        }

        this.attackTimer++;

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

    /**
     * Leaves attackCooldown running, so ending a move does not allow the next one early.
     */
    private void stopSummonAttack() {
        this.setAttackState(ATTACK_NONE);
        this.attackTimer = 0;
        this.attackDamageDone = false;
        this.attackTarget = null;
    }

    /**
     * A live target gives its mid-height point, and the slug turns to face it again. Otherwise the
     * point is forward blocks along the horizontal part of the look vector plus up. That vector is
     * not re-normalised, so pitch shortens the reach: a look tilted 60° down turns a forward of
     * 2.2 into 1.1 blocks.
     */
    private Vec3 getAttackCenter(double forward, double up) {
        if (this.attackTarget != null && this.attackTarget.m_6084_()) {
            this.m_21563_().m_24960_(this.attackTarget, 30.0F, 30.0F);

            return this.attackTarget.m_20182_().m_82520_(0.0, this.attackTarget.m_20206_() * 0.5, 0.0);
        }

        Vec3 look = this.m_20154_().m_82541_();

        return this.m_20182_().m_82520_(look.f_82479_ * forward, up, look.f_82481_ * forward);
    }

    /**
     * The box is radius wide on each side and 1.6 × size multiplier tall above and below the
     * centre. A LARGE chop covers 5.5 × 3.2 × 5.5 blocks. Everything inside takes the same damage,
     * and knockback applies only when m_6469_ reports the hit landed.
     */
    private void performKarateChop() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 center = this.getAttackCenter(2.2, 1.0);
        double radius = CHOP_RADIUS * this.getAttackSizeMultiplier();

        AABB hitBox = new AABB(
                center.f_82479_ - radius,
                center.f_82480_ - 1.6 * this.getAttackSizeMultiplier(),
                center.f_82481_ - radius,
                center.f_82479_ + radius,
                center.f_82480_ + 1.6 * this.getAttackSizeMultiplier(),
                center.f_82481_ + radius
        );

        List<LivingEntity> hits = serverLevel.m_6443_(
                LivingEntity.class,
                hitBox,
                this::canSummonHit
        );

        float damage = ((float) this.m_21133_(Attributes.f_22281_) + CHOP_DAMAGE) * this.getAttackDamageMultiplier();

        for (LivingEntity hit : hits) {
            if (hit.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                this.pushAwayFromSummon(hit, 1.25 * this.getAttackSizeMultiplier(), 0.25);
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
                this.isGiantSlug() ? 40 : 24,
                0.65 * this.getAttackSizeMultiplier(),
                0.4,
                0.65 * this.getAttackSizeMultiplier(),
                0.12
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                this.isGiantSlug() ? 24 : 12,
                0.45 * this.getAttackSizeMultiplier(),
                0.25,
                0.45 * this.getAttackSizeMultiplier(),
                0.06
        );
    }

    /**
     * The box reaches 1.25 below the centre and 2.25 above it, times the size multiplier. Damage
     * falls off with distance from the centre, not from the slug. distanceScale is 1 − clamp(d /
     * r, 0, 0.8), so it never drops below 0.2, even in box corners beyond r. A LARGE slug (r =
     * 4.5, damage 26) hitting something 2.25 away gives a scale of 0.5: 13 damage, knockback 1.0
     * and upward 0.525.
     */
    private void performSlamAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 center = this.getAttackCenter(2.4, 0.6);
        double radius = SLAM_RADIUS * this.getAttackSizeMultiplier();

        AABB hitBox = new AABB(
                center.f_82479_ - radius,
                center.f_82480_ - 1.25 * this.getAttackSizeMultiplier(),
                center.f_82481_ - radius,
                center.f_82479_ + radius,
                center.f_82480_ + 2.25 * this.getAttackSizeMultiplier(),
                center.f_82481_ + radius
        );

        List<LivingEntity> hits = serverLevel.m_6443_(
                LivingEntity.class,
                hitBox,
                this::canSummonHit
        );

        float damage = ((float) this.m_21133_(Attributes.f_22281_) + SLAM_DAMAGE) * this.getAttackDamageMultiplier();

        for (LivingEntity hit : hits) {
            double distance = Math.sqrt(hit.m_20238_(center));
            double distanceScale = 1.0 - Mth.m_14008_(distance / radius, 0.0, 0.8);

            if (hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * distanceScale))) {
                this.pushAwayFromSummon(hit, 2.0 * distanceScale * this.getAttackSizeMultiplier(), 0.35 + 0.35 * distanceScale);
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
                this.isGiantSlug() ? 8 : 5,
                0.55 * this.getAttackSizeMultiplier(),
                0.2,
                0.55 * this.getAttackSizeMultiplier(),
                0.04
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                center.f_82479_,
                center.f_82480_,
                center.f_82481_,
                this.isGiantSlug() ? 75 : 45,
                1.4 * this.getAttackSizeMultiplier(),
                0.35,
                1.4 * this.getAttackSizeMultiplier(),
                0.12
        );
    }

    /**
     * Starts at 65% of the slug's height and aims at a live target's m_146892_ point, otherwise
     * along the look. It samples a point every block from 1 to 14 for GIANT, or to 9 for the other
     * sizes, and draws particles and collects hits at each. The Set means an entity caught by
     * several sample boxes is damaged once. Hit entities get two 80-tick effects, the first at
     * amplifier 1, and a light push.
     */
    private void performSpitAttack() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        Vec3 start = this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.65, 0.0);
        Vec3 look = this.m_20154_().m_82541_();

        if (this.attackTarget != null && this.attackTarget.m_6084_()) {
            look = this.attackTarget.m_146892_().m_82546_(start).m_82541_();
        }

        Set<LivingEntity> hitEntities = new HashSet<>();

        int spitDistance = this.isGiantSlug() ? 14 : 9;
        double spitRadius = this.isGiantSlug() ? 1.75 : 1.0;

        for (int i = 1; i <= spitDistance; i++) {
            Vec3 point = start.m_82549_(look.m_82490_(i));

            serverLevel.m_8767_(
                    ParticleTypes.f_123769_,
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    this.isGiantSlug() ? 14 : 8,
                    0.18 * this.getAttackSizeMultiplier(),
                    0.18,
                    0.18 * this.getAttackSizeMultiplier(),
                    0.08
            );

            serverLevel.m_8767_(
                    ParticleTypes.f_123796_,
                    point.f_82479_,
                    point.f_82480_,
                    point.f_82481_,
                    this.isGiantSlug() ? 6 : 3,
                    0.12 * this.getAttackSizeMultiplier(),
                    0.12,
                    0.12 * this.getAttackSizeMultiplier(),
                    0.03
            );

            AABB box = new AABB(
                    point.f_82479_ - spitRadius,
                    point.f_82480_ - spitRadius,
                    point.f_82481_ - spitRadius,
                    point.f_82479_ + spitRadius,
                    point.f_82480_ + spitRadius,
                    point.f_82481_ + spitRadius
            );

            List<LivingEntity> hits = serverLevel.m_6443_(
                    LivingEntity.class,
                    box,
                    this::canSummonHit
            );

            hitEntities.addAll(hits);
        }

        float damage = ((float) this.m_21133_(Attributes.f_22281_) + SPIT_DAMAGE) * this.getAttackDamageMultiplier();

        for (LivingEntity hit : hitEntities) {
            if (hit.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                hit.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 1, false, true));
                hit.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 0, false, true));

                this.pushAwayFromSummon(hit, 0.85 * this.getAttackSizeMultiplier(), 0.15);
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

    /**
     * The LARGE size is the 1.0 reference. The damage scale differs from the reach scale in
     * getAttackSizeMultiplier only for GIANT (1.75 against 1.6).
     */
    private float getAttackDamageMultiplier() {
        return switch (this.getSlugSize()) {
            case SMALL -> 0.65F;
            case LARGE -> 1.0F;
            case GIANT -> 1.75F;
        };
    }

    private double getAttackSizeMultiplier() {
        return switch (this.getSlugSize()) {
            case SMALL -> 0.65;
            case LARGE -> 1.0;
            case GIANT -> 1.6;
        };
    }

    /**
     * Shared filter for every attack. It excludes the slug itself, dead entities, its passengers,
     * whatever it is riding, players m_21830_ accepts, the m_269323_ entity, anything m_7307_
     * matches, and whatever SquadCombatRules.canDamage forbids.
     */
    private boolean canSummonHit(LivingEntity target) {
        if (target == this) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        if (this.m_20363_(target)) {
            return false;
        }

        if (this.m_20202_() == target) {
            return false;
        }

        if (target instanceof Player player && this.m_21830_(player)) {
            return false;
        }

        if (this.m_269323_() != null && target == this.m_269323_()) {
            return false;
        }

        return !this.m_7307_(target) && SquadCombatRules.canDamage(this, target);
    }

    /**
     * The push runs horizontally from the slug to the target. When the two nearly overlap (squared
     * length under 0.001, about 0.03 blocks), the slug's horizontal look is used instead. After
     * normalising, knockback scales only the horizontal part, and upwardPower is added as a fixed
     * vertical amount.
     */
    private void pushAwayFromSummon(LivingEntity target, double knockback, double upwardPower) {
        Vec3 away = target.m_20182_().m_82546_(this.m_20182_());
        away = new Vec3(away.f_82479_, 0.0, away.f_82481_);

        if (away.m_82556_() < 0.001) {
            Vec3 look = this.m_20154_();
            away = new Vec3(look.f_82479_, 0.0, look.f_82481_);
        }

        away = away.m_82541_();

        target.m_5997_(away.f_82479_ * knockback, upwardPower, away.f_82481_ * knockback);
        target.f_19864_ = true;
        target.f_19812_ = true;
        target.f_19789_ = 0.0F;
    }

    /**
     * Players the slug won't serve fall through to super. Sneaking detaches the player either way.
     * A LARGE slug drops its own passengers and vehicle and then mounts the player through
     * m_7998_. A GIANT takes the player as a rider only while it has none. A SMALL slug falls
     * through to super.
     */
    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        if (!this.canUseSlug(player)) {
            return super.m_6071_(player, hand);
        }

        if (player.m_6144_()) {
            if (!this.m_9236_().f_46443_) {
                if (this.m_20202_() == player) {
                    this.m_8127_();
                }

                if (this.m_20363_(player)) {
                    player.m_8127_();
                }
            }

            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (this.isLargeSlug()) {
            if (!this.m_9236_().f_46443_) {
                if (this.m_20160_()) {
                    this.m_20153_();
                }

                if (this.m_20159_()) {
                    this.m_8127_();
                }

                this.m_21839_(false);
                this.m_21573_().m_26573_();
                this.m_7998_(player, true);
            }

            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        if (this.isGiantSlug()) {
            if (!this.m_9236_().f_46443_) {
                if (this.m_20159_()) {
                    this.m_8127_();
                }

                if (!this.m_20160_()) {
                    this.m_21839_(false);
                    this.m_21573_().m_26573_();
                    player.m_7998_(this, true);
                }
            }

            return InteractionResult.m_19078_(this.m_9236_().f_46443_);
        }

        return super.m_6071_(player, hand);
    }

    /**
     * Passengers are accepted only at GIANT size, only players, and only one at a time.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.isGiantSlug()
                && passenger instanceof Player
                && this.m_20197_().isEmpty();
    }

    /**
     * Places a LARGE slug at 72% of its carrier's height; a 1.8-block player gives 1.296. Every
     * other case uses the parent's value.
     */
    @Override
    public double m_6049_() {
        if (this.isLargeSlug() && this.m_20202_() instanceof Player player) {
            return player.m_20206_() * 0.72;
        }

        return super.m_6049_();
    }

    /**
     * Only a GIANT reports a controller, taken from its first passenger when that is living.
     * Steering in m_7023_ and the GIANT healing branch both depend on this.
     */
    @Override
    @Nullable
    public LivingEntity m_6688_() {
        if (!this.isGiantSlug()) {
            return null;
        }

        Entity passenger = this.m_146895_();

        return passenger instanceof LivingEntity living ? living : null;
    }

    /**
     * Scales with the GIANT's own height but never goes below 1.3. A height of 1.2 gives 0.984, so
     * 1.3 is used, while a height of 3.0 gives 2.46.
     */
    @Override
    public double m_6048_() {
        if (!this.isGiantSlug()) {
            return super.m_6048_();
        }

        return Math.max(1.3, this.m_20206_() * 0.82);
    }

    /**
     * While a live player rides a GIANT, the slug takes the rider's yaw and 35% of their pitch and
     * aligns body and head to it. Sideways input runs at 45%, and backward input is cut to a
     * quarter, so −1 becomes −0.25. The vertical component of travelVector passes through
     * unchanged. All other cases move normally.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_6084_() && this.isGiantSlug() && this.m_20160_() && this.m_6688_() instanceof Player player) {
            this.m_146922_(player.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(player.m_146909_() * 0.35F);
            this.m_19915_(this.m_146908_(), this.m_146909_());

            this.f_20883_ = this.m_146908_();
            this.f_20885_ = this.m_146908_();

            float strafe = player.f_20900_ * 0.45F;
            float forward = player.f_20902_;

            if (forward <= 0.0F) {
                forward *= 0.25F;
            }

            this.m_7910_((float) this.m_21133_(Attributes.f_22279_));
            super.m_7023_(new Vec3(strafe, travelVector.f_82480_, forward));
            return;
        }

        super.m_7023_(travelVector);
    }

    /**
     * The jump gate shared with tryFrogJump: GIANT, alive, on the ground, with neither m_20069_
     * nor m_20077_ true, and the frog-jump cooldown expired.
     */
    @Override
    public boolean m_7132_() {
        return this.isGiantSlug() && this.m_6084_() && this.m_20096_() && !this.m_20069_() && !this.m_20077_() && this.frogJumpCooldown <= 0;
    }

    /**
     * Both jump callbacks go to tryFrogJump, which ignores the second call in the same tick.
     */
    @Override
    public void m_7888_(int jumpPower) {
        this.tryFrogJump(jumpPower);
    }

    @Override
    public void m_7199_(int jumpPower) {
        this.tryFrogJump(jumpPower);
    }

    /**
     * Left empty, so the end of a jump needs no cleanup; the cooldown field already covers
     * repeats.
     */
    @Override
    public void m_8012_() {

    }

    /**
     * Runs only when m_9236_().f_46443_ is false and m_7132_ allows it. Power is clamped to 0–100.
     * Anything at or above 90 counts as full charge, and below that charge rises linearly from
     * 0.25. Power 45 gives 0.25 + 0.75 × 0.5 = 0.625, power 89 gives about 0.99, and power 0 still
     * gives 0.25, so every jump moves at least some way.
     */
    private void tryFrogJump(int jumpPower) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (!this.m_7132_()) {
            return;
        }

        // Both jump callbacks can arrive in the same tick; only jump once.
        if (this.f_19797_ == this.lastJumpPacketTick) {
            return;
        }

        this.lastJumpPacketTick = this.f_19797_;

        int clampedPower = Mth.m_14045_(jumpPower, 0, 100);
        float charge;

        if (clampedPower >= 90) {
            charge = 1.0F;
        } else {
            charge = 0.25F + 0.75F * (clampedPower / 90.0F);
        }

        // Direction comes from yaw alone. If it somehow has no horizontal length, it falls back to
        // +Z so normalising has something to work on.
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_146908_());
        forward = new Vec3(forward.f_82479_, 0.0, forward.f_82481_);

        if (forward.m_82556_() < 0.001) {
            forward = new Vec3(0.0, 0.0, 1.0);
        }

        forward = forward.m_82541_();

        double forwardPower = Mth.m_14139_(charge, FROG_JUMP_MIN_FORWARD, FROG_JUMP_MAX_FORWARD);
        double upwardPower = Mth.m_14139_(charge, FROG_JUMP_MIN_UP, FROG_JUMP_MAX_UP);

        this.m_20334_(
                forward.f_82479_ * forwardPower,
                upwardPower,
                forward.f_82481_ * forwardPower
        );

        this.f_19812_ = true;
        this.f_19864_ = true;
        this.m_6853_(false);
        this.f_19789_ = 0.0F;
        this.frogJumpCooldown = FROG_JUMP_COOLDOWN;

        // Arms the landing slam from the launch height right away, so tickLandingSlam treats the
        // leap as airborne even before the slug leaves the ground.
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

    /**
     * Any airborne tick arms tracking, whatever the cause of the fall, and records the peak Y and
     * the velocity from before that tick's move. The slam fires only on the first grounded tick
     * after an airborne one. A tick that begins and ends on the ground leaves the armed state
     * waiting for the next real landing. Afterwards the fields reset and f_19789_ is zeroed.
     */
    private void tickLandingSlam(boolean wasOnGround, Vec3 motionBeforeTick) {
        if (!this.m_20096_()) {
            if (!this.airborneForSlam) {
                this.airborneForSlam = true;
                this.maxAirY = this.m_20186_();
            }

            this.maxAirY = Math.max(this.maxAirY, this.m_20186_());
            this.lastAirMotion = motionBeforeTick;
            return;
        }

        if (!wasOnGround && this.airborneForSlam) {
            double fallHeight = Math.max(0.0, this.maxAirY - this.m_20186_());
            double horizontalSpeed = Math.sqrt(
                    this.lastAirMotion.f_82479_ * this.lastAirMotion.f_82479_
                            + this.lastAirMotion.f_82481_ * this.lastAirMotion.f_82481_
            );
            double verticalSpeed = Math.abs(this.lastAirMotion.f_82480_);

            this.performLandingSlam(fallHeight, horizontalSpeed, verticalSpeed);

            this.airborneForSlam = false;
            this.maxAirY = 0.0;
            this.lastAirMotion = Vec3.f_82478_;
            this.f_19789_ = 0.0F;
        }
    }

    /**
     * impactPower mixes fall height, horizontal speed and vertical speed, and anything under 2.2
     * does nothing. Example: a 4-block drop with horizontal speed 1.0 and vertical speed 1.2 gives
     * 1.4 + 0.85 + 1.5 = 3.75. That makes the radius 3.75 (× 1.35 on GIANT, about 5.06), damage
     * clamp(15.25, 6, 28) times the size multiplier, and knockback 1.425.
     */
    private void performLandingSlam(double fallHeight, double horizontalSpeed, double verticalSpeed) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        double impactPower = fallHeight * 0.35 + horizontalSpeed * 0.85 + verticalSpeed * 1.25;

        if (impactPower < 2.2) {
            return;
        }

        double radius = Mth.m_14008_(impactPower, 2.5, 6.5);

        if (this.isGiantSlug()) {
            radius *= 1.35;
        }

        float damage = (float) Mth.m_14008_(4.0 + impactPower * 3.0, 6.0, 28.0);
        damage *= this.getAttackDamageMultiplier();

        double knockback = Mth.m_14008_(0.75 + impactPower * 0.18, 1.0, 2.75);

        AABB slamBox = new AABB(
                this.m_20185_() - radius,
                this.m_20186_() - 1.0,
                this.m_20189_() - radius,
                this.m_20185_() + radius,
                this.m_20186_() + 2.5,
                this.m_20189_() + radius
        );

        List<LivingEntity> hits = serverLevel.m_6443_(
                LivingEntity.class,
                slamBox,
                this::canSummonHit
        );

        // Falloff here uses distance from the slug. The scale is floored at 0.15 (at 0.85 of the
        // radius or beyond).
        for (LivingEntity hit : hits) {
            double distance = Math.sqrt(this.m_20280_(hit));
            double distanceScale = 1.0 - Mth.m_14008_(distance / radius, 0.0, 0.85);

            if (hit.m_6469_(this.m_269291_().m_269333_(this), (float) (damage * distanceScale))) {
                this.pushAwayFromSummon(hit, knockback * distanceScale, 0.35 + distanceScale * 0.45);
            }
        }

        // GIANT slugs always get the heavy sound and particles. Other sizes need an impact of at
        // least 4.3.
        boolean bigImpact = impactPower >= 4.3 || this.isGiantSlug();

        serverLevel.m_5594_(
                null,
                this.m_20183_(),
                bigImpact ? SoundEvents.f_11913_ : SoundEvents.f_11908_,
                SoundSource.HOSTILE,
                bigImpact ? 1.5F : 1.1F,
                bigImpact ? 0.75F : 0.9F
        );

        serverLevel.m_8767_(
                bigImpact ? ParticleTypes.f_123812_ : ParticleTypes.f_123813_,
                this.m_20185_(),
                this.m_20186_() + 0.25,
                this.m_20189_(),
                bigImpact ? 1 : 4,
                0.35,
                0.1,
                0.35,
                0.02
        );

        serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                this.m_20185_(),
                this.m_20186_() + 0.15,
                this.m_20189_(),
                bigImpact ? 70 : 35,
                radius * 0.55,
                0.25,
                radius * 0.55,
                0.12
        );
    }

    /**
     * Ignores all of its arguments, zeroes f_19789_ and returns false, so landing impact is
     * handled through tickLandingSlam instead of through this path.
     */
    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        this.f_19789_ = 0.0F;
        return false;
    }

    /**
     * Checked in priority order: death, then each attack code from the synced state, then
     * movement, then idle. Because ATTACK_STATE is synced, clients show the move the server
     * started. Every branch returns CONTINUE, so the controller never stops.
     */
    private PlayState predicate(AnimationState<SlugEntity> state) {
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

    /**
     * Returns null, so this summon never produces offspring.
     */
    @Override
    @Nullable
    public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob otherParent) {
        return null;
    }

    /**
     * A single controller with no transition ticks, driven by predicate every animation frame.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
