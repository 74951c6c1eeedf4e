/*
 * Runs Shukaku either as a wild boss mob that hunts players under a boss bar, or as a body one
 * player rides during a transformation. preparePlayerTransformation sets the synced flag and owner
 * UUID, and finishPlayerTransformation confirms the owner is riding. From then on m_8119_ keeps
 * the owner hidden, counts down claw hits queued by riderUseShukakuTaijutsu, and calls
 * endPlayerTransformation once the owner is gone. That method ejects the owner, undoes their
 * visibility and Jin capability changes, and removes the entity. Wild overworld spawns go through
 * TailedBeastData, which allows one live beast per ID and schedules a respawn after a kill.
 */
package net.lannedor.ninshuorigins.common.entity.geo.beasts;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.EntityGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.entity.RiderCameraEntity;
import net.lannedor.ninshuorigins.common.entity.RiderJumpingEntity;
import net.lannedor.ninshuorigins.common.network.TaijutsuAttackPacket;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShukakuEntity extends TamableAnimal implements GeoEntity, RiderJumpingEntity, RiderCameraEntity {

    /**
     * Synced keys let clients see the transformation state and its owner; m_8097_ gives them their
     * defaults of false and empty.
     */
    private static final EntityDataAccessor<Boolean> PLAYER_TRANSFORMATION = SynchedEntityData.m_135353_(ShukakuEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Optional<UUID>> TRANSFORM_OWNER = SynchedEntityData.m_135353_(ShukakuEntity.class, EntityDataSerializers.f_135041_);

    private static final String CONTROLLER = "shukaku_controller";
    private static final String LIGHT_TRIGGER = "shukaku_claw_light";
    private static final String HEAVY_TRIGGER = "shukaku_claw_heavy";

    private static final RawAnimation LIGHT_ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation HEAVY_ATTACK = RawAnimation.begin().thenPlay("attack2");

    /**
     * Cooldowns and damage delays count calls of m_8119_. For a light swing the cooldown starts at
     * 12 and the hit lands five calls later, with 7 calls of cooldown left.
     */
    private static final int LIGHT_COOLDOWN = 12;
    private static final int LIGHT_DAMAGE_DELAY = 5;
    private static final int HEAVY_COOLDOWN = 24;
    private static final int HEAVY_DAMAGE_DELAY = 8;
    /**
     * Each range both shifts the claw hit box forward by 0.65 times itself and widens it
     * horizontally by its full value.
     */
    private static final double LIGHT_RANGE = 11.0D;
    private static final double HEAVY_RANGE = 15.0D;

    /**
     * Passed to m_7910_ in m_7023_ while a rider steers: the sprint value when the rider sprints,
     * otherwise the walk value.
     */
    private static final float RIDER_WALK_SPEED = 0.72F;
    private static final float RIDER_SPRINT_SPEED = 0.95F;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * UUIDs already struck by the current swing. It is cleared when a swing starts, so each target
     * takes at most one hit per swing.
     */
    private final Set<UUID> currentAttackTargets = new HashSet<>();
    /**
     * The bar is titled with the display name and kept in step by m_6593_; m_8119_ updates its
     * progress and visibility.
     */
    private final ServerBossEvent bossEvent =
            new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);

    private int attackCooldown;
    /**
     * A value of -1 means no hit is queued; a positive value counts down to the call that deals
     * damage.
     */
    private int pendingLightTicks = -1;
    private int pendingHeavyTicks = -1;
    /**
     * Consecutive calls during which the owner has not been riding; tickTransformOwner compares it
     * with a grace limit.
     */
    private int emptyPassengerTicks;
    /**
     * Owner's invisibility before the transformation, so restoreOwner does not make visible a
     * player who was already invisible.
     */
    private boolean ownerWasInvisible;
    /**
     * Set once the owner is riding; it shortens the dismount grace from 40 calls to 2.
     */
    private boolean transformationFinished;
    /**
     * Guards restoreOwner against re-entry while it is updating the owner.
     */
    private boolean restoringOwner;

    /**
     * Fixed ID 1, used as this beast's key in TailedBeastData and written as TB_ID in its
     * persistent data.
     */
    public int getTailedBeastID() {
        return 1;
    }

    public ShukakuEntity(EntityType<? extends TamableAnimal> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PLAYER_TRANSFORMATION, false);
        this.f_19804_.m_135372_(TRANSFORM_OWNER, Optional.empty());
    }

    public boolean isPlayerTransformation() {
        return this.f_19804_.m_135370_(PLAYER_TRANSFORMATION);
    }

    public Optional<UUID> getTransformOwnerUUID() {
        return this.f_19804_.m_135370_(TRANSFORM_OWNER);
    }

    /**
     * False for a null entity or an unset owner; otherwise compares the stored UUID with the
     * entity's UUID.
     */
    public boolean isTransformOwner(Entity entity) {
        return entity != null && this.getTransformOwnerUUID().map(entity.m_20148_()::equals).orElse(false);
    }

    /**
     * Only resolves on the server. It returns null on the client, when no owner is stored, or when
     * the level lookup finds nothing.
     */
    @Nullable
    public ServerPlayer getTransformOwner() {
        if (this.m_9236_() instanceof ServerLevel level) {
            return (ServerPlayer) this.getTransformOwnerUUID().map(((EntityGetter) level)::m_46003_).orElse(null);
        }
        return null;
    }

    /**
     * Must run before the owner mounts, because m_7310_ accepts a passenger only when the flag is
     * set and the UUIDs match. It also drops any attack target and stops navigation so the wild AI
     * lets go.
     */
    public void preparePlayerTransformation(Player owner) {
        this.f_19804_.m_135381_(PLAYER_TRANSFORMATION, true);
        this.f_19804_.m_135381_(TRANSFORM_OWNER, Optional.of(owner.m_20148_()));
        this.ownerWasInvisible = owner.m_20145_();
        this.m_21530_();
        this.m_6710_(null);
        this.m_21573_().m_26573_();
    }

    /**
     * Requires the owner to be both the stored owner and already riding. Otherwise the whole
     * transformation is torn down and the entity removed. On success the owner is hidden and the
     * boss bar is turned off.
     */
    public void finishPlayerTransformation(Player owner) {
        if (!this.isTransformOwner(owner) || owner.m_20202_() != this) {
            this.endPlayerTransformation();
            return;
        }

        this.transformationFinished = true;
        this.emptyPassengerTicks = 0;
        owner.m_6842_(true);
        this.bossEvent.m_8321_(false);
    }

    /**
     * Returns false when this rider may not attack, and true both when the cooldown swallows the
     * request and when a swing starts. A kick queues a heavy hit (cooldown 24, damage after 8
     * calls); anything else queues a light one (12 and 5). Starting either swing cancels the
     * other's pending hit.
     */
    public boolean riderUseShukakuTaijutsu(ServerPlayer rider, boolean isKick, boolean isUppercut, String requestedAnimation) {
        if (!this.m_6084_() || rider == null || rider.m_20202_() != this || !this.isTransformOwner(rider)) {
            return false;
        }

        if (this.attackCooldown > 0) {
            return true;
        }

        this.currentAttackTargets.clear();
        if (isKick) {
            this.attackCooldown = HEAVY_COOLDOWN;
            this.pendingHeavyTicks = HEAVY_DAMAGE_DELAY;
            this.pendingLightTicks = -1;
            this.triggerAnim(CONTROLLER, HEAVY_TRIGGER);
        } else {
            this.attackCooldown = LIGHT_COOLDOWN;
            this.pendingLightTicks = LIGHT_DAMAGE_DELAY;
            this.pendingHeavyTicks = -1;
            this.triggerAnim(CONTROLLER, LIGHT_TRIGGER);
        }
        return true;
    }

    /**
     * Jump and camera values read through the rider interfaces: a jump velocity of 2.2 with a 0.85
     * forward boost and a 10-tick cooldown, and a camera 30 back and 8 up.
     */
    @Override
    public double getRiderJumpVelocity() {
        return 2.2D;
    }

    @Override
    public double getRiderJumpForwardBoost() {
        return 0.85D;
    }

    @Override
    public int getRiderJumpCooldownTicks() {
        return 10;
    }

    @Override
    public double getRiderCameraBackDistance() {
        return 30.0D;
    }

    @Override
    public double getRiderCameraHeightOffset() {
        return 8.0D;
    }

    @Override
    public double getRiderCameraSideOffset() {
        return 0.0D;
    }

    /**
     * Only wild spawns are checked. In the overworld, if TailedBeastData already reports this ID
     * as spawned, the new entity is discarded at once; otherwise it is recorded as the tracked
     * beast. Other dimensions record only TB_ID.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        SpawnGroupData data = super.m_6518_(level, difficulty, spawnType, spawnData, dataTag);

        if (!this.isPlayerTransformation() && level instanceof ServerLevel serverLevel) {
            int tbID = this.getTailedBeastID();
            this.getPersistentData().m_128405_("TB_ID", tbID);

            if (serverLevel.m_46472_().equals(Level.f_46428_)) {
                TailedBeastData beastData = TailedBeastData.getData(serverLevel);
                if (beastData.isSpawned(tbID)) {
                    this.m_146870_();
                    return data;
                } else {
                    beastData.markSpawned(tbID, this);
                }
            }
        }
        return data;
    }
    private EntityDimensions dims = EntityDimensions.m_20395_(1.2f, 3.6f);

    /**
     * Same fixed 14 by 11 size for every pose, matching getDimensionsForge below.
     */
    @Override
    public EntityDimensions m_6972_(Pose pPose) {
        return EntityDimensions.m_20395_(14f, 11f);

    }
    public EntityDimensions getDimensionsForge(Pose pose) {
        return EntityDimensions.m_20395_(14f, 11f);
    }

    /**
     * The attribute read as f_22281_ (28 here) is the claw base damage in hitWithClaw, so a heavy
     * claw deals 28 × 1.8 = 50.4.
     */
    public static AttributeSupplier setAttributes() {
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22284_, 16.0D)
                .m_22268_(Attributes.f_22278_, 3.0D)
                .m_22268_(Attributes.f_22279_, 0.55D)
                .m_22268_(Attributes.f_22283_, 1.0D)
                .m_22268_(Attributes.f_22281_, 28.0D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22265_();
    }

    /**
     * Wild behaviour only: during a transformation m_8119_ clears the target and navigation on
     * every call, and m_6779_ refuses all targets.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public @Nullable boolean m_6779_(LivingEntity pTarget) {
        return !this.isPlayerTransformation() && super.m_6779_(pTarget);
    }

    @Override
    public void m_8119_() {
        // The server-only update below is followed by an update that runs on both sides, and the
        // visibility that holds is the later one: alive and not transformed.
        super.m_8119_();

        // BOSS BAR LOGIC
        if (!this.m_9236_().f_46443_) {
            float maxHealth = Math.max(1f, this.m_21233_());
            bossEvent.m_142711_(this.m_21223_() / maxHealth);
            bossEvent.m_8321_(this.m_6084_());
        }
        this.bossEvent.m_142711_(this.m_21223_() / Math.max(1.0F, this.m_21233_()));
        this.bossEvent.m_8321_(this.m_6084_() && !this.isPlayerTransformation());

        // The cooldown counts down on every call, even for a wild Shukaku, but it only gates rider
        // swings.
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        // Wild mobs stop here; everything after this serves the ridden form.
        if (!this.isPlayerTransformation()) {
            return;
        }

        // Clearing the target and path on every call stops the goals from steering the body
        // against the rider.
        this.m_6710_(null);
        this.m_21573_().m_26573_();
        this.tickTransformOwner();

        // Pre-decrement: a delay of 5 fires on the fifth call after the swing, and resetting to -1
        // keeps it from firing again.
        if (this.pendingLightTicks > 0 && --this.pendingLightTicks == 0) {
            this.performClawAttack(false);
            this.pendingLightTicks = -1;
        }
        if (this.pendingHeavyTicks > 0 && --this.pendingHeavyTicks == 0) {
            this.performClawAttack(true);
            this.pendingHeavyTicks = -1;
        }
    }

    /**
     * Ends the transformation when the owner is missing or dead. While the owner rides, the
     * counter resets and the owner is re-hidden if something made them visible. When they are not
     * riding, a finished transformation ends on the third straight call, and an unfinished one on
     * the 41st, which gives the owner time to mount.
     */
    private void tickTransformOwner() {
        ServerPlayer owner = this.getTransformOwner();
        if (owner == null || !owner.m_6084_()) {
            this.endPlayerTransformation();
            return;
        }

        if (owner.m_20202_() == this) {
            this.emptyPassengerTicks = 0;
            if (this.transformationFinished && !owner.m_20145_()) {
                owner.m_6842_(true);
            }
            return;
        }

        this.emptyPassengerTicks++;
        if (this.transformationFinished && this.emptyPassengerTicks > 2) {
            this.endPlayerTransformation();
        } else if (!this.transformationFinished && this.emptyPassengerTicks > 40) {
            this.endPlayerTransformation();
        }
    }

    /**
     * Light range 11 moves the box 7.15 forward along the owner's flat look direction and widens
     * it by 11 sideways and 4 up and down. Candidates are filtered by the claw arc and sorted
     * nearest first by squared distance. A light claw strikes one target, a heavy claw up to 12.
     */
    private void performClawAttack(boolean heavy) {
        ServerPlayer owner = this.getTransformOwner();
        if (owner == null || !(this.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        double range = heavy ? HEAVY_RANGE : LIGHT_RANGE;
        Vec3 forward = this.horizontalLook(owner);
        AABB hitBox = this.m_20191_()
                .m_82369_(forward.m_82490_(range * 0.65D))
                .m_82377_(range, 4.0D, range);

        this.m_9236_().m_6443_(LivingEntity.class, hitBox, this::canHitWithClaw)
                .stream()
                .filter(target -> this.isInsideClawArc(target, forward, heavy))
                .sorted(Comparator.comparingDouble(this::m_20280_))
                .limit(heavy ? 12 : 1)
                .forEach(target -> this.hitWithClaw(level, owner, target, heavy));
    }

    /**
     * Compares the flat unit direction to the target with forward. Light needs a dot of at least
     * 0.2, about 78° either side; heavy needs at least -0.15, about 99°. Targets almost straight
     * above or below count as inside.
     */
    private boolean isInsideClawArc(LivingEntity target, Vec3 forward, boolean heavy) {
        Vec3 toward = target.m_20182_().m_82546_(this.m_20182_());
        Vec3 flat = new Vec3(toward.f_82479_, 0.0D, toward.f_82481_);
        if (flat.m_82556_() < 0.0001D) {
            return true;
        }
        double dot = flat.m_82541_().m_82526_(forward);
        return dot >= (heavy ? -0.15D : 0.2D);
    }

    /**
     * The UUID is added before damage, so a target whose hit is refused still cannot be struck
     * again in that swing. Knockback, bleed and sound follow only when the damage is accepted.
     */
    private void hitWithClaw(ServerLevel level, ServerPlayer owner, LivingEntity target, boolean heavy) {
        if (!this.currentAttackTargets.add(target.m_20148_())) {
            return;
        }

        float base = (float) this.m_21133_(Attributes.f_22281_);
        float damage = heavy ? base * 1.8F : base;
        if (!target.m_6469_(owner.m_269291_().m_269075_(owner), damage)) {
            return;
        }

        // Knockback points horizontally away from Shukaku: 3.2 out and 0.75 up for heavy, 1.5 and
        // 0.32 for light. A target centred on Shukaku gets none.
        Vec3 push = target.m_20182_().m_82546_(this.m_20182_());
        Vec3 flat = new Vec3(push.f_82479_, 0.0D, push.f_82481_);
        if (flat.m_82556_() > 0.0001D) {
            flat = flat.m_82541_();
            double strength = heavy ? 3.2D : 1.5D;
            target.m_5997_(flat.f_82479_ * strength, heavy ? 0.75D : 0.32D, flat.f_82481_ * strength);
            target.f_19864_ = true;
            target.f_19812_ = true;
        }

        // Heavy claws pass 2 and light claws pass 1 to the bleed handler; the sound is louder and
        // lower for heavy.
        TaijutsuAttackPacket.addClawBleedHit(level, owner, target, heavy ? 2 : 1);
        level.m_5594_(null, target.m_20183_(), heavy ? SoundEvents.f_12317_ : SoundEvents.f_12316_, SoundSource.PLAYERS, heavy ? 1.8F : 1.25F, heavy ? 0.62F : 0.82F);
    }

    /**
     * Keeps Shukaku itself and its transform owner out of every claw sweep, along with targets
     * that fail the other checks.
     */
    private boolean canHitWithClaw(LivingEntity target) {
        return target != null
                && target != this
                && target.m_6084_()
                && !this.isTransformOwner(target)
                && !this.m_20363_(target)
                && !target.m_5833_()
                && target.m_6087_();
    }

    /**
     * When the owner looks straight up or down the flat vector nearly vanishes, so Shukaku's own
     * yaw supplies the direction before it is normalized.
     */
    private Vec3 horizontalLook(LivingEntity entity) {
        Vec3 look = entity.m_20154_();
        Vec3 flat = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (flat.m_82556_() < 0.0001D) {
            flat = Vec3.m_82498_(0.0F, this.m_146908_()).m_82542_(1.0D, 0.0D, 1.0D);
        }
        return flat.m_82541_();
    }

    /**
     * The body takes the rider's yaw and a quarter of their pitch. Strafe input is scaled by 0.6,
     * and backward input by 0.3, so -1 becomes -0.3. Forward input passes through unchanged, as
     * does the vertical component of travelVector.
     */
    @Override
    public void m_7023_(Vec3 travelVector) {
        if (this.m_6084_() && this.isPlayerTransformation() && this.m_6688_() instanceof Player rider) {
            this.m_146922_(rider.m_146908_());
            this.f_19859_ = this.m_146908_();
            this.m_146926_(rider.m_146909_() * 0.25F);
            this.m_5616_(this.m_146908_());
            this.m_5618_(this.m_146908_());

            float sideways = rider.f_20900_ * 0.6F;
            float forward = rider.f_20902_;
            if (forward <= 0.0F) {
                forward *= 0.3F;
            }

            this.m_7910_(rider.m_20142_() ? RIDER_SPRINT_SPEED : RIDER_WALK_SPEED);
            super.m_7023_(new Vec3(sideways, travelVector.f_82480_, forward));
            return;
        }
        super.m_7023_(travelVector);
    }

    /**
     * Only the transform owner counts as the controlling rider; any other first passenger gives
     * null.
     */
    @Override
    @Nullable
    public LivingEntity m_6688_() {
        Entity passenger = this.m_146895_();
        return passenger instanceof LivingEntity living && this.isTransformOwner(living) ? living : null;
    }

    /**
     * Accepts a player only while transformed, only with no passenger aboard, and only if it is
     * the stored owner.
     */
    @Override
    protected boolean m_7310_(Entity passenger) {
        return this.isPlayerTransformation()
                && this.m_20197_().isEmpty()
                && passenger instanceof Player
                && this.isTransformOwner(passenger);
    }

    /**
     * The owner is held 0.5 above Shukaku's position and turned to its yaw.
     */
    @Override
    protected void m_19956_(Entity passenger, Entity.MoveFunction moveFunction) {
        if (!this.m_20363_(passenger)) {
            return;
        }
        moveFunction.m_20372_(passenger, this.m_20185_(), this.m_20186_() + 0.5D, this.m_20189_());
        passenger.m_146922_(this.m_146908_());
    }

    /**
     * Runs once and on the server only. Passengers are ejected first and restoreOwner runs while
     * the flag and owner are still set, because it needs both; the entity is removed last.
     */
    public void endPlayerTransformation() {
        if (this.m_9236_().f_46443_ || this.m_213877_()) {
            return;
        }

        this.m_20153_();
        this.restoreOwner();
        this.transformationFinished = false;
        this.m_146870_();
    }

    /**
     * Makes the owner visible again only if they were visible before. It clears the four Jin
     * capability fields and syncs them; without capability data only visibility is restored.
     */
    private void restoreOwner() {
        if (this.restoringOwner || !this.isPlayerTransformation() || this.m_9236_().f_46443_) {
            return;
        }

        this.restoringOwner = true;
        ServerPlayer owner = this.getTransformOwner();
        if (owner != null) {
            if (!this.ownerWasInvisible) {
                owner.m_6842_(false);
            }

            Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(owner);
            if (variables != null) {
                variables.setData("JinActive", Boolean.class.getName(), false);
                variables.setData("JinManualActive", Boolean.class.getName(), false);
                variables.setData("JinAppliedStage", Integer.class.getName(), 0);
                variables.setData("JinRageStage", Integer.class.getName(), 0);
                variables.sync(owner);
            }
        }
        this.restoringOwner = false;
    }

    // BOSSBAR METHODS
    @Override
    public void m_6457_(ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        this.bossEvent.m_6543_(pPlayer);
    }

    @Override
    public void m_6452_(ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        this.bossEvent.m_6539_(pPlayer);
    }

    /**
     * Keeps the boss bar title equal to the display name.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        this.bossEvent.m_6456_(this.m_5446_());
    }

    /**
     * The bar is cleared of players on server removal. Only a kill of the beast TailedBeastData is
     * tracking schedules a respawn with 0L, so a discarded duplicate triggers none.
     */
    @Override
    public void m_142687_(RemovalReason pReason) {
        if (!this.m_9236_().f_46443_) {
            this.bossEvent.m_7706_();

            if (pReason == RemovalReason.KILLED && this.m_9236_() instanceof ServerLevel serverLevel) {
                int tbID = this.getTailedBeastID();
                TailedBeastData data = TailedBeastData.getData(serverLevel);

                if (data.isTrackedBeast(tbID, this)) {
                    data.scheduleRespawn(serverLevel, tbID, 0L);
                }
            }
        }
        super.m_142687_(pReason);
    }

    /**
     * The owner UUID is written only when present; on load an absent key leaves the owner as it
     * was.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("ShukakuPlayerTransformation", this.isPlayerTransformation());
        this.getTransformOwnerUUID().ifPresent(uuid -> tag.m_128362_("ShukakuTransformOwner", uuid));
        tag.m_128379_("ShukakuOwnerWasInvisible", this.ownerWasInvisible);
        tag.m_128379_("ShukakuTransformationFinished", this.transformationFinished);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Writing the loaded values into the synced data lets clients see a transformation
        // restored from disk.
        this.f_19804_.m_135381_(PLAYER_TRANSFORMATION, tag.m_128471_("ShukakuPlayerTransformation"));
        if (tag.m_128403_("ShukakuTransformOwner")) {
            this.f_19804_.m_135381_(TRANSFORM_OWNER, Optional.of(tag.m_128342_("ShukakuTransformOwner")));
        }
        this.ownerWasInvisible = tag.m_128471_("ShukakuOwnerWasInvisible");
        this.transformationFinished = tag.m_128471_("ShukakuTransformationFinished");
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    /**
     * Walk loops while moving and idle loops otherwise; attack animations play only as triggers on
     * this same controller.
     */
    private PlayState predicate(AnimationState<ShukakuEntity> event) {
        if (event.isMoving()) {
            event.getController().setAnimation(RawAnimation.begin().then("walk", Animation.LoopType.LOOP));
            return PlayState.CONTINUE;
        }

        event.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }


    /**
     * Registers the triggers that riderUseShukakuTaijutsu fires by name, with no transition time.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, CONTROLLER, 0, this::predicate)
                .triggerableAnim(LIGHT_TRIGGER, LIGHT_ATTACK)
                .triggerableAnim(HEAVY_TRIGGER, HEAVY_ATTACK));
    }

    /**
     * Produces no offspring.
     */
    @Override
    public @Nullable AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob mate) {
        return null;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Uses Forge's NetworkHooks to build the spawn packet sent to clients.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
