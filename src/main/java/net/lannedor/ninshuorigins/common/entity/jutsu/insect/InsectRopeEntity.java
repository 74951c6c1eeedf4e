/*
 * Implements a held insect rope that a player fires from eye level and that the server simulates.
 * It flies straight until it latches onto a living entity or a block, or gives out. The owner must
 * keep calling refreshHold. Each server tick first checks the owner and the hold, then runs either
 * the flight step or the attached step. Every ending goes through finishRope, which syncs the
 * final anchor, plays an end effect and discards the entity. A grabbed entity is dragged toward a
 * point in front of the owner's view, while a block anchor swings the owner on a tether; in both
 * cases, entities touching the rope segment are pulled onto it. Server state is mirrored into
 * synced data, which the client-only nested helper reads to draw one rope effect between owner and
 * anchor.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.insect;

import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.UUID;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.RopeBetweenPointsEffect;

public class InsectRopeEntity extends Entity {
    private static final ResourceLocation START_FX = new ResourceLocation("photon:insect_rope_start");
    private static final ResourceLocation END_FX = new ResourceLocation("photon:insect_rope_end");
    private static final ResourceLocation ROPE_BETWEEN_FX = new ResourceLocation("photon:insect_rope_mid");

    /**
     * Caps flight at this many ticks, which at SPEED is about 35 blocks. For an owner standing
     * still, the range check usually ends flight first, near the 21st tick (0.75 + 21 × 1.35 ≈
     * 29.1 > 28).
     */
    private static final int SHOOT_MAX_TICKS = 26;
    /**
     * Counted only after attaching, so at 20 ticks per second an anchor holds for about six
     * seconds however long the hold lasts.
     */
    private static final int LINK_MAX_TICKS = 120;
    /**
     * Compared with the owner's tick counter, not this entity's. If refreshHold last ran at owner
     * tick 100, the rope survives through tick 103 and ends at tick 104.
     */
    private static final int HOLD_GRACE_TICKS = 3;

    private static final double SPEED = 1.35D;
    private static final double MAX_RANGE = 28.0D;
    /**
     * Extra margin added to this entity's box swept along the step, so living entities slightly
     * off the flight line still count as hit.
     */
    private static final double ENTITY_HIT_RADIUS = 1.15D;

    /**
     * Floors for ropeLength, so a grab right next to the owner still leaves some length instead of
     * a near-zero tether.
     */
    private static final double MIN_BLOCK_ROPE_LENGTH = 3.0D;
    private static final double MIN_ENTITY_ROPE_LENGTH = 2.0D;

    /**
     * Swing tuning for applySwingPhysics. When overstretched, the pull-back is capped at this
     * value and the next-but-one constant removes that fraction of outward speed; the idle value
     * is a small constant pull applied inside the length.
     */
    private static final double OWNER_SWING_PULL = 0.36D;
    private static final double OWNER_IDLE_PULL = 0.026D;
    private static final double OWNER_OUTWARD_DAMPING = 0.82D;

    private static final double TARGET_PULL_STRENGTH = 0.24D;
    private static final double CAUGHT_PULL_STRENGTH = 0.22D;
    /**
     * Minimum catch distance from the segment; a wide entity uses half its width plus 0.25 instead
     * when that is larger.
     */
    private static final double CAUGHT_ROPE_RADIUS = 0.65D;

    /**
     * Grab tuning for applyEntityGrabTether. The target is drawn toward a point this far along the
     * owner's look, with pull and final speed capped by the next two values; the point is raised
     * by look.y times the last value when looking up.
     */
    private static final double ENTITY_GRAB_LOOK_DISTANCE = 3.0D;
    private static final double ENTITY_GRAB_PULL_STRENGTH = 0.30D;
    private static final double ENTITY_GRAB_MAX_SPEED = 0.78D;
    private static final double ENTITY_LOOK_UP_EXTRA_LIFT = 1.35D;

    /**
     * Network id of the owner, or -1 when unset; the client resolves it to place the rope's start.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Network id of the grabbed target. It is -1 while flying, on a block or after finishing, and
     * the client uses it to follow the target smoothly.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135028_);

    private static final EntityDataAccessor<Boolean> DATA_ATTACHED =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135035_);

    private static final EntityDataAccessor<Boolean> DATA_ATTACHED_TO_BLOCK =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set by finishRope, so the client stops drawing even before the removal reaches it.
     */
    private static final EntityDataAccessor<Boolean> DATA_FINISHED =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135035_);

    /**
     * The anchor travels as three floats. The server keeps the full-precision value in anchorPos,
     * and setAnchorSynced writes both together.
     */
    private static final EntityDataAccessor<Float> DATA_ANCHOR_X =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> DATA_ANCHOR_Y =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135029_);

    private static final EntityDataAccessor<Float> DATA_ANCHOR_Z =
            SynchedEntityData.m_135353_(InsectRopeEntity.class, EntityDataSerializers.f_135029_);

    /**
     * Owner and target are kept by UUID and looked up in the server level on demand, so they
     * survive save and load, unlike the synced int ids.
     */
    private UUID ownerUUID;
    private UUID targetUUID;

    /**
     * attached is false during flight, and attachedToBlock picks the swing branch over the grab
     * branch. finished makes finishRope act only once and makes the next tick remove the entity.
     */
    private boolean attached = false;
    private boolean attachedToBlock = false;
    private boolean finished = false;

    /**
     * Last known rope end: the flight tip, the block hit point or the target's rope point. It
     * starts at the origin, which getBestEndPos treats as unset.
     */
    private Vec3 anchorPos = Vec3.f_82478_;
    /**
     * Set at attach time; only the block swing reads it.
     */
    private double ropeLength = 0.0D;

    /**
     * ageTicks feeds the flight cap, linkTicks the attached cap, and heldTicks the total held time
     * exposed to callers; lastHoldRefreshTick holds an owner tick count.
     */
    private int ageTicks = 0;
    private int linkTicks = 0;
    private int lastHoldRefreshTick = 0;
    private int heldTicks = 0;

    /**
     * Registry id of the grabbed entity's type as text, empty whenever no entity is held.
     */
    private String grabbedEntityType = "";

    public InsectRopeEntity(EntityType<? extends InsectRopeEntity> type, Level level) {
        super(type, level);
        // The no-collision flag and invisibility are set here and again every tick, so the entity
        // shows only through its effects.
        this.f_19794_ = true;
        this.m_6842_(true);
    }

    /**
     * Meant to run once on the server before the first tick. It binds the owner and seeds the hold
     * timer with the owner's current tick, so the grace check cannot fire immediately. It then
     * places and launches the tip.
     */
    public void shootFrom(Player player) {
        this.ownerUUID = player.m_20148_();
        this.finished = false;
        this.lastHoldRefreshTick = player.f_19797_;
        this.heldTicks = 0;

        this.f_19804_.m_135381_(DATA_OWNER_ID, player.m_19879_());
        this.f_19804_.m_135381_(DATA_TARGET_ID, -1);
        this.f_19804_.m_135381_(DATA_FINISHED, false);

        // Starting 0.75 ahead of the eye and 0.12 lower keeps the tip out of the owner's box;
        // velocity is the normalized look times SPEED.
        Vec3 look = player.m_20154_().m_82541_();
        Vec3 start = player.m_146892_().m_82549_(look.m_82490_(0.75D));

        this.m_7678_(start.f_82479_, start.f_82480_ - 0.12D, start.f_82481_, player.m_146908_(), player.m_146909_());
        this.m_20256_(look.m_82490_(SPEED));

        // The start effect plays at the owner's rope point, not at the tip.
        if (this.m_9236_() instanceof ServerLevel server) {
            Vec3 handPos = getOwnerRopePoint(player);
            spawnFx(server, START_FX, handPos, player.m_146908_(), player.m_146909_());
        }
    }

    /**
     * The holder must call this at least every HOLD_GRACE_TICKS owner ticks, or the next server
     * tick finishes the rope.
     */
    public void refreshHold(Player player) {
        this.lastHoldRefreshTick = player.f_19797_;
    }

    public int getHeldTicks() {
        return this.heldTicks;
    }

    /**
     * Also reads the synced flag, so the answer holds on the client, where the local field stays
     * false.
     */
    public boolean isFinished() {
        return this.finished || this.f_19804_.m_135370_(DATA_FINISHED);
    }

    /**
     * True only while latched to a living target, never during flight or on a block.
     */
    public boolean isAttachedToEntity() {
        return this.attached && !this.attachedToBlock && this.targetUUID != null;
    }

    public String getGrabbedEntityType() {
        return this.grabbedEntityType;
    }

    /**
     * Ends the rope on request at the best known end point, with the plain end effect.
     */
    public void releaseFromHold(ServerLevel server) {
        finishRope(server, getBestEndPos(), true, false);
    }

    /**
     * Returns null on the client, before shootFrom, when the owner is not loaded or when the
     * entity found is not a player.
     */
    @Nullable
    private Player getOwnerPlayer() {
        if (this.ownerUUID == null || !(this.m_9236_() instanceof ServerLevel server)) return null;
        Entity owner = server.m_8791_(this.ownerUUID);
        return owner instanceof Player player ? player : null;
    }

    /**
     * Same lookup for the target; an entity that is not living counts as missing.
     */
    @Nullable
    private LivingEntity getTargetLiving() {
        if (this.targetUUID == null || !(this.m_9236_() instanceof ServerLevel server)) return null;
        Entity target = server.m_8791_(this.targetUUID);
        return target instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.f_19794_ = true;
        this.m_6842_(true);

        // The client only drives the visual rope and runs no simulation.
        if (this.m_9236_().f_46443_) {
            clientTickRopeFx();
            return;
        }

        // A rope already flagged finished, for example one restored from save, is removed here
        // without effects.
        if (this.finished) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        if (!(this.m_9236_() instanceof ServerLevel server)) {
            this.m_142687_(Entity.RemovalReason.DISCARDED);
            return;
        }

        // Checks run in a fixed order: a missing or dead owner, then a lapsed hold, both ending at
        // the best end point. Only when both pass do the counters advance and one state step run.
        Player owner = getOwnerPlayer();
        if (owner == null || !owner.m_6084_() || owner.m_213877_()) {
            finishRope(server, getBestEndPos(), true, false);
            return;
        }

        if (owner.f_19797_ - this.lastHoldRefreshTick > HOLD_GRACE_TICKS) {
            finishRope(server, getBestEndPos(), true, false);
            return;
        }

        this.ageTicks++;
        this.heldTicks++;

        if (!this.attached) {
            tickShooting(server, owner);
        } else {
            tickAttached(server, owner);
        }
    }

    /**
     * Flight step: the path for this tick is checked against range, then living entities, then
     * blocks. Because entities are tested first, the entity is grabbed on a step that would hit
     * both.
     */
    private void tickShooting(ServerLevel server, Player owner) {
        Vec3 motion = this.m_20184_();

        // A near-zero step could never reach anything, so the rope ends at once.
        if (motion.m_82556_() < 0.0001D) {
            finishRope(server, getBestEndPos(), true, false);
            return;
        }

        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(motion);

        // Range is measured from the owner's current rope point to where the tip would land, so an
        // owner moving along keeps the tip in reach. Squared values avoid a square root: 28 × 28 =
        // 784.
        if (getOwnerRopePoint(owner).m_82557_(end) > MAX_RANGE * MAX_RANGE) {
            finishRope(server, end, true, false);
            return;
        }

        // Searches the step's swept box, inflated by ENTITY_HIT_RADIUS, for entities canHitEntity
        // allows; the hit location passed on is where the segment meets the target's box.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                server,
                this,
                start,
                end,
                this.m_20191_()
                        .m_82369_(motion)
                        .m_82400_(ENTITY_HIT_RADIUS),
                entity -> canHitEntity(owner, entity)
        );

        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity living) {
            attachToEntity(server, owner, living, entityHit.m_82450_());
            return;
        }

        // Uses collision shapes and ignores fluids, so the rope passes through water.
        BlockHitResult blockHit = server.m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            attachToBlock(server, owner, blockHit.m_82450_());
            return;
        }

        // With no hit, the tip moves on and is synced as the anchor, so the client rope follows
        // the flying tip.
        this.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
        setAnchorSynced(this.m_20182_());

        // ageTicks was already incremented this tick, so the 26th flight tick ends the rope at its
        // tip.
        if (this.ageTicks >= SHOOT_MAX_TICKS) {
            finishRope(server, this.m_20182_(), true, false);
        }
    }

    /**
     * Accepts only live, present living entities that are not the owner or the rope, not allied
     * with the owner, and allowed by SquadCombatRules.canDamage.
     */
    private boolean canHitEntity(Player owner, Entity entity) {
        if (entity == null) return false;
        if (!entity.m_6084_()) return false;
        if (entity.m_213877_()) return false;
        if (entity == owner) return false;
        if (entity == this) return false;
        if (!(entity instanceof LivingEntity)) return false;
        if (entity.m_7307_(owner)) return false;
        return SquadCombatRules.canDamage(owner, entity);
    }

    /**
     * Switches to the grab state. Anchor and position snap to the target's rope point at 55% of
     * its height, while the start effect plays at the raw hit point.
     */
    private void attachToEntity(ServerLevel server, Player owner, LivingEntity target, Vec3 hitPos) {
        this.attached = true;
        this.attachedToBlock = false;
        this.targetUUID = target.m_20148_();
        this.finished = false;
        this.grabbedEntityType = EntityType.m_20613_(target.m_6095_()).toString();

        this.f_19804_.m_135381_(DATA_ATTACHED, true);
        this.f_19804_.m_135381_(DATA_ATTACHED_TO_BLOCK, false);
        this.f_19804_.m_135381_(DATA_TARGET_ID, target.m_19879_());
        this.f_19804_.m_135381_(DATA_FINISHED, false);

        Vec3 targetPoint = getLivingRopePoint(target);
        this.anchorPos = targetPoint;
        setAnchorSynced(targetPoint);

        // Floored at MIN_ENTITY_ROPE_LENGTH; for example, a grab 1.2 blocks away stores 2.0.
        this.ropeLength = Math.max(
                MIN_ENTITY_ROPE_LENGTH,
                getOwnerRopePoint(owner).m_82554_(targetPoint)
        );

        // Resetting linkTicks gives each attachment the full LINK_MAX_TICKS; zero velocity stops
        // the tip drifting off the anchor.
        this.linkTicks = 0;
        this.m_20256_(Vec3.f_82478_);
        this.m_6034_(targetPoint.f_82479_, targetPoint.f_82480_, targetPoint.f_82481_);

        spawnFx(server, START_FX, hitPos, 0.0F, 0.0F);
    }

    /**
     * Block state: clears any target and pins the anchor at the exact hit point. For example, a
     * wall hit 10 blocks away gives a 10-block swing length, and one hit 1 block away gives 3.
     */
    private void attachToBlock(ServerLevel server, Player owner, Vec3 hitPos) {
        this.attached = true;
        this.attachedToBlock = true;
        this.targetUUID = null;
        this.grabbedEntityType = "";

        this.f_19804_.m_135381_(DATA_ATTACHED, true);
        this.f_19804_.m_135381_(DATA_ATTACHED_TO_BLOCK, true);
        this.f_19804_.m_135381_(DATA_TARGET_ID, -1);
        this.f_19804_.m_135381_(DATA_FINISHED, false);

        this.anchorPos = hitPos;
        setAnchorSynced(hitPos);

        this.ropeLength = Math.max(
                MIN_BLOCK_ROPE_LENGTH,
                getOwnerRopePoint(owner).m_82554_(hitPos)
        );

        this.linkTicks = 0;
        this.m_20256_(Vec3.f_82478_);
        this.m_6034_(hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_);

        spawnFx(server, START_FX, hitPos, 0.0F, 0.0F);
    }

    /**
     * Runs each server tick after the hold checks; reaching LINK_MAX_TICKS ends the rope before
     * any physics is applied.
     */
    private void tickAttached(ServerLevel server, Player owner) {
        this.linkTicks++;

        Vec3 ownerPoint = getOwnerRopePoint(owner);

        if (this.linkTicks >= LINK_MAX_TICKS) {
            finishRope(server, getBestEndPos(), true, false);
            return;
        }

        // The block branch has no range or target checks. It pins the entity at the anchor, swings
        // the owner and catches entities along the owner-to-anchor segment.
        if (this.attachedToBlock) {
            this.m_6034_(anchorPos.f_82479_, anchorPos.f_82480_, anchorPos.f_82481_);

            applySwingPhysics(owner, anchorPos);
            catchEntitiesTouchingRope(server, owner, ownerPoint, anchorPos);

            return;
        }

        // Checks run in order. A target that is gone breaks at the last anchor, and a dead or
        // dying one breaks at its rope point, both with break particles. Losing damage permission
        // or passing 28 blocks ends the rope with the plain end effect.
        LivingEntity target = getTargetLiving();

        if (target == null || target.m_213877_()) {
            finishRope(server, anchorPos, true, true);
            return;
        }

        if (!target.m_6084_() || target.m_21224_()) {
            finishRope(server, getLivingRopePoint(target), true, true);
            return;
        }

        if (!SquadCombatRules.canDamage(owner, target)) {
            finishRope(server, getLivingRopePoint(target), true, false);
            return;
        }

        Vec3 targetPoint = getLivingRopePoint(target);

        if (ownerPoint.m_82557_(targetPoint) > MAX_RANGE * MAX_RANGE) {
            finishRope(server, targetPoint, true, false);
            return;
        }

        // Anchor and position follow the target each tick, so the synced end and chunk tracking
        // stay with it.
        anchorPos = targetPoint;
        setAnchorSynced(targetPoint);

        this.m_6034_(targetPoint.f_82479_, targetPoint.f_82480_, targetPoint.f_82481_);

        applyEntityGrabTether(owner, target, targetPoint);
        catchEntitiesTouchingRope(server, owner, ownerPoint, targetPoint);
    }

    /**
     * Drags the grabbed target toward a point in front of the owner's view instead of enforcing a
     * rope length; ropeLength is not read here.
     */
    private void applyEntityGrabTether(Player owner, LivingEntity target, Vec3 targetPoint) {
        Vec3 ownerPoint = getOwnerRopePoint(owner);

        Vec3 look = owner.m_20154_().m_82541_();

        // Punto objetivo delante del jugador, pero si miras arriba le subimos el punto.
        Vec3 grabPoint = ownerPoint.m_82549_(look.m_82490_(ENTITY_GRAB_LOOK_DISTANCE));

        // For example, looking straight up (look.y = 1) raises the point an extra 1.35 blocks
        // above the 3 blocks along the look.
        if (look.f_82480_ > 0.12D) {
            grabPoint = grabPoint.m_82520_(0.0D, look.f_82480_ * ENTITY_LOOK_UP_EXTRA_LIFT, 0.0D);
        }

        Vec3 toGrabPoint = grabPoint.m_82546_(targetPoint);
        double dist = toGrabPoint.m_82553_();

        // Both effects last 8 ticks, are hidden and are reapplied every tick, so they lapse
        // shortly after the tether ends.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 8, 5, false, false));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 8, 1, false, false));

        // A mob's attack target and path are cleared every tick, so its AI does not walk against
        // the pull.
        if (target instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_21573_().m_26573_();
        }

        // Within 0.05 blocks of the grab point no pull is applied, which also avoids normalizing a
        // near-zero vector.
        if (dist > 0.05D) {
            Vec3 pullDir = toGrabPoint.m_82541_();

            // Más lejos del punto de agarre = más fuerza.
            double pullStrength = Math.min(
                    ENTITY_GRAB_PULL_STRENGTH,
                    0.08D + dist * 0.075D
            );

            // For example, a target at rest 2 blocks below the grab point gets 0.08 + 2 × 0.075 =
            // 0.23 upward. Any distance past about 2.93 blocks reaches the 0.30 cap.
            Vec3 current = target.m_20184_();
            Vec3 pull = pullDir.m_82490_(pullStrength);

            Vec3 next = new Vec3(
                    current.f_82479_ * 0.62D + pull.f_82479_,
                    current.f_82480_ * 0.72D + pull.f_82480_,
                    current.f_82481_ * 0.62D + pull.f_82481_
            );

            // Keeps the direction but caps the speed; a blended speed of 1.0 becomes 0.78.
            if (next.m_82553_() > ENTITY_GRAB_MAX_SPEED) {
                next = next.m_82541_().m_82490_(ENTITY_GRAB_MAX_SPEED);
            }

            target.m_20256_(next);
            markMoved(target);
        }

        // Fall distance is cleared every tick, so being carried through the air builds up no fall
        // damage.
        target.f_19789_ = 0.0F;
    }
    /**
     * Block-anchor tether that only alters the owner's velocity. Outside ropeLength it cuts
     * outward speed and pulls back by min(0.36, extra × 0.12); inside, it adds a constant 0.026
     * pull toward the anchor.
     */
    private void applySwingPhysics(Player owner, Vec3 anchor) {
        Vec3 ownerPoint = getOwnerRopePoint(owner);
        Vec3 fromAnchor = ownerPoint.m_82546_(anchor);
        double dist = fromAnchor.m_82553_();

        // An owner sitting on the anchor gives no direction to pull along.
        if (dist < 0.001D) return;

        Vec3 awayFromAnchor = fromAnchor.m_82541_();
        Vec3 towardAnchor = awayFromAnchor.m_82490_(-1.0D);
        Vec3 currentVel = owner.m_20184_();

        // Example: with ropeLength 10 and the owner 12 away moving outward at 0.5, the outward
        // part drops to 0.09. The pull is min(0.36, 0.24) = 0.24, a net 0.15 toward the anchor
        // along the rope line.
        if (dist > this.ropeLength) {
            double extra = dist - this.ropeLength;

            double outwardSpeed = currentVel.m_82526_(awayFromAnchor);
            Vec3 correctedVel = currentVel;

            if (outwardSpeed > 0.0D) {
                correctedVel = correctedVel.m_82546_(
                        awayFromAnchor.m_82490_(outwardSpeed * OWNER_OUTWARD_DAMPING)
                );
            }

            double pullAmount = Math.min(OWNER_SWING_PULL, extra * 0.12D);
            Vec3 pullBack = towardAnchor.m_82490_(pullAmount);

            owner.m_20256_(correctedVel.m_82549_(pullBack));
            markMoved(owner);
        } else {
            owner.m_20256_(currentVel.m_82549_(towardAnchor.m_82490_(OWNER_IDLE_PULL)));
            markMoved(owner);
        }

        // Cleared every tick, so swinging and drops while attached do not add up to fall damage.
        owner.f_19789_ = 0.0F;
    }

    /**
     * Gathers living entities in the rope's box grown by 1.2, then pulls only those near the
     * actual segment, so a long diagonal rope does not catch everything in its box.
     */
    private void catchEntitiesTouchingRope(ServerLevel server, Player owner, Vec3 ropeStart, Vec3 ropeEnd) {
        AABB searchBox = new AABB(ropeStart, ropeEnd).m_82400_(1.2D);

        for (LivingEntity entity : server.m_6443_(
                LivingEntity.class,
                searchBox,
                e -> canCatchWithRope(owner, e)
        )) {
            Vec3 entityPoint = getLivingRopePoint(entity);

            double distance = distancePointToSegment(entityPoint, ropeStart, ropeEnd);
            // Example: a 0.6-wide entity gets max(0.65, 0.55) = 0.65, and a 1.4-wide one gets
            // 0.95.
            double allowedDistance = Math.max(
                    CAUGHT_ROPE_RADIUS,
                    entity.m_20205_() * 0.5D + 0.25D
            );

            if (distance <= allowedDistance) {
                pullCaughtEntityToRope(entity, ropeStart, ropeEnd);
            }
        }
    }

    /**
     * Same rules as canHitEntity; the query's type already limits it to living entities.
     */
    private boolean canCatchWithRope(Player owner, LivingEntity entity) {
        if (entity == owner) return false;
        if (!entity.m_6084_()) return false;
        if (entity.m_213877_()) return false;

        if (entity.m_7307_(owner)) return false;

        return SquadCombatRules.canDamage(owner, entity);
    }

    /**
     * Pulls a caught entity toward the nearest point of the rope segment and slows it with a short
     * effect that is reapplied each tick.
     */
    private void pullCaughtEntityToRope(LivingEntity entity, Vec3 ropeStart, Vec3 ropeEnd) {
        Vec3 entityPoint = getLivingRopePoint(entity);
        Vec3 closest = closestPointOnSegment(entityPoint, ropeStart, ropeEnd);

        Vec3 pullVec = closest.m_82546_(entityPoint);
        // An entity already on the rope has no direction to pull in, so only the effect and fall
        // reset apply.
        if (pullVec.m_82556_() < 0.0001D) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 8, 3, false, false));
            entity.f_19789_ = 0.0F;
            return;
        }

        Vec3 dir = pullVec.m_82541_();
        Vec3 current = entity.m_20184_();

        // Keeps 70% of horizontal and 84% of vertical velocity, then adds 0.22 toward the rope.
        entity.m_20334_(
                current.f_82479_ * 0.70D + dir.f_82479_ * CAUGHT_PULL_STRENGTH,
                current.f_82480_ * 0.84D + dir.f_82480_ * CAUGHT_PULL_STRENGTH,
                current.f_82481_ * 0.70D + dir.f_82481_ * CAUGHT_PULL_STRENGTH
        );

        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 8, 3, false, false));
        entity.f_19789_ = 0.0F;

        markMoved(entity);
    }

    /**
     * Chooses where an ending is placed: the block anchor first, then the live target's rope
     * point, then the stored anchor if it is away from the origin, and lastly this entity's
     * position.
     */
    private Vec3 getBestEndPos() {
        if (this.attachedToBlock) return this.anchorPos;

        LivingEntity target = getTargetLiving();
        if (target != null && !target.m_213877_()) {
            return getLivingRopePoint(target);
        }

        if (this.anchorPos != null && this.anchorPos.m_82557_(Vec3.f_82478_) > 0.0001D) {
            return this.anchorPos;
        }

        return this.m_20182_();
    }

    /**
     * The single exit for every ending; only the first call acts. It resets state, syncs the
     * finished flag and the final anchor so the client ends the rope at endPos, plays one effect
     * and discards the entity.
     */
    private void finishRope(ServerLevel server, Vec3 endPos, boolean playEndFx, boolean entityBreakFx) {
        if (this.finished) return;

        this.finished = true;
        this.attached = false;
        this.attachedToBlock = false;
        this.targetUUID = null;
        this.grabbedEntityType = "";
        this.ropeLength = 0.0D;
        this.linkTicks = 0;

        this.f_19804_.m_135381_(DATA_ATTACHED, false);
        this.f_19804_.m_135381_(DATA_ATTACHED_TO_BLOCK, false);
        this.f_19804_.m_135381_(DATA_TARGET_ID, -1);
        this.f_19804_.m_135381_(DATA_FINISHED, true);

        this.anchorPos = endPos;
        setAnchorSynced(endPos);

        this.m_20256_(Vec3.f_82478_);
        this.m_6034_(endPos.f_82479_, endPos.f_82480_, endPos.f_82481_);

        // The break effect already includes END_FX, so the two options never play it twice.
        if (entityBreakFx) {
            spawnEntityBreakFx(server, endPos);
        } else if (playEndFx) {
            spawnFx(server, END_FX, endPos, 0.0F, 0.0F);
        }

        this.m_142687_(Entity.RemovalReason.DISCARDED);
    }

    /**
     * Two particle bursts of 18 and 10 with small spreads, then the usual end effect; used when a
     * grabbed target disappears or dies.
     */
    private static void spawnEntityBreakFx(ServerLevel server, Vec3 pos) {
        server.m_8767_(
                ParticleTypes.f_123783_,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                18,
                0.28D,
                0.35D,
                0.28D,
                0.035D
        );

        server.m_8767_(
                ParticleTypes.f_123762_,
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                10,
                0.22D,
                0.25D,
                0.22D,
                0.020D
        );

        spawnFx(server, END_FX, pos, 0.0F, 0.0F);
    }

    /**
     * Anchor updates go through here so the precise field and the client's float copy stay in
     * step.
     */
    private void setAnchorSynced(Vec3 pos) {
        this.anchorPos = pos;
        this.f_19804_.m_135381_(DATA_ANCHOR_X, (float) pos.f_82479_);
        this.f_19804_.m_135381_(DATA_ANCHOR_Y, (float) pos.f_82480_);
        this.f_19804_.m_135381_(DATA_ANCHOR_Z, (float) pos.f_82481_);
    }

    private Vec3 getSyncedAnchor() {
        return new Vec3(
                this.f_19804_.m_135370_(DATA_ANCHOR_X),
                this.f_19804_.m_135370_(DATA_ANCHOR_Y),
                this.f_19804_.m_135370_(DATA_ANCHOR_Z)
        );
    }

    /**
     * Sits 0.15 below the eye; the client start point uses the same offset.
     */
    private static Vec3 getOwnerRopePoint(Player owner) {
        return owner.m_146892_().m_82492_(0.0D, 0.15D, 0.0D);
    }

    /**
     * Sits at 55% of height above the feet position; the client end point uses the same factor.
     */
    private static Vec3 getLivingRopePoint(LivingEntity living) {
        return living.m_20182_().m_82520_(0.0D, living.m_20206_() * 0.55D, 0.0D);
    }

    /**
     * Projects the point onto segment a–b and clamps the fraction to 0..1. Example: with
     * a=(0,0,0), b=(10,0,0) and point (12,1,0), t=1.2 clamps to 1, giving b.
     */
    private static Vec3 closestPointOnSegment(Vec3 point, Vec3 a, Vec3 b) {
        Vec3 ab = b.m_82546_(a);
        double abLengthSqr = ab.m_82556_();

        // A segment of near-zero length returns its start, avoiding division by almost zero.
        if (abLengthSqr <= 0.0001D) return a;

        double t = point.m_82546_(a).m_82526_(ab) / abLengthSqr;
        t = Math.max(0.0D, Math.min(1.0D, t));

        return a.m_82549_(ab.m_82490_(t));
    }

    private static double distancePointToSegment(Vec3 point, Vec3 a, Vec3 b) {
        return point.m_82554_(closestPointOnSegment(point, a, b));
    }

    /**
     * Flags the entity so the changed velocity is sent out; for players, whose movement their own
     * client drives, this is what makes the push apply.
     */
    private static void markMoved(Entity entity) {
        entity.f_19812_ = true;
        entity.f_19864_ = true;
    }

    /**
     * Sends a Photon effect packet to all players tracking the chunk that contains pos, which need
     * not be this entity's chunk.
     */
    private static void spawnFx(ServerLevel server, ResourceLocation fx, Vec3 pos, float yaw, float pitch) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_CHUNK.with(() -> server.m_46745_(BlockPos.m_274446_(pos))),
                new S2CPlayPhotonFX(
                        fx,
                        pos.f_82479_,
                        pos.f_82480_,
                        pos.f_82481_,
                        yaw,
                        pitch,
                        false,
                        Direction.UP.ordinal()
                )
        );
    }

    /**
     * -1 means no entity for both ids, and the anchor starts at the origin until set.
     */
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
        this.f_19804_.m_135372_(DATA_ATTACHED, false);
        this.f_19804_.m_135372_(DATA_ATTACHED_TO_BLOCK, false);
        this.f_19804_.m_135372_(DATA_FINISHED, false);

        this.f_19804_.m_135372_(DATA_ANCHOR_X, 0.0F);
        this.f_19804_.m_135372_(DATA_ANCHOR_Y, 0.0F);
        this.f_19804_.m_135372_(DATA_ANCHOR_Z, 0.0F);
    }

    /**
     * Restores server state and re-pushes the anchor and state flags into synced data; owner and
     * target return only as UUIDs.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.attached = tag.m_128471_("Attached");
        this.attachedToBlock = tag.m_128471_("AttachedToBlock");
        this.finished = tag.m_128471_("Finished");
        this.ageTicks = tag.m_128451_("AgeTicks");
        this.linkTicks = tag.m_128451_("LinkTicks");
        this.heldTicks = tag.m_128451_("HeldTicks");
        this.lastHoldRefreshTick = tag.m_128451_("LastHoldRefreshTick");
        this.ropeLength = tag.m_128459_("RopeLength");
        this.grabbedEntityType = tag.m_128461_("GrabbedEntityType");

        this.anchorPos = new Vec3(
                tag.m_128459_("AnchorX"),
                tag.m_128459_("AnchorY"),
                tag.m_128459_("AnchorZ")
        );

        setAnchorSynced(this.anchorPos);

        this.f_19804_.m_135381_(DATA_ATTACHED, this.attached);
        this.f_19804_.m_135381_(DATA_ATTACHED_TO_BLOCK, this.attachedToBlock);
        this.f_19804_.m_135381_(DATA_FINISHED, this.finished);

        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        if (tag.m_128403_("Target")) this.targetUUID = tag.m_128342_("Target");
    }

    /**
     * The anchor is saved as doubles, at full precision unlike the synced floats; UUIDs are
     * written only when set.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("Attached", this.attached);
        tag.m_128379_("AttachedToBlock", this.attachedToBlock);
        tag.m_128379_("Finished", this.finished);
        tag.m_128405_("AgeTicks", this.ageTicks);
        tag.m_128405_("LinkTicks", this.linkTicks);
        tag.m_128405_("HeldTicks", this.heldTicks);
        tag.m_128405_("LastHoldRefreshTick", this.lastHoldRefreshTick);
        tag.m_128347_("RopeLength", this.ropeLength);
        tag.m_128359_("GrabbedEntityType", this.grabbedEntityType == null ? "" : this.grabbedEntityType);

        tag.m_128347_("AnchorX", this.anchorPos.f_82479_);
        tag.m_128347_("AnchorY", this.anchorPos.f_82480_);
        tag.m_128347_("AnchorZ", this.anchorPos.f_82481_);

        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        if (this.targetUUID != null) tag.m_128362_("Target", this.targetUUID);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * On the client, removal also destroys the rope effect, so it does not outlive the entity.
     */
    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        if (this.m_9236_().f_46443_) {
            clientStopRopeFx();
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void clientStopRopeFx() {
        ClientRopeFx.stop(this);
    }

    @OnlyIn(Dist.CLIENT)
    private void clientTickRopeFx() {
        ClientRopeFx.tick(this);
    }

    /**
     * A negative id gives null; otherwise the id is looked up in the client level, which may still
     * find nothing if the entity is not loaded there.
     */
    @OnlyIn(Dist.CLIENT)
    private Entity getClientOwnerEntity() {
        int id = this.f_19804_.m_135370_(DATA_OWNER_ID);
        if (id < 0) return null;
        return this.m_9236_().m_6815_(id);
    }

    @OnlyIn(Dist.CLIENT)
    private Entity getClientTargetEntity() {
        int id = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (id < 0) return null;
        return this.m_9236_().m_6815_(id);
    }

    /**
     * Drawing is allowed only while this entity is present and not flagged finished, and its owner
     * is present and alive.
     */
    @OnlyIn(Dist.CLIENT)
    private boolean isClientVisualValid() {
        if (this.m_213877_()) return false;
        if (this.f_19804_.m_135370_(DATA_FINISHED)) return false;

        Entity owner = getClientOwnerEntity();
        return owner != null && owner.m_6084_() && !owner.m_213877_();
    }

    /**
     * Client-only registry of running rope effects: tick creates at most one per rope and stop
     * destroys it.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientRopeFx {
        /**
         * One effect per rope. Entries are removed when the rope leaves the client level.
         */
        private static final WeakHashMap<InsectRopeEntity, RopeBetweenPointsEffect> ACTIVE = new WeakHashMap<>();

        /**
         * Runs every client tick. An invalid rope is stopped and an existing effect is left alone;
         * a missing FX definition skips creation, so it is tried again next tick.
         */
        static void tick(InsectRopeEntity rope) {
            if (rope == null || !rope.isClientVisualValid()) {
                stop(rope);
                return;
            }

            RopeBetweenPointsEffect existing = ACTIVE.get(rope);
            if (existing != null) return;

            FX fx = FXHelper.getFX(ROPE_BETWEEN_FX);
            if (fx == null) return;

            // Follows the owner with partial-tick smoothing: 0.15 below the eye for a living
            // owner, matching the server's rope point, otherwise 75% of height. It gives null once
            // the owner is gone.
            RopeBetweenPointsEffect.RopePoint start = new RopeBetweenPointsEffect.RopePoint() {
                @Override
                public Vec3 getPosition(float partialTicks) {
                    Entity owner = rope.getClientOwnerEntity();

                    if (owner == null || !owner.m_6084_() || owner.m_213877_()) return null;

                    if (owner instanceof LivingEntity living) {
                        return living.m_20299_(partialTicks)
                                .m_82492_(0.0D, 0.15D, 0.0D);
                    }

                    return owner.m_20318_(partialTicks)
                            .m_82520_(0.0D, owner.m_20206_() * 0.75D, 0.0D);
                }

                @Override
                public boolean isValid() {
                    return rope.isClientVisualValid();
                }
            };

            // Follows a live target at 55% of its height. Otherwise it falls back to the synced
            // anchor, which covers flight, block anchors and targets the client does not have.
            RopeBetweenPointsEffect.RopePoint end = new RopeBetweenPointsEffect.RopePoint() {
                @Override
                public Vec3 getPosition(float partialTicks) {
                    if (!rope.isClientVisualValid()) return null;

                    Entity target = rope.getClientTargetEntity();
                    if (target instanceof LivingEntity living && living.m_6084_() && !living.m_213877_()) {
                        return living.m_20318_(partialTicks)
                                .m_82520_(0.0D, living.m_20206_() * 0.55D, 0.0D);
                    }

                    return rope.getSyncedAnchor();
                }

                @Override
                public boolean isValid() {
                    return rope.isClientVisualValid();
                }
            };

            RopeBetweenPointsEffect effect = new RopeBetweenPointsEffect(
                    fx,
                    rope.m_9236_(),
                    start,
                    end,
                    1.0F
            );

            effect.start();
            ACTIVE.put(rope, effect);
        }

        /**
         * Removes and destroys the effect at once; it does nothing for a rope without one.
         */
        static void stop(InsectRopeEntity rope) {
            if (rope == null) return;

            RopeBetweenPointsEffect effect = ACTIVE.remove(rope);
            if (effect != null) {
                effect.destroyNow();
            }
        }
    }
}
