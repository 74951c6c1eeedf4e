/*
 * Models a stone that moves through three synced states: LIFTING rises from a foot position toward
 * a point above its holder, HELD follows the holder, and THROWN hands control to the AbstractArrow
 * superclass update. A caller starts it with startLiftFromGround, and m_8119_ advances LIFTING
 * into HELD. From there, either throwFromHolder is called directly, or queueThrow arms a countdown
 * that m_8119_ spends before calling it. The owner is reached through m_19749_ or, failing that, a
 * synced OWNER_UUID. Hit and collision overrides act only in THROWN, and throwing also clears the
 * holder's capability flag and persistent-data entries and sets a cooldown of 70.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.earth;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class EarthMausoleumDumplingEntity extends AbstractArrow implements GeoAnimatable {

    /**
     * Compared with thrownAgeTicks in m_8060_. Block hits are dropped while the counter is 0
     * through 6, which covers the first seven updates after launch, because the counter is
     * incremented only after the superclass update runs.
     */
    private static final int IGNORE_BLOCK_HITS_AFTER_THROW_TICKS = 6;

    /**
     * Limit for heldAgeTicks, 20 * 30 = 600. That counter covers LIFTING and HELD together and is
     * reset only by startLiftFromGround.
     */
    private static final int MAX_HELD_LIFE = 20 * 30;
    /**
     * Limit for thrownAgeTicks, 20 * 6 = 120. The counter is reset by both throwFromHolder and
     * startLiftFromGround.
     */
    private static final int MAX_THROWN_LIFE = 20 * 6;

    /**
     * StoneState stored by ordinal and synced, so both sides branch the same way in m_8119_,
     * m_20068_ and the hit overrides. It is decoded through StoneState.byId.
     */
    private static final EntityDataAccessor<Integer> STATE =
            SynchedEntityData.m_135353_(EarthMausoleumDumplingEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Read and written only through getLiftProgress and setLiftProgress. It starts at 0.0F.
     */
    private static final EntityDataAccessor<Float> LIFT_PROGRESS =
            SynchedEntityData.m_135353_(EarthMausoleumDumplingEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Defaults to 1.0F and is set to 1.4F + power * 0.25F by startLiftFromGround, so power 2 gives
     * 1.9F.
     */
    private static final EntityDataAccessor<Float> STONE_SCALE =
            SynchedEntityData.m_135353_(EarthMausoleumDumplingEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Set from m_19749_ in startLiftFromGround. getHoldingOwner falls back to it when m_19749_ is
     * not a LivingEntity.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(EarthMausoleumDumplingEntity.class, EntityDataSerializers.f_135041_);

    private final AnimatableInstanceCache cache = new
            SingletonAnimatableInstanceCache(this);

    /**
     * The foot position passed to startLiftFromGround, raised by 0.15 blocks. The stone is also
     * placed there.
     */
    private Vec3 liftStartPos = Vec3.f_82478_;
    /**
     * Fixed once at lift start, so the rise aims at where the holder was then, even if the holder
     * moves during LIFTING.
     */
    private Vec3 lockedLiftTargetPos = Vec3.f_82478_;
    /**
     * Counts server-side LIFTING updates. Once it reaches maxLiftTicks the stone snaps to the
     * target even if it is still short of it.
     */
    private int liftTicks = 0;
    /**
     * The value 12 holds only until startLiftFromGround recomputes it from power.
     */
    private int maxLiftTicks = 12;

    private int heldAgeTicks = 0;
    private int thrownAgeTicks = 0;

    /**
     * Set by queueThrow and consumed in m_8119_ while the stone is LIFTING or HELD and its owner
     * is alive.
     */
    private boolean throwQueued = false;
    private int throwDelayTicks = 0;
    private Vec3 queuedThrowVelocity = Vec3.f_82478_;

    /**
     * The ordinal is what STATE syncs, so reordering these constants changes the meaning of the
     * synced value.
     */
    public enum StoneState {
        LIFTING,
        HELD,
        THROWN;

        /**
         * Any out-of-range ordinal, such as -1 or 3, maps to LIFTING instead of throwing.
         */
        public static StoneState byId(int id) {
            if (id < 0 || id >= values().length) return LIFTING;
            return values()[id];
        }
    }

    /**
     * Ignores the packet and builds from the registered type, so owner and state come only from
     * the synced values.
     */
    public EarthMausoleumDumplingEntity(PlayMessages.SpawnEntity packet, Level world) {
        this(ModEntities.EARTH_MAUSOLEUMDUMPLING.get(), world);
    }

    public EarthMausoleumDumplingEntity(EntityType<? extends EarthMausoleumDumplingEntity> type, Level world) {
        super((EntityType) type, world);
        this.f_36705_ = Pickup.DISALLOWED;
        this.f_19794_ = false;
    }

    /**
     * The owner given here is what startLiftFromGround later copies into OWNER_UUID.
     */
    public EarthMausoleumDumplingEntity(EntityType<? extends EarthMausoleumDumplingEntity> type, Level world, LivingEntity owner) {
        super((EntityType) type, owner, world);
        this.f_36705_ = Pickup.DISALLOWED;
        this.f_19794_ = false;
    }

    /**
     * Registers the four synced values with their defaults: LIFTING, progress 0, scale 1 and no
     * owner.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(STATE, StoneState.LIFTING.ordinal());
        this.f_19804_.m_135372_(LIFT_PROGRESS, 0.0F);
        this.f_19804_.m_135372_(STONE_SCALE, 1.0F);
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
    }

    public StoneState getStoneState() {
        return StoneState.byId(this.f_19804_.m_135370_(STATE));
    }

    public void setStoneState(StoneState state) {
        this.f_19804_.m_135381_(STATE, state.ordinal());
    }

    public float getLiftProgress() {
        return this.f_19804_.m_135370_(LIFT_PROGRESS);
    }

    public void setLiftProgress(float value) {
        this.f_19804_.m_135381_(LIFT_PROGRESS, value);
    }

    public float getStoneScale() {
        return this.f_19804_.m_135370_(STONE_SCALE);
    }

    public void setStoneScale(float value) {
        this.f_19804_.m_135381_(STONE_SCALE, value);
    }

    /**
     * Resets every lift and throw counter and any queued throw, so the same entity can be lifted
     * again, then derives lift length and scale from power.
     */
    public void startLiftFromGround(Vec3 footPos, float power) {
        this.liftStartPos = new Vec3(footPos.f_82479_, footPos.f_82480_ + 0.15D, footPos.f_82481_);

        this.m_6034_(liftStartPos.f_82479_, liftStartPos.f_82480_, liftStartPos.f_82481_);
        this.liftTicks = 0;
        this.heldAgeTicks = 0;
        this.thrownAgeTicks = 0;
        this.throwQueued = false;
        this.throwDelayTicks = 0;
        this.queuedThrowVelocity = Vec3.f_82478_;

        // Lift length is 10 plus Mth.m_14143_ of power * 3, so power 0 allows 10 updates before
        // the forced snap to the target.
        this.maxLiftTicks = 10 + Mth.m_14143_(power * 3.0F);
        this.setStoneScale(1.4F + power * 0.25F);

        this.setStoneState(StoneState.LIFTING);

        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
        this.f_36703_ = false;
        this.f_36704_ = 0;

        // OWNER_UUID is written only when an owner exists; otherwise it keeps its previous value.
        if (this.m_19749_() != null) {
            this.f_19804_.m_135381_(OWNER_UUID, Optional.of(this.m_19749_().m_20148_()));
        }

        // With no resolvable owner the target is 2 blocks above the raised start. A foot at y 64
        // gives a start at 64.15 and a target at 66.15.
        LivingEntity owner = getHoldingOwner();
        if (owner != null) {
            this.lockedLiftTargetPos = getHeldPos(owner);
        } else {
            this.lockedLiftTargetPos = liftStartPos.m_82520_(0.0D, 2.0D, 0.0D);
        }
    }

    /**
     * Switches to HELD and zeroes motion. It clears the same three fields that m_8119_ clears on
     * every LIFTING and HELD update.
     */
    public void beginHeldMode() {
        this.setStoneState(StoneState.HELD);
        this.m_20256_(Vec3.f_82478_);
        this.f_19812_ = true;
        this.f_36703_ = false;
        this.f_36704_ = 0;
    }

    /**
     * Enters THROWN with the given velocity, resets the thrown age and any queued throw, and faces
     * the stone along the velocity.
     */
    public void throwFromHolder(Vec3 velocity) {
        this.setStoneState(StoneState.THROWN);

        this.m_20256_(velocity);
        this.f_19812_ = true;
        this.f_36703_ = false;
        this.f_36704_ = 0;
        this.thrownAgeTicks = 0;
        this.throwQueued = false;
        this.throwDelayTicks = 0;

        // Angles are taken from the velocity direction in degrees. m_8119_ repeats the same
        // formula on live motion during flight.
        float yaw = (float)(Mth.m_14136_(velocity.f_82481_, velocity.f_82479_) * (180D / Math.PI)) - 90.0F;
        float pitch = (float)-(Mth.m_14136_(velocity.f_82480_, Math.sqrt(velocity.f_82479_ * velocity.f_82479_ + velocity.f_82481_ * velocity.f_82481_)) * (180D / Math.PI));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;

        // Runs only on the server and only for a ServerPlayer holder, so other owners skip it. The
        // changed flag is pushed to that player through sync.
        if(!this.m_9236_().f_46443_) {
            LivingEntity livingEntity = getHoldingOwner();
            if(livingEntity instanceof ServerPlayer serverPlayer){
                Player_Capability.PlayerVariables var = CapabilityUtils.getPlayerVariables(serverPlayer);
                var.setData("HoldingEarthMausoleumDump", Boolean.class.getName(), false);
                var.sync(serverPlayer);
                CompoundTag data = serverPlayer.getPersistentData();
                data.m_128473_("HoldingEarthMausoleumDumpUUID");
                data.m_128405_("EarthMausoleumDumpCooldown",70);
            }
        }
    }

    public boolean isThrowQueued() {
        return this.throwQueued;
    }

    /**
     * The delay is clamped to at least 1, so 0 or a negative value still waits one update. For
     * example, a delay of 3 fires throwFromHolder on the third later LIFTING or HELD update.
     */
    public void queueThrow(Vec3 velocity, int delayTicks) {
        this.throwQueued = true;
        this.throwDelayTicks = Math.max(1, delayTicks);
        this.queuedThrowVelocity = velocity;
    }

    /**
     * Prefers m_19749_ when it is a LivingEntity. Otherwise it resolves OWNER_UUID through
     * m_46003_, and returns null when no id is stored.
     */
    private LivingEntity getHoldingOwner() {
        Entity owner = this.m_19749_();
        if (owner instanceof LivingEntity living) {
            return living;
        }

        Optional<UUID> id = this.f_19804_.m_135370_(OWNER_UUID);
        if (id.isEmpty()) return null;

        return this.m_9236_().m_46003_(id.get());
    }

    /**
     * The offset is 1.8 blocks up plus 0.1 times the x and z parts of the normalized look vector.
     * Looking along +x gives (0.1, 1.8, 0).
     */
    private Vec3 getHeldOffset(LivingEntity owner) {
        Vec3 look = owner.m_20154_().m_82541_();
        return new Vec3(look.f_82479_ * 0.10D, 1.80D, look.f_82481_ * 0.10D);
    }

    /**
     * Adds getHeldOffset to the owner's position. Both the locked lift target and the per-update
     * HELD target come from here.
     */
    private Vec3 getHeldPos(LivingEntity owner) {
        return new Vec3(owner.m_20185_(), owner.m_20186_(), owner.m_20189_()).m_82549_(getHeldOffset(owner));
    }

    /**
     * Places the entity at m_165921_ of its current position, the target and factor. HELD calls it
     * with 0.30 on every update.
     */
    private void smoothMoveTo(Vec3 target, double factor) {
        Vec3 current = this.m_20182_();
        Vec3 newPos = current.m_165921_(target, factor);
        this.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
    }

    /**
     * THROWN runs the superclass update, counts age, re-aims along motion, and ends on timeout or
     * when f_36704_ turns positive. LIFTING and HELD skip that update and instead check lifetime
     * and owner, spend any queued throw, then steer the position.
     */
    @Override
    public void m_8119_() {
        StoneState state = getStoneState();

        if (state == StoneState.THROWN) {
            // Use real projectile behavior only after launch.
            super.m_8119_();
            this.thrownAgeTicks++;

            // Ends once the counter passes 120, that is on the update where it becomes 121.
            if (this.thrownAgeTicks > MAX_THROWN_LIFE) {
                this.m_146870_();
                return;
            }

            Vec3 motion = this.m_20184_();
            // Rotation is refreshed only when squared speed exceeds 0.00001, so a near-stationary
            // stone keeps its last facing.
            if (motion.m_82556_() > 0.00001D) {
                float yaw = (float)(Mth.m_14136_(motion.f_82481_, motion.f_82479_) * (180D / Math.PI)) - 90.0F;
                float pitch = (float)-(Mth.m_14136_(motion.f_82480_, Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_)) * (180D / Math.PI));

                this.m_146922_(yaw);
                this.m_146926_(pitch);
                this.f_19859_ = yaw;
                this.f_19860_ = pitch;
            }

            if (this.f_36704_ > 0) {
                this.m_146870_();
            }

            return;
        }


        // Do not use AbstractArrow projectile movement while lifting/held.
        this.m_6075_();
        // One shared counter for LIFTING and HELD, so at most 600 counted updates pass before the
        // stone ends even if it is never thrown.
        this.heldAgeTicks++;

        if (this.heldAgeTicks > MAX_HELD_LIFE) {
            this.m_146870_();
            return;
        }

        LivingEntity owner = getHoldingOwner();
        // With no owner only the server calls m_146870_; the client simply skips this update.
        if (owner == null) {
            if (!this.m_9236_().f_46443_) {
                this.m_146870_();
            }
            return;
        }

        if (!owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // Clearing these fields and the motion on every update keeps the arrow state neutral while
        // the stone is carried.
        this.f_19812_ = true;
        this.f_36703_ = false;
        this.f_36704_ = 0;
        this.m_20256_(Vec3.f_82478_);

        // Re-reads the state, so a throw already made through throwFromHolder is not repeated.
        if (this.throwQueued && this.getStoneState() != StoneState.THROWN) {
            this.throwDelayTicks--;
            if (this.throwDelayTicks <= 0) {
                this.throwQueued = false;
                throwFromHolder(this.queuedThrowVelocity);
                return;
            }
        }

        switch (state) {
            case LIFTING -> {
                // The lift target is only known on the server; the client follows its position updates.
                if (this.m_9236_().f_46443_) return;
                // Each update moves at most 0.18 blocks per horizontal axis and 0.20 vertically. A
                // target 2 blocks straight up needs 10 updates, and if maxLiftTicks comes first
                // the stone jumps the rest of the way.
                this.liftTicks++;
                Vec3 target = this.lockedLiftTargetPos;
                Vec3 current = this.m_20182_();

                double dx = target.f_82479_ - current.f_82479_;
                double dy = target.f_82480_ - current.f_82480_;
                double dz = target.f_82481_ - current.f_82481_;

                double maxHorizontalStep = 0.18D;
                double maxVerticalStep = 0.20D;

                double stepX = Mth.m_14008_(dx, -maxHorizontalStep, maxHorizontalStep);
                double stepY = Mth.m_14008_(dy, -maxVerticalStep, maxVerticalStep);
                double stepZ = Mth.m_14008_(dz, -maxHorizontalStep, maxHorizontalStep);

                this.m_6034_(current.f_82479_ + stepX, current.f_82480_ + stepY, current.f_82481_ + stepZ);

                float yaw = owner.m_146908_();
                this.m_146922_(yaw);
                this.f_19859_ = yaw;
                this.m_146926_(0.0F);
                this.f_19860_ = 0.0F;

                // Finishes when m_82557_ to the target is below 0.03 or the tick limit is hit,
                // then sets the exact target position before switching to HELD.
                if (this.m_20182_().m_82557_(target) < 0.03D || this.liftTicks >= this.maxLiftTicks) {
                    this.m_6034_(target.f_82479_, target.f_82480_, target.f_82481_);
                    beginHeldMode();
                }
            }

            case HELD -> {
                // Unlike LIFTING, the target is recomputed on every update from the owner's
                // current position and look, and this branch runs on both sides.
                Vec3 target = getHeldPos(owner);

                // Follow the holder's hands.
                smoothMoveTo(target, 0.30D);

                float yaw = owner.m_146908_();
                this.m_146922_(yaw);
                this.f_19859_ = yaw;
                this.m_146926_(0.0F);
                this.f_19860_ = 0.0F;
            }



        }
    }

    /**
     * Non-THROWN stones never count as hittable. Otherwise the superclass check must pass, and
     * living targets must also pass SquadCombatRules.canDamage.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        if (this.getStoneState() != StoneState.THROWN) return false;
        return super.m_5603_(target) && (!(target instanceof LivingEntity living) || SquadCombatRules.canDamage(this, living));
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Hits on the owner are ignored. Non-THROWN stones also ignore entity hits and are not
        // ended.
        if (result.m_82443_() == this.m_19749_()) return;

        if (this.getStoneState() != StoneState.THROWN) {
            return;
        }

        // Damage, knockback and sound happen only on the server, but m_146870_ runs on both sides.
        if (!this.m_9236_().f_46443_) {
            Entity entity = result.m_82443_();
            Entity owner = this.m_19749_();

            // Uses the stored m_36789_ value as is, with no speed factor.
            float baseDamage = (float) this.m_36789_();
            entity.m_6469_(this.m_269291_().m_269418_(this,
                    owner instanceof LivingEntity living ? living : null), baseDamage);

            int knockback = this.m_150123_();
            if (knockback > 0 && entity instanceof LivingEntity livingTarget) {
                // Knockback uses only horizontal motion, normalized and scaled by knockback * 0.9,
                // with a fixed 0.2 upward part. Knockback 2 pushes 1.8 along the flight direction,
                // and a purely vertical flight pushes nothing.
                Vec3 knockbackVelocity = this.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
                if (knockbackVelocity.m_82556_() > 0.0D) {
                    knockbackVelocity = knockbackVelocity.m_82541_().m_82490_((double) knockback * 0.9D);
                    livingTarget.m_5997_(knockbackVelocity.f_82479_, 0.2D, knockbackVelocity.f_82481_);
                }
            }

            this.m_9236_().m_6263_(null,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    Blocks.f_50069_.m_49966_().m_60827_().m_56778_(),
                    SoundSource.NEUTRAL,
                    1.0F,
                    0.9F + this.f_19796_.m_188501_() * 0.2F);
        }

        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Before THROWN, and during the first seven thrown updates, block hits are ignored and the
        // stone keeps going.
        if (this.getStoneState() != StoneState.THROWN) {
            return;
        }

        // Ignore block hits for the first ticks after the throw.
        if (this.thrownAgeTicks <= IGNORE_BLOCK_HITS_AFTER_THROW_TICKS) {
            return;
        }

        // After the superclass handling, the stone ends on the same hit.
        super.m_8060_(result);
        this.m_146870_();
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    protected float m_6882_() {
        return 0.95F;
    }

    @Override
    public boolean m_20068_() {
        // True in LIFTING and HELD; only THROWN returns false.
        return this.getStoneState() != StoneState.THROWN;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object o) {
        return this.f_19797_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
