/*
 * A rideable monster bound to one owning player, who rides it while their visibility flag is set,
 * with a synced shield that soaks hits until it breaks. When the shield breaks, the monster is
 * knocked onto its back for a timed stun and takes doubled health damage. The owner's attack
 * requests start either a delayed light strike on the nearest target in front, or a multi-tick
 * heavy dash that hits each target once. The usual order is prepareTransformationOwner, then the
 * owner mounts, then finishTransformation. Each server update checks the owner and ends the
 * transformation if they are gone or have dismounted. restoreOwner gives the owner their
 * visibility back on end, death or removal.
 */
package net.lannedor.ninshuorigins.common.entity.geo.misc;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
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
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.RiderCameraEntity;
import net.lannedor.ninshuorigins.common.entity.RiderJumpingEntity;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TaisaTransformation extends Monster implements GeoEntity, RiderJumpingEntity, RiderCameraEntity {
    /* ---------- DATA ---------- */

    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(TaisaTransformation.class, EntityDataSerializers.f_135041_);
    /**
     * Kept between 0 and MAX_SHIELD by setShield; starts full and is refilled whenever the monster
     * stands back up.
     */
    private static final EntityDataAccessor<Float> SHIELD =
            SynchedEntityData.m_135353_(TaisaTransformation.class, EntityDataSerializers.f_135029_);
    /**
     * Synced because movementAnimation, which also runs on the client, reads it to pick the
     * knockover loop.
     */
    private static final EntityDataAccessor<Boolean> ON_BACK =
            SynchedEntityData.m_135353_(TaisaTransformation.class, EntityDataSerializers.f_135035_);

    /* ---------- ANIMATIONS ---------- */

    private static final String CONTROLLER = "taisa_controller";
    /**
     * These trigger names must match the ones registered in registerControllers, or triggerAnim
     * plays nothing.
     */
    private static final String LIGHT_TRIGGER = "taisa_light";
    private static final String HEAVY_TRIGGER = "taisa_heavy";

    /**
     * The strings name animations in the model's animation data; looping ones repeat, thenPlay
     * ones run once.
     */
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("walk");
    private static final RawAnimation SPRINT = RawAnimation.begin().thenLoop("sprint");
    private static final RawAnimation JUMP = RawAnimation.begin().thenPlay("jump");
    private static final RawAnimation LIGHT_ATTACK = RawAnimation.begin().thenPlay("attack");
    private static final RawAnimation HEAVY_DASH = RawAnimation.begin().thenPlay("attack2");
    private static final RawAnimation KNOCKOVER = RawAnimation.begin().thenLoop("knockover");

    /* ---------- COMBAT TUNING ---------- */

    private static final int LIGHT_COOLDOWN = 12;
    /**
     * Ticks between starting a light attack and its hit: pendingLightTicks goes 5,4,3,2,1,0 and
     * the hit lands on the fifth update after the request.
     */
    private static final int LIGHT_DAMAGE_DELAY = 5;
    private static final int HEAVY_COOLDOWN = 24;
    /**
     * Number of updates the dash motion is forced and the dash hit box is checked.
     */
    private static final int HEAVY_DASH_TICKS = 12;

    private static final double LIGHT_RANGE = 4.5D;
    /**
     * Cosine limit for the light strike's cone: a target must lie within about 78 degrees either
     * side of the owner's flat look direction.
     */
    private static final double LIGHT_MIN_DOT = 0.20D;
    /**
     * Horizontal speed applied on every dash update; it is also returned as the rider jump
     * velocity.
     */
    private static final double HEAVY_DASH_SPEED = 1.45D;
    private static final float MAX_SHIELD = 160.0F;
    /**
     * Stun length, counted down once per server update by tickBackState.
     */
    private static final int BACK_TICKS = 120;
    /**
     * While stunned, hits skip the shield and reach health at twice their amount.
     */
    private static final float BACK_DAMAGE_MULTIPLIER = 2.0F;

    /**
     * Passed to m_7910_ in m_7023_ before the rider's input is applied; sprinting uses the higher
     * value.
     */
    private static final float RIDER_WALK_SPEED = 0.50F;
    private static final float RIDER_SPRINT_SPEED = 0.70F;

    /* ---------- RUNTIME STATE ---------- */

    private final AnimatableInstanceCache animationCache =
            GeckoLibUtil.createInstanceCache(this);
    /**
     * UUIDs already struck in the current dash, so a target overlapping the hit box for several
     * updates is damaged once; cleared when any attack starts, when the dash ends and on
     * knockover.
     */
    private final Set<UUID> heavyTargetsHit =
            new HashSet<>();

    /**
     * Shared by both attacks; while above zero, new requests are swallowed.
     */
    private int attackCooldown;
    /**
     * -1 means no light hit is pending; a positive value counts down to the hit.
     */
    private int pendingLightTicks = -1;
    private int heavyDashTicks;
    /**
     * Consecutive server updates on which the owner was not riding; reset to 0 whenever they are.
     */
    private int emptyPassengerTicks;
    private int backTicks;
    /**
     * A zero vector means no dash direction; tickHeavyDash aborts on it.
     */
    private Vec3 heavyDashDirection = Vec3.f_82478_;

    /**
     * The owner's flag as it was before the transformation, so restoreOwner only clears it if this
     * entity set it.
     */
    private boolean ownerWasInvisible;
    private boolean ownerPrepared;
    private boolean transformationFinished;
    /**
     * Re-entry guard for restoreOwner.
     */
    private boolean restoringOwner;

    /* ---------- CONSTRUCTOR ---------- */

    public TaisaTransformation(
            EntityType<? extends TaisaTransformation> entityType,
            Level level
    ) {

        super(
                entityType,
                level
        );

        m_21530_();
        f_21364_ = 0;

    }

    /* ---------- ATTRIBUTES ---------- */

    public static AttributeSupplier createAttributes() {

        // Base attribute values; the f_22281_ value (9) is what getTaisaDamage reads as the base
        // of each strike.
        return Mob.m_21552_()
                .m_22268_(
                        Attributes.f_22276_,
                        120.0D
                )
                .m_22268_(
                        Attributes.f_22284_,
                        12.0D
                )
                .m_22268_(
                        Attributes.f_22285_,
                        4.0D
                )
                .m_22268_(
                        Attributes.f_22281_,
                        9.0D
                )
                .m_22268_(
                        Attributes.f_22278_,
                        0.85D
                )
                .m_22268_(
                        Attributes.f_22279_,
                        0.30D
                )
                .m_22268_(
                        Attributes.f_22277_,
                        32.0D
                )
                .m_22265_();

    }

    /* ---------- SYNCHED DATA ---------- */

    @Override
    protected void m_8097_() {

        // The parent's synced entries must be registered first; the defaults here mean no owner,
        // full shield and standing.
        super.m_8097_();

        f_19804_.m_135372_(
                OWNER_UUID,
                Optional.empty()
        );
        f_19804_.m_135372_(
                SHIELD,
                MAX_SHIELD
        );
        f_19804_.m_135372_(
                ON_BACK,
                false
        );

    }

    /* ---------- OWNERSHIP ---------- */

    public void prepareTransformationOwner(
            Player player
    ) {

        // Records the owner and their current flag before anything changes it; this does not mount
        // them, and tickTransformationOwner allows 40 updates for the mount to happen.
        f_19804_.m_135381_(
                OWNER_UUID,
                Optional.of(player.m_20148_())
        );

        ownerWasInvisible =
                player.m_20145_();

        ownerPrepared =
                true;

    }

    /**
     * Completes the setup only if the given player is the recorded owner and is already riding
     * this entity; otherwise the prepared state is undone and the owner restored.
     */
    public void finishTransformation(
            Player player
    ) {

        if (!isTransformationOwner(player)) {
            cancelPreparedTransformation();
            return;
        }

        if (player.m_20202_() != this) {
            cancelPreparedTransformation();
            return;
        }

        // From here on, tickTransformationOwner ends the transformation after three updates
        // without the owner aboard, instead of 41.
        transformationFinished =
                true;

        ownerPrepared =
                false;

        emptyPassengerTicks =
                0;

        setShield(MAX_SHIELD);

        setOnBack(false);
        backTicks = 0;

        // Sets the owner's flag; restoreOwner clears it again later unless it was already set
        // before.
        player.m_6842_(true);
    }

    public void cancelPreparedTransformation() {

        // With nothing begun, there is nothing to restore; this only resets state and never
        // removes the entity.
        if (!ownerPrepared
                && !transformationFinished) {

            return;
        }

        restoreOwner();

        ownerPrepared = false;
        transformationFinished = false;
    }

    public boolean isTransformationOwner(
            Entity entity
    ) {

        // False for null, and false when no owner has been recorded, because the empty Optional
        // falls through to orElse(false).
        return entity != null
                && getOwnerUUID()
                .map(entity.m_20148_()::equals)
                .orElse(false);
    }

    public Optional<UUID> getOwnerUUID() {

        return f_19804_.m_135370_(
                OWNER_UUID
        );

    }

    @Nullable
    public ServerPlayer getTransformationOwner() {

        // Owner lookup only works on the server; on the client, and when no player with the stored
        // UUID is found in this level, the result is null.
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        return (ServerPlayer) getOwnerUUID()
                .map(serverLevel::m_46003_)
                .orElse(null);
    }

    /**
     * Returns false only when the request is invalid (dead entity, no rider, rider not aboard this
     * entity or not the owner); true means handled, even when a knockdown or cooldown swallows it.
     */
    public boolean riderUseTaisaTaijutsu(
            ServerPlayer rider,
            boolean isKick,
            boolean isUppercut,
            String requestedAnimation
    ) {

        if (!m_6084_()
                || rider == null
                || rider.m_20202_() != this
                || !isTransformationOwner(rider)) {

            return false;
        }

        if (isOnBack()) {
            return true;
        }

        if (attackCooldown > 0) {
            return true;
        }

        // isKick selects the heavy dash; every other request, whatever the other arguments,
        // becomes a light attack.
        if (isKick) {
            beginHeavyDash(rider);
        }

        else {
            beginLightAttack();
        }

        return true;
    }

    /* ---------- RIDER CAMERA / JUMP CONFIGURATION ---------- */

    @Override
    public double getRiderJumpVelocity() {
        // Rider jump and camera values are fixed tuning constants read through the rider
        // interfaces.
        return HEAVY_DASH_SPEED;
    }

    @Override
    public double getRiderJumpForwardBoost() {
        return 0.42D;
    }

    @Override
    public int getRiderJumpCooldownTicks() {
        return 14;
    }

    @Override
    public double getRiderFirstPersonCameraForwardDistance() {
        // First-person view is pushed 5.7 forward and 1.45 down so it sits at this large body's
        // front.
        return 5.70D;
    }

    @Override
    public double getRiderFirstPersonCameraHeightOffset() {
        return -1.45D;
    }

    @Override
    public double getRiderCameraBackDistance() {
        // The third-person camera sits 12 back and 2 up, centred with no side shift.
        return 12.0D;
    }

    @Override
    public double getRiderCameraHeightOffset() {
        return 2.0D;
    }

    @Override
    public double getRiderCameraSideOffset() {
        return 0.0D;
    }

    public float getShield() {
        return this.f_19804_.m_135370_(SHIELD);
    }

    public float getMaxShield() {
        return MAX_SHIELD;
    }

    public boolean isOnBack() {
        return this.f_19804_.m_135370_(ON_BACK);
    }

    private void setShield(float value) {
        // Clamped so synced and saved values stay in range: 200 becomes 160, and -5 becomes 0.
        this.f_19804_.m_135381_(SHIELD, Mth.m_14036_(value, 0.0F, MAX_SHIELD));
    }

    private void setOnBack(boolean value) {
        this.f_19804_.m_135381_(ON_BACK, value);
    }

    /**
     * Starts the windup only; the hit itself happens in performLightHit once pendingLightTicks
     * runs out. Zeroing heavyDashTicks stops any dash that is in progress.
     */
    private void beginLightAttack() {

        attackCooldown =
                LIGHT_COOLDOWN;

        pendingLightTicks =
                LIGHT_DAMAGE_DELAY;

        heavyDashTicks =
                0;

        heavyTargetsHit.clear();

        triggerAnim(
                CONTROLLER,
                LIGHT_TRIGGER
        );

    }

    private void beginHeavyDash(
            ServerPlayer rider
    ) {

        attackCooldown =
                HEAVY_COOLDOWN;

        // Cancels any pending light hit so it cannot fire in the middle of the dash.
        pendingLightTicks =
                -1;

        heavyDashTicks =
                HEAVY_DASH_TICKS;

        heavyTargetsHit.clear();

        Vec3 look =
                rider.m_20154_();

        Vec3 horizontal =
                new Vec3(
                        look.f_82479_,
                        0.0D,
                        look.f_82481_
                );

        // Looking almost straight up or down leaves no usable horizontal part, so the dash falls
        // back to the entity's own facing.
        if (horizontal.m_82556_() < 0.0001D) {

            horizontal =
                    Vec3.m_82498_(
                            0.0F,
                            m_146908_()
                    );

        }

        heavyDashDirection =
                horizontal.m_82541_();

        // Turns the entity to face the dash: the angle comes from the direction's x and z and is
        // converted to degrees. For example, direction (1,0,0) gives -90.
        m_146922_(
                (float) (
                        Mth.m_14136_(
                                -heavyDashDirection.f_82479_,
                                heavyDashDirection.f_82481_
                        ) * 57.2957763671875D
                )
        );

        // The same yaw is also passed to m_5616_ and m_5618_, so all rotations agree with the dash
        // heading.
        m_5616_(
                m_146908_()
        );

        m_5618_(
                m_146908_()
        );

        triggerAnim(
                CONTROLLER,
                HEAVY_TRIGGER
        );

    }

    @Override
    public void m_8119_() {

        // The rest runs only on the server, where the cooldowns and attack state live; clients get
        // results through synced data and motion.
        super.m_8119_();

        if (m_9236_().f_46443_) {
            return;
        }

        if (attackCooldown > 0) {
            attackCooldown--;
        }

        // These two run before the alive check. tickTransformationOwner may remove the entity,
        // which is why the removed state is tested right after.
        tickBackState();
        tickTransformationOwner();

        if (!m_6084_()
                || m_213877_()) {
            return;
        }

        // A stunned monster keeps its counters reset by knockOntoBack, and neither attack
        // advances.
        if (isOnBack()) {
            return;
        }

        // Counts down a pending light strike; performLightHit runs on the update where it reaches
        // 0, and -1 then marks it as done.
        if (pendingLightTicks > 0) {
            pendingLightTicks--;
            if (pendingLightTicks == 0) {
                performLightHit();
                pendingLightTicks = -1;
            }
        }

        if (heavyDashTicks > 0) {
            tickHeavyDash();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {

        // Client calls, non-positive amounts and dead entities get default handling without
        // touching the shield.
        if (m_9236_().f_46443_ || amount <= 0.0F || !m_6084_()) {
            return super.m_6469_(source, amount);
        }

        // Sources with this tag skip the shield entirely and go straight to default handling.
        if (source.m_269533_(DamageTypeTags.f_268738_)) {
            return super.m_6469_(source, amount);
        }

        if (isOnBack()) {
            return super.m_6469_(source, amount * BACK_DAMAGE_MULTIPLIER);
        }

        // A shield already at 0 while standing triggers the knockover and absorbs this hit
        // completely.
        float current = getShield();
        if (current <= 0.0F) {
            knockOntoBack();
            return true;
        }

        // Example: shield 160 and a 0.4 hit; taken is 1 and remaining is 159. A 170 hit leaves 0
        // and knocks the monster over, and the excess never reaches health.
        float taken = getShieldDamage(source, amount);
        float remaining = Math.max(0.0F, current - taken);
        setShield(remaining);

        // Only player attackers see the shield readout, shown as remaining over maximum.
        if (source.m_7639_() instanceof ServerPlayer attacker) {
            attacker.m_5661_(
                    Component.m_237113_(
                            "§bTaisa Shield: §f"
                                    + Mth.m_14167_(remaining)
                                    + "§7/§f"
                                    + Mth.m_14167_(MAX_SHIELD)
                    ),
                    true
            );
        }

        if (remaining <= 0.0F) {
            knockOntoBack();
        }

        else {
            m_9236_().m_5594_(
                    null,
                    m_20183_(),
                    SoundEvents.f_12346_,
                    SoundSource.PLAYERS,
                    1.15F,
                    0.72F
            );
        }

        // True reports the hit as landed even though health was untouched.
        return true;
    }

    /**
     * Every absorbed hit costs the shield at least 1; subclasses can override this to scale shield
     * damage by source.
     */
    protected float getShieldDamage(
            DamageSource source,
            float incomingDamage
    ) {

        return Math.max(
                1.0F,
                incomingDamage
        );
    }

    /**
     * Breaks the shield and starts the stun; the isOnBack check makes repeat calls do nothing, so
     * the timer is not restarted.
     */
    private void knockOntoBack() {

        if (isOnBack()) {
            return;
        }

        setShield(0.0F);
        setOnBack(true);

        backTicks = BACK_TICKS;

        // Clears every attack in progress, so nothing fires or continues once the monster is down.
        attackCooldown = 0;
        pendingLightTicks = -1;
        heavyDashTicks = 0;
        heavyDashDirection = Vec3.f_82478_;
        heavyTargetsHit.clear();

        m_21573_().m_26573_();

        m_6710_(null);

        m_6858_(false);

        f_20900_ = 0.0F;

        f_20901_ = 0.0F;

        f_20902_ = 0.0F;

        // Horizontal motion is dropped and only downward vertical motion is kept, so the fall
        // finishes but no knockback or upward push carries over.
        Vec3 motion =
                m_20184_();

        m_20334_(
                0.0D,
                Math.min(
                        0.0D,
                        motion.f_82480_
                ),
                0.0D
        );

        f_19812_ =
                true;

        f_19864_ =
                true;

        m_9236_().m_5594_(
                null,
                m_20183_(),
                SoundEvents.f_12347_,
                SoundSource.PLAYERS,
                1.50F,
                0.62F
        );
    }

    /**
     * Repeats the knockover freeze on each update while stunned and counts down backTicks; on the
     * update where it reaches 0, the monster stands up with a full shield.
     */
    private void tickBackState() {

        if (!isOnBack()) {
            return;
        }

        m_21573_().m_26573_();
        m_6710_(null);
        m_6858_(false);

        f_20900_ = 0.0F;
        f_20901_ = 0.0F;
        f_20902_ = 0.0F;

        Vec3 motion = m_20184_();
        // On the ground all motion is zeroed; in the air only falling is allowed.
        m_20334_(
                0.0D,
                m_20096_() ? 0.0D : Math.min(0.0D, motion.f_82480_),
                0.0D
        );

        f_19812_ = true;
        f_19864_ = true;

        // backTicks 120 stands the monster up on the 120th update. A loaded value of 0 while on
        // the back stands it up on the first update.
        if (backTicks > 0) {
            backTicks--;
        }

        if (backTicks > 0) {
            return;
        }

        setOnBack(false);
        setShield(MAX_SHIELD);
        m_146926_(0.0F);

        m_9236_().m_5594_(
                null,
                m_20183_(),
                SoundEvents.f_12009_,
                SoundSource.PLAYERS,
                1.0F,
                0.75F
        );
    }

    /**
     * Ends the transformation once the owner is missing or dead, or has been off the entity too
     * long. An entity with no recorded owner ends on its first server update.
     */
    private void tickTransformationOwner() {

        ServerPlayer owner =
                getTransformationOwner();

        if (owner == null
                || !owner.m_6084_()) {

            endTransformation();
            return;
        }

        if (owner.m_20202_() == this) {

            emptyPassengerTicks =
                    0;

            // Sets the flag again if something cleared it while the transformation was complete
            // and the owner was still riding.
            if (transformationFinished
                    && !owner.m_20145_()) {

                owner.m_6842_(
                        true
                );

            }

            return;
        }

        emptyPassengerTicks++;

        // Once finished, the counter going past 2 ends it, which is the third update in a row
        // without the owner aboard.
        if (transformationFinished
                && emptyPassengerTicks > 2) {

            endTransformation();

        }

        // A prepared but not yet finished transformation gets a longer grace
        // period for the owner to mount.
        else if (!transformationFinished
                && emptyPassengerTicks > 40) {

            endTransformation();

        }

    }

    /**
     * Picks one target: the closest living entity within 4.5 horizontally and 2.5 vertically
     * around the body that also lies inside the owner's facing cone. Does nothing if the owner
     * cannot be found.
     */
    private void performLightHit() {

        ServerPlayer owner =
                getTransformationOwner();

        if (owner == null) {
            return;
        }

        // The cone follows the owner's look, not the body's facing.
        Vec3 look =
                horizontalLook(
                        owner
                );

        AABB searchArea =
                m_20191_()
                        .m_82377_(
                                LIGHT_RANGE,
                                2.5D,
                                LIGHT_RANGE
                        );

        List<LivingEntity> targets =
                m_9236_()
                        .m_6443_(
                                LivingEntity.class,
                                searchArea,
                                this::canHitWithTaisa
                        );

        targets.stream()
                .filter(target -> {

                    Vec3 direction =
                            target.m_20182_()
                                    .m_82546_(
                                            m_20182_()
                                    );

                    Vec3 horizontal =
                            new Vec3(
                                    direction.f_82479_,
                                    0.0D,
                                    direction.f_82481_
                            );

                    // Targets directly above or below have no horizontal direction and are left
                    // out.
                    if (horizontal.m_82556_() <= 0.0001D) {
                        return false;
                    }

                    // Compares unit vectors: straight ahead gives 1 and is kept; a target at 90
                    // degrees gives 0 and is rejected against the 0.20 limit.
                    return horizontal.m_82541_()
                            .m_82526_(
                                    look
                            ) >= LIGHT_MIN_DOT;

                })
                .min(
                        Comparator.comparingDouble(
                                this::m_20280_
                        )
                )
                .ifPresent(target -> {

                    float damage =
                            getTaisaDamage(
                                    owner,
                                    false
                            );

                    // The damage is credited to the owner as a player attack; knockback and sound
                    // only follow if the target accepts it.
                    if (!target.m_6469_(
                            owner.m_269291_().m_269075_(
                                    owner
                            ),
                            damage
                    )) {
                        return;
                    }

                    Vec3 push =
                            horizontalAwayFrom(
                                    target
                            );

                    // Pushes the target 0.85 away horizontally with a small 0.22 lift.
                    target.m_5997_(
                            push.f_82479_ * 0.85D,
                            0.22D,
                            push.f_82481_ * 0.85D
                    );

                    target.f_19864_ =
                            true;

                    target.f_19812_ =
                            true;

                    m_9236_().m_5594_(
                            null,
                            target.m_20183_(),
                            SoundEvents.f_12316_,
                            SoundSource.PLAYERS,
                            1.25F,
                            0.72F
                    );

                });

    }

    /**
     * Drives one dash update: it forces the dash velocity, hits each new target in a box ahead of
     * the body, then counts down and brakes when done.
     */
    private void tickHeavyDash() {

        if (heavyDashDirection.m_82556_() < 0.0001D) {
            heavyDashTicks =
                    0;
            return;
        }

        Vec3 motion =
                m_20184_();

        // On the ground, downward motion is dropped so the dash does not drag into the floor; in
        // the air, the vertical motion is left unchanged.
        double verticalMotion =
                m_20096_()
                        ? Math.max(
                        0.0D,
                        motion.f_82480_
                )
                        : motion.f_82480_;

        m_20334_(
                heavyDashDirection.f_82479_
                        * HEAVY_DASH_SPEED,
                verticalMotion,
                heavyDashDirection.f_82481_
                        * HEAVY_DASH_SPEED
        );

        f_19812_ =
                true;

        f_19864_ =
                true;

        ServerPlayer owner =
                getTransformationOwner();

        if (owner != null) {

            // The hit box is the body box shifted 1.5 along the dash and then grown by 1.15
            // sideways and 0.75 vertically, so it reaches ahead of the body.
            AABB hitBox =
                    m_20191_()
                            .m_82369_(
                                    heavyDashDirection
                                            .m_82490_(
                                                    1.50D
                                            )
                            )
                            .m_82377_(
                                    1.15D,
                                    0.75D,
                                    1.15D
                            );

            List<LivingEntity> targets =
                    m_9236_()
                            .m_6443_(
                                    LivingEntity.class,
                                    hitBox,
                                    this::canHitWithTaisa
                            );

            for (LivingEntity target : targets) {

                // add returns false for a UUID already struck in this dash, which skips the
                // repeat.
                if (!heavyTargetsHit.add(
                        target.m_20148_()
                )) {
                    continue;
                }

                float damage =
                        getTaisaDamage(
                                owner,
                                true
                        );

                if (!target.m_6469_(
                        owner.m_269291_().m_269075_(
                                owner
                        ),
                        damage
                )) {
                    continue;
                }

                // Dash knockback follows the dash direction, not the line from the body to the
                // target: 2.25 horizontally and 0.45 up.
                target.m_5997_(
                        heavyDashDirection.f_82479_
                                * 2.25D,
                        0.45D,
                        heavyDashDirection.f_82481_
                                * 2.25D
                );

                target.f_19864_ =
                        true;

                target.f_19812_ =
                        true;

                m_9236_().m_5594_(
                        null,
                        target.m_20183_(),
                        SoundEvents.f_11913_,
                        SoundSource.PLAYERS,
                        0.85F,
                        0.82F
                );

            }

        }

        heavyDashTicks--;

        if (heavyDashTicks <= 0) {

            // Keeps a quarter of the final velocity so the dash brakes instead of stopping dead.
            m_20256_(
                    m_20184_()
                            .m_82490_(
                                    0.25D
                            )
            );

            heavyTargetsHit.clear();

            heavyDashDirection =
                    Vec3.f_82478_;

        }

    }

    /**
     * Rules out null, self, dead entities, the owner, anything m_20363_ reports (the same test
     * m_19956_ uses for passengers) and entities failing the two checks below. SquadCombatRules
     * has the final say.
     */
    private boolean canHitWithTaisa(LivingEntity target) {

        if (target == null
                || target == this
                || !target.m_6084_()
                || isTransformationOwner(target)
                || m_20363_(target)) {

            return false;
        }

        if (target.m_5833_()
                || !target.m_6087_()) {

            return false;
        }

        return SquadCombatRules.canDamage(
                this,
                target
        );
    }

    /**
     * Damage is the f_22281_ attribute plus a taijutsu bonus of 0.075 per level, capped at 30 and
     * doubled for the dash. Example: level 100 gives 9 + 7.5 = 16.5 for a light hit and 33 for a
     * heavy one; the cap is reached at level 400.
     */
    private float getTaisaDamage(
            ServerPlayer owner,
            boolean heavy
    ) {

        double entityDamage =
                m_21133_(
                        Attributes.f_22281_
                );

        int taijutsuLevel = 0;

        Player_Capability.PlayerVariables playerVariables =
                CapabilityUtils.getPlayerVariables(owner);

        // Missing player variables or a non-integer value leave the level at 0; negative levels
        // are raised to 0.
        if (playerVariables != null) {

            Object value =
                    playerVariables.getData(
                            "Taijutsu",
                            Integer.class.getName()
                    );

            if (value instanceof Integer integer) {
                taijutsuLevel =
                        Math.max(
                                0,
                                integer
                        );
            }

        }

        double taijutsuBonus =
                Math.min(
                        30.0D,
                        taijutsuLevel * 0.075D
                );

        double damage =
                entityDamage
                        + taijutsuBonus;

        if (heavy) {
            damage *= 2.0D;
        }

        return (float) damage;
    }

    private Vec3 horizontalLook(
            LivingEntity entity
    ) {

        Vec3 look =
                entity.m_20154_();

        Vec3 horizontal =
                new Vec3(
                        look.f_82479_,
                        0.0D,
                        look.f_82481_
                );

        // If the look is almost vertical, the body's own yaw is used instead, flattened and
        // normalised so the result is still a horizontal unit vector.
        if (horizontal.m_82556_() < 0.0001D) {
            return Vec3.m_82498_(
                            0.0F,
                            m_146908_()
                    )
                    .m_82542_(
                            1.0D,
                            0.0D,
                            1.0D
                    )
                    .m_82541_();
        }

        return horizontal.m_82541_();
    }

    private Vec3 horizontalAwayFrom(
            LivingEntity target
    ) {

        Vec3 delta =
                target.m_20182_()
                        .m_82546_(
                                m_20182_()
                        );

        Vec3 horizontal =
                new Vec3(
                        delta.f_82479_,
                        0.0D,
                        delta.f_82481_
                );

        // A target exactly above or below the body is pushed along the body's facing instead.
        if (horizontal.m_82556_() < 0.0001D) {

            return Vec3.m_82498_(
                            0.0F,
                            m_146908_()
                    )
                    .m_82542_(
                            1.0D,
                            0.0D,
                            1.0D
                    )
                    .m_82541_();

        }

        return horizontal.m_82541_();

    }

    /* ---------- RIDING ---------- */

    @Override
    public void m_7023_(
            Vec3 travelVector
    ) {

        // While knocked over, only downward motion is kept.
        if (isOnBack()) {

            Vec3 motion =
                    m_20184_();

            // With zero speed and zero input, the parent step can only apply falling.
            m_7910_(0.0F);

            m_20334_(
                    0.0D,
                    Math.min(
                            0.0D,
                            motion.f_82480_
                    ),
                    0.0D
            );

            super.m_7023_(Vec3.f_82478_);

            Vec3 afterGravity =
                    m_20184_();

            // The second clamp removes any horizontal or upward motion the parent step added.
            m_20334_(
                    0.0D,
                    Math.min(
                            0.0D,
                            afterGravity.f_82480_
                    ),
                    0.0D
            );

            return;
        }

        if (m_6084_()
                && m_6688_() instanceof Player rider) {

            // The body turns with the owner's yaw but tilts only by 35 percent of their pitch.
            m_146922_(
                    rider.m_146908_()
            );

            f_19859_ =
                    m_146908_();

            m_146926_(
                    rider.m_146909_() * 0.35F
            );

            m_5616_(
                    m_146908_()
            );

            m_5618_(
                    m_146908_()
            );

            // The heavy dash drives its own motion.
            if (heavyDashTicks > 0) {
                return;
            }

            // Strafing is scaled to 0.55, and moving backward to 30 percent: an input of -1
            // becomes -0.3.
            float sideways =
                    rider.f_20900_ * 0.55F;

            float forward =
                    rider.f_20902_;

            if (forward <= 0.0F) {
                forward *= 0.3F;
            }

            boolean sprinting =
                    rider.m_20142_();

            m_7910_(
                    sprinting
                            ? RIDER_SPRINT_SPEED
                            : RIDER_WALK_SPEED
            );

            super.m_7023_(
                    new Vec3(
                            sideways,
                            travelVector.f_82480_,
                            forward
                    )
            );

            return;
        }

        // Without a controlling owner, movement is left to the parent.
        super.m_7023_(travelVector);

    }

    @Nullable
    public LivingEntity m_6688_() {

        // Only the owner counts as controlling, so any other passenger cannot steer.
        Entity passenger =
                m_146895_();

        if (passenger instanceof LivingEntity livingEntity
                && isTransformationOwner(
                livingEntity
        )) {

            return livingEntity;
        }

        return null;
    }

    protected boolean m_7310_(
            Entity passenger
    ) {

        // Accepts a passenger only while the seat is empty, and only the owning player.
        return m_20197_().isEmpty()
                && passenger instanceof Player
                && isTransformationOwner(
                passenger
        );

    }

    protected void m_19956_(
            Entity passenger,
            Entity.MoveFunction moveFunction
    ) {

        // Ignores entities that this entity does not report through m_20363_.
        if (!m_20363_(
                passenger
        )) {
            return;
        }

        // Seats the rider 0.25 above the body's position and turns them with the body's yaw.
        moveFunction.m_20372_(
                passenger,
                m_20185_(),
                m_20186_() + 0.25D,
                m_20189_()
        );

        passenger.m_146922_(
                m_146908_()
        );

    }

    public void endTransformation() {

        // Server only, and a no-op once the entity has been removed, so repeated calls from the
        // owner check do nothing.
        if (m_9236_().f_46443_
                || m_213877_()) {
            return;
        }

        // The owner is released and restored before m_146870_; removal leads into m_142687_, which
        // runs restoreOwner again, but that only clears the flag again.
        m_20153_();

        restoreOwner();

        transformationFinished =
                false;

        ownerPrepared =
                false;

        m_146870_();

    }

    private void restoreOwner() {

        // The guard stops a nested call while one is running; the client never restores anything.
        if (restoringOwner
                || m_9236_().f_46443_) {
            return;
        }

        restoringOwner =
                true;

        ServerPlayer owner =
                getTransformationOwner();

        // An owner whose flag was already set before the transformation keeps it; an owner who
        // cannot be found is left alone.
        if (owner != null
                && !ownerWasInvisible) {

            owner.m_6842_(
                    false
            );

        }

        restoringOwner =
                false;
    }

    @Override
    public void m_6667_(DamageSource source) {

        // Death and removal both release passengers and restore the owner, so the owner's flag is
        // put back however the entity goes away.
        m_20153_();

        restoreOwner();

        super.m_6667_(source);

    }

    @Override
    public void m_142687_(RemovalReason reason) {

        m_20153_();

        restoreOwner();

        super.m_142687_(reason);

    }

    /* ---------- SAVE DATA ---------- */

    @Override
    public void m_7380_(
            CompoundTag tag
    ) {

        // Saves the owner, flag and stun state; cooldowns, pending attacks, dash state and
        // ownerPrepared are not saved, so a reloaded entity has no attack in progress.
        super.m_7380_(
                tag
        );

        getOwnerUUID()
                .ifPresent(
                        uuid ->
                                tag.m_128362_(
                                        "TaisaOwner",
                                        uuid
                                )
                );

        tag.m_128379_(
                "TaisaOwnerWasInvisible",
                ownerWasInvisible
        );

        tag.m_128379_(
                "TaisaTransformationFinished",
                transformationFinished
        );

        tag.m_128350_(
                "TaisaShield",
                getShield()
        );

        tag.m_128379_(
                "TaisaOnBack",
                isOnBack()
        );

        tag.m_128405_(
                "TaisaBackTicks",
                backTicks
        );
    }

    @Override
    public void m_7378_(
            CompoundTag tag
    ) {

        super.m_7378_(
                tag
        );

        // Without a saved owner the UUID stays empty, and the first server update ends the
        // transformation.
        if (tag.m_128403_(
                "TaisaOwner"
        )) {

            f_19804_.m_135381_(
                    OWNER_UUID,
                    Optional.of(
                            tag.m_128342_(
                                    "TaisaOwner"
                            )
                    )
            );

        }

        ownerWasInvisible =
                tag.m_128471_(
                        "TaisaOwnerWasInvisible"
                );

        transformationFinished =
                tag.m_128471_(
                        "TaisaTransformationFinished"
                );

        // Older saves without a shield value start with a full shield.
        if (tag.m_128441_(
                "TaisaShield"
        )) {

            setShield(
                    tag.m_128457_(
                            "TaisaShield"
                    )
            );

        }

        else {

            setShield(
                    MAX_SHIELD
            );

        }

        setOnBack(
                tag.m_128471_(
                        "TaisaOnBack"
                )
        );

        // A negative saved timer is raised to 0, which makes a loaded knocked-over entity stand up
        // on its first update.
        backTicks = Math.max(
                0,
                tag.m_128451_(
                        "TaisaBackTicks"
                )
        );
    }

    /* ---------- SAFETY ---------- */

    @Override
    public boolean m_6785_(
            double distanceToClosestPlayer
    ) {

        // Answers false no matter how far the nearest player is.
        return false;

    }

    @Override
    public MobType m_6336_() {

        return MobType.f_21640_;

    }

    /* ---------- ANIMATION ---------- */

    private PlayState movementAnimation(
            AnimationState<TaisaTransformation> state
    ) {

        // Animation priority: knocked over, then airborne, then moving (sprint only when the
        // controlling owner sprints), then idle.
        if (isOnBack()) {
            state.setAndContinue(KNOCKOVER);
            return PlayState.CONTINUE;
        }

        if (!m_20096_()) {
            state.setAndContinue(
                    JUMP
            );
            return PlayState.CONTINUE;
        }

        if (state.isMoving()) {
            LivingEntity controller =
                    m_6688_();

            state.setAndContinue(
                    controller != null
                            && controller.m_20142_()
                            ? SPRINT
                            : WALK
            );
            return PlayState.CONTINUE;
        }

        state.setAndContinue(
                IDLE
        );

        return PlayState.CONTINUE;

    }

    @Override
    public void registerControllers(
            AnimatableManager.ControllerRegistrar controllers
    ) {

        // One controller with a 3-tick transition drives the movement loops; the two attack
        // animations are registered as triggers on it and played by triggerAnim.
        controllers.add(
                new AnimationController<>(
                        this,
                        CONTROLLER,
                        3,
                        this::movementAnimation
                )
                        .triggerableAnim(
                                LIGHT_TRIGGER,
                                LIGHT_ATTACK
                        )
                        .triggerableAnim(
                                HEAVY_TRIGGER,
                                HEAVY_DASH
                        )
        );

    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {

        return animationCache;

    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {

        // Forge's spawning packet is used so clients can create this entity type.
        return NetworkHooks.getEntitySpawningPacket(
                this
        );

    }
}
