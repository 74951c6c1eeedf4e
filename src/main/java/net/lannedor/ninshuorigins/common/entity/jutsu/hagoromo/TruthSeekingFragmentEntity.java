/*
 * A projectile that runs through three states, which it keeps in synced entity data: it forms in
 * front of its caster, then flies, then plays a short death before removing itself. The server
 * alone counts down DATA_STATE_TICKS and changes state, through launch and beginDeathAnimation.
 * Clients only read the synced state to pick the GeckoLib animation and spawn the smoke effect.
 * The owner's look direction stands in whenever the stored launch direction is near zero. State,
 * countdown, direction, speed and flight time are written to and restored from NBT.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.hagoromo;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

public class TruthSeekingFragmentEntity extends AbstractArrow implements GeoEntity {

    /**
     * State codes stored in DATA_STATE; FORMING is the value registered by default.
     */
    private static final byte FORMING = 0;
    private static final byte FLYING = 1;
    private static final byte DYING = 2;

    /**
     * FORM_DURATION and DIE_DURATION count server ticks in DATA_STATE_TICKS, and MAX_FLIGHT_TIME
     * counts flightTicks.
     */
    private static final int FORM_DURATION = 4;
    private static final int DIE_DURATION = 6;
    private static final int MAX_FLIGHT_TIME = 200;

    private static final double DEFAULT_SPEED = 2.5D;
    private static final double DEFAULT_DAMAGE = 16D;

    /**
     * Synced so the client-side animation controller sees the state the server sets.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE =
            SynchedEntityData.m_135353_(TruthSeekingFragmentEntity.class, EntityDataSerializers.f_135027_);

    private static final EntityDataAccessor<Integer> DATA_STATE_TICKS =
            SynchedEntityData.m_135353_(TruthSeekingFragmentEntity.class, EntityDataSerializers.f_135028_);

    private static final RawAnimation FORM_ANIMATION =
            RawAnimation.begin().thenPlay("form");

    private static final RawAnimation IDLE_ANIMATION =
            RawAnimation.begin().thenLoop("idle");

    private static final RawAnimation DIE_ANIMATION =
            RawAnimation.begin().thenPlay("die");

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Starts as the zero vector; launch and beginFormation fall back to the owner's look, or +Z,
     * when it is near zero.
     */
    private Vec3 launchDirection = Vec3.f_82478_;
    private double launchSpeed = DEFAULT_SPEED;
    /**
     * Server-side only and not synced; reset in launch and saved to NBT.
     */
    private int flightTicks = 0;

    public TruthSeekingFragmentEntity(EntityType<? extends TruthSeekingFragmentEntity> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_36705_ = Pickup.DISALLOWED;
        this.m_36781_(DEFAULT_DAMAGE);
    }

    /**
     * Places the fragment at the caster's formation point, aims it along the caster's look and
     * starts the FORMING countdown.
     */
    public TruthSeekingFragmentEntity(EntityType<? extends TruthSeekingFragmentEntity> type, LivingEntity shooter, Level level) {
        super(type, shooter, level);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_36705_ = Pickup.DISALLOWED;
        this.m_36781_(DEFAULT_DAMAGE);

        Vec3 spawnPosition = getFormationPosition(shooter);
        this.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);

        this.launchDirection = shooter.m_20154_().m_82541_();
        this.updateRotationFromDirection(this.launchDirection);
        this.setAnimationState(FORMING, FORM_DURATION);
    }

    /**
     * Both accessors must be defined here with defaults before any setAnimationState call can set
     * them.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, FORMING);
        this.f_19804_.m_135372_(DATA_STATE_TICKS, FORM_DURATION);
    }

    /**
     * Re-arms a fragment: it stops motion, stores direction and speed, and restarts FORMING for
     * FORM_DURATION ticks.
     */
    public void beginFormation(Vec3 direction, double speed) {
        Vec3 normalizedDirection = direction.m_82541_();

        // A zero input normalises to a near-zero vector, so the squared-length check catches it
        // and picks a fallback direction.
        if (normalizedDirection.m_82556_() < 1.0E-4D) {
            Entity owner = this.m_19749_();
            if (owner instanceof LivingEntity livingOwner) {
                normalizedDirection = livingOwner.m_20154_().m_82541_();
            } else {
                normalizedDirection = new Vec3(0.0D, 0.0D, 1.0D);
            }
        }

        this.launchDirection = normalizedDirection;
        this.launchSpeed = speed;

        this.updateRotationFromDirection(this.launchDirection);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
        this.f_19794_ = true;

        this.setAnimationState(FORMING, FORM_DURATION);
    }

    public void beginFormation(Vec3 direction) {
        this.beginFormation(direction, DEFAULT_SPEED);
    }

    /**
     * Server only, and called once the FORMING countdown reaches zero.
     */
    private void launch() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        Vec3 direction = this.launchDirection;

        if (direction.m_82556_() < 1.0E-4D) {
            Entity owner = this.m_19749_();
            if (owner instanceof LivingEntity livingOwner) {
                direction = livingOwner.m_20154_();
            } else {
                direction = new Vec3(0.0D, 0.0D, 1.0D);
            }
        }

        direction = direction.m_82541_();

        this.m_20242_(true);
        // Collision is turned back on only for flight, so hits can register.
        this.f_19794_ = false;
        this.flightTicks = 0;

        this.setAnimationState(FLYING, 0);
        // The last argument is 0.0F, and the fragment is sent along the unit direction at
        // launchSpeed, 2.5 by default.
        this.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, (float) this.launchSpeed, 0.0F);
        this.updateRotationFromMovement();
    }

    /**
     * The early return makes repeated hits or the timeout unable to restart the DYING countdown.
     */
    private void beginDeathAnimation(Vec3 impactPosition) {
        if (this.getAnimationState() == DYING) {
            return;
        }

        this.m_6034_(impactPosition.f_82479_, impactPosition.f_82480_, impactPosition.f_82481_);
        this.m_20256_(Vec3.f_82478_);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.setAnimationState(DYING, DIE_DURATION);
    }

    /**
     * Per-tick dispatch: the shared update runs first, then exactly one state handler runs.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        this.m_20242_(true);

        // Clients start a new photon effect attached to the entity on every tick.
        if (this.m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:truthsmoke"));
            new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }

        // Once f_19797_ passes 800, the server calls m_146870_ whatever the state.
        if (!this.m_9236_().f_46443_ && this.f_19797_ > 800) {
            this.m_146870_();
        }

        byte state = this.getAnimationState();

        if (state == FORMING) {
            this.tickFormation();
            return;
        }

        if (state == FLYING) {
            this.tickFlying();
            return;
        }

        if (state == DYING) {
            this.tickDeath();
        }
    }

    /**
     * Holds the fragment still and keeps it aimed along launchDirection until launch.
     */
    private void tickFormation() {
        this.f_19794_ = true;
        this.m_20256_(Vec3.f_82478_);

        this.updateRotationFromDirection(this.launchDirection);

        // Keep the fragment in front of the caster while it forms
        Entity owner = this.m_19749_();
        // The fragment follows the caster only while the owner is alive and m_213877_ is false;
        // otherwise it stays where it last was.
        if (owner instanceof LivingEntity livingOwner && livingOwner.m_6084_() && !livingOwner.m_213877_()) {
            Vec3 formationPosition = getFormationPosition(livingOwner);
            this.m_6034_(formationPosition.f_82479_, formationPosition.f_82480_, formationPosition.f_82481_);
        }

        if (this.m_9236_().f_46443_) {
            return;
        }

        // Starting from 4, the count goes 3, 2, 1, 0, so launch happens on the fourth server tick.
        int remainingTicks = this.getStateTicks() - 1;
        this.setStateTicks(remainingTicks);

        if (remainingTicks <= 0) {
            this.launch();
        }
    }

    /**
     * Rotation follows the current motion on both sides, while only the server counts flight time.
     */
    private void tickFlying() {
        this.f_19794_ = false;

        this.updateRotationFromMovement();

        if (this.m_9236_().f_46443_) {
            return;
        }

        this.flightTicks++;

        // After 200 ticks of flight with no hit, the fragment begins dying where it is.
        if (this.flightTicks >= MAX_FLIGHT_TIME) {
            this.beginDeathAnimation(this.m_20182_());
        }
    }

    /**
     * Frozen in place; on the server, m_146870_ is called after DIE_DURATION (6) ticks.
     */
    private void tickDeath() {
        this.f_19794_ = true;
        this.m_20256_(Vec3.f_82478_);

        if (this.m_9236_().f_46443_) {
            return;
        }

        int remainingTicks = this.getStateTicks() - 1;
        this.setStateTicks(remainingTicks);

        if (remainingTicks <= 0) {
            this.m_146870_();
        }
    }

    private void updateRotationFromMovement() {
        this.updateRotationFromDirection(this.m_20184_());
    }

    /**
     * Yaw is atan2(x, z) and pitch is atan2(y, horizontal length), in degrees. For example, (1, 0,
     * 0) gives yaw 90 and pitch 0. Near-zero vectors leave rotation unchanged.
     */
    private void updateRotationFromDirection(Vec3 direction) {
        if (direction.m_82556_() < 1.0E-4D) {
            return;
        }

        direction = direction.m_82541_();

        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) (Math.atan2(direction.f_82479_, direction.f_82481_) * (180.0D / Math.PI));
        float pitch = (float) (Math.atan2(direction.f_82480_, horizontalDistance) * (180.0D / Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        // Setting the previous-tick fields as well makes the rendered rotation match at once
        // instead of blending from an older value.
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    /**
     * Acts only on the server and only while FLYING, so a fragment that is forming or dying passes
     * through targets.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.getAnimationState() != FLYING) {
            return;
        }

        Entity hitEntity = result.m_82443_();
        Entity owner = this.m_19749_();

        // The owner is never damaged by their own fragment.
        if (hitEntity == owner) {
            return;
        }

        float damage = (float) this.m_36789_();

        // Players of the HAGOROMO clan take 95 percent: 16 becomes 15.2 at the default damage.
        if (hitEntity instanceof Player player && EntityUtils.hasClan(player, Clan.Enum.HAGOROMO)) {
            damage *= 0.95f;
        }

        boolean damaged = hitEntity.m_6469_(this.m_269291_().m_269418_(this, owner), damage);

        if (damaged && hitEntity instanceof LivingEntity target) {
            // Set to 60 only when the damage call reports success and the target is a
            // LivingEntity.
            target.getPersistentData().m_128405_("TruthSeekingNullifiedTicks", 60);
        }

        // The death animation plays at the hit location rather than at the fragment's own
        // position.
        this.beginDeathAnimation(result.m_82450_());
    }

    /**
     * A block hit while FLYING also ends the flight at the impact point; there is no block damage
     * or sticking.
     */
    @Override
    protected void m_8060_(BlockHitResult result) {
        if (this.m_9236_().f_46443_) {
            return;
        }

        if (this.getAnimationState() != FLYING) {
            return;
        }

        this.beginDeathAnimation(result.m_82450_());
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    /**
     * Eye position plus 1.15 along the look direction, then raised by 0.15. An eye at (0, 64, 0)
     * looking toward +Z gives (0, 64.15, 1.15).
     */
    private static Vec3 getFormationPosition(LivingEntity caster) {
        Vec3 look = caster.m_20154_().m_82541_();

        return caster.m_146892_()
                .m_82549_(look.m_82490_(1.15D))
                .m_82520_(0.0D, 0.15D, 0.0D);
    }

    private byte getAnimationState() {
        return this.f_19804_.m_135370_(DATA_STATE);
    }

    private int getStateTicks() {
        return this.f_19804_.m_135370_(DATA_STATE_TICKS);
    }

    /**
     * Negative counts are clamped to 0, so the countdown can't go below zero.
     */
    private void setStateTicks(int ticks) {
        this.f_19804_.m_135381_(DATA_STATE_TICKS, Math.max(0, ticks));
    }

    /**
     * Sets state and countdown together so the two synced values always change as a pair.
     */
    private void setAnimationState(byte state, int ticks) {
        this.f_19804_.m_135381_(DATA_STATE, state);
        this.f_19804_.m_135381_(DATA_STATE_TICKS, Math.max(0, ticks));
    }

    public boolean isForming() {
        return this.getAnimationState() == FORMING;
    }

    public boolean isFlying() {
        return this.getAnimationState() == FLYING;
    }

    public boolean isDying() {
        return this.getAnimationState() == DYING;
    }

    /**
     * Saves the synced state together with the server-only fields, so a reloaded fragment resumes
     * mid-state.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128344_("TruthSeekingState", this.getAnimationState());
        compound.m_128405_("TruthSeekingStateTicks", this.getStateTicks());
        compound.m_128347_("TruthSeekingDirectionX", this.launchDirection.f_82479_);
        compound.m_128347_("TruthSeekingDirectionY", this.launchDirection.f_82480_);
        compound.m_128347_("TruthSeekingDirectionZ", this.launchDirection.f_82481_);
        compound.m_128347_("TruthSeekingSpeed", this.launchSpeed);
        compound.m_128405_("TruthSeekingFlightTicks", this.flightTicks);
    }

    /**
     * A missing speed key leaves the current launchSpeed, while a missing direction reads as zero
     * and falls back at launch.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.setAnimationState(
                compound.m_128445_("TruthSeekingState"),
                compound.m_128451_("TruthSeekingStateTicks")
        );

        this.launchDirection = new Vec3(
                compound.m_128459_("TruthSeekingDirectionX"),
                compound.m_128459_("TruthSeekingDirectionY"),
                compound.m_128459_("TruthSeekingDirectionZ")
        );

        if (compound.m_128441_("TruthSeekingSpeed")) {
            this.launchSpeed = compound.m_128459_("TruthSeekingSpeed");
        }

        this.flightTicks = compound.m_128451_("TruthSeekingFlightTicks");

        // Collision follows the restored state: it is on only when the fragment is FLYING.
        this.f_19794_ = this.getAnimationState() != FLYING;
        this.m_20242_(true);
    }

    /**
     * Chooses the animation from the synced state each frame: form, die, or the looping idle for
     * FLYING.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(
                this,
                "truth_seeking_controller",
                0,
                state -> {
                    if (this.isForming()) {
                        return state.setAndContinue(FORM_ANIMATION);
                    }

                    if (this.isDying()) {
                        return state.setAndContinue(DIE_ANIMATION);
                    }

                    return state.setAndContinue(IDLE_ANIMATION);
                }
        ));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Uses NetworkHooks to build the spawn packet so the client creates this entity type.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
