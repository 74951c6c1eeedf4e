/*
 * Sends a short-lived entity along its owner's look direction, grabs the nearest living entity it
 * may damage, holds it while hurting it at intervals, then throws it and moves on. Each tick the
 * client side only keeps a particle effect attached, while the server side ages the entity, looks
 * up owner and target by UUID, and chooses to hold, grab or move. The two UUIDs, the age and the
 * hold counter are the shared state, and the save methods persist them. Client effects sit in a
 * static identity map, started on first tick and destroyed on removal.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.insect;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class InsectTornadoEntity extends Entity {

    private static final ResourceLocation TORNADO_FX =
            new ResourceLocation("photon:insect_tornado");

    private static final int MAX_LIFE = 120;          // 6 seconds
    private static final int HOLD_TIME = 36;          // 1.8 seconds
    /**
     * Against HOLD_TIME 36 this gives hits at hold ticks 6, 12, 18, 24, 30 and 36, so six hits of
     * 2.0 for 12 damage per grab.
     */
    private static final int DAMAGE_INTERVAL = 6;     // every 0.3 seconds
    private static final float DAMAGE = 2.0F;
    private static final double MOVE_SPEED = 0.45D;
    private static final double HIT_RADIUS = 1.35D;

    /**
     * Null until a setter or saved data fills it, and a null owner makes the server tick discard
     * the entity.
     */
    private UUID ownerUUID;

    /**
     * Set while a target is grabbed and cleared on release, on a failed damage check or when the
     * target is gone.
     */
    private UUID lockedTargetUUID;

    /**
     * Counts server ticks only, and with the check below the entity acts for 120 ticks and is
     * discarded on the 121st.
     */
    private int life = 0;
    private int holdTicks = 0;

    public InsectTornadoEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = false;
    }

    public void setOwnerUUID(UUID uuid) {
        this.ownerUUID = uuid;
    }

    public void setOwner(Player player) {
        this.ownerUUID = player.getUUID();
    }

    @Override
    public void tick() {
        super.tick();

        // The client never runs movement or damage, only the visual effect.
        if (this.level().isClientSide) {
            InsectTornadoEntity.clientTickFx(this);
            return;
        }

        this.life++;

        if (this.life > MAX_LIFE) {
            this.discard();
            return;
        }

        Player owner = this.getOwnerPlayer();

        // Also triggers when the owner is in another level or offline, since the lookup only
        // searches this server level.
        if (owner == null || !owner.isAlive()) {
            this.discard();
            return;
        }

        // Resetting every tick keeps fall damage from building up while the entity is carried or
        // climbs.
        this.fallDistance = 0.0f;

        killKamizuraBees();

        LivingEntity locked = this.getLockedTarget();

        // A held, living target takes the whole tick, so no new target is searched while one is
        // held.
        if (locked != null && locked.isAlive()) {
            tickLockedTarget(owner, locked);
            return;
        }

        // The target is dead or no longer found, so hold state is reset before searching again.
        this.lockedTargetUUID = null;
        this.holdTicks = 0;

        LivingEntity hit = findFirstTarget(owner);

        if (hit != null) {
            this.lockedTargetUUID = hit.getUUID();
            // Stops the forward motion so the grab begins from rest.
            this.setDeltaMovement(Vec3.ZERO);
            tickLockedTarget(owner, hit);
            return;
        }

        moveForward(owner);
    }

    private Player getOwnerPlayer() {
        // Returns null on the client or with no owner, which the server tick treats as a lost
        // owner.
        if (this.ownerUUID == null || !(this.level() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.getEntity(this.ownerUUID);

        return entity instanceof Player player ? player : null;
    }

    private LivingEntity getLockedTarget() {
        if (this.lockedTargetUUID == null || !(this.level() instanceof ServerLevel serverLevel)) {
            return null;
        }

        Entity entity = serverLevel.getEntity(this.lockedTargetUUID);

        return entity instanceof LivingEntity living ? living : null;
    }

    private void moveForward(Player owner) {
        Vec3 look = owner.getLookAngle().normalize();

        Vec3 motion = look.scale(MOVE_SPEED);

        // When blocked sideways, the vertical part is replaced by MOVE_SPEED so the entity climbs
        // instead of stalling against a wall.
        if (this.horizontalCollision) {
            motion = new Vec3(motion.x, MOVE_SPEED, motion.z);
        }

        this.setDeltaMovement(motion);
        this.move(MoverType.SELF, this.getDeltaMovement());
    }

    private LivingEntity findFirstTarget(Player owner) {
        AABB box = this.getBoundingBox().inflate(HIT_RADIUS);

        // Despite the method name, all matches in the box around the bounding box are compared and
        // the one nearest this entity wins, or null if none.
        return this.level().getEntitiesOfClass(LivingEntity.class, box, target ->
                target != owner
                        && target.isAlive()
                        && !target.isSpectator()
                        && SquadCombatRules.canDamage(owner, target)
                        && !target.isAlliedTo(owner)
        ).stream().min(Comparator.comparingDouble(this::distanceToSqr)).orElse(null);
    }

    private void tickLockedTarget(Player owner, LivingEntity target) {
        // If the squad rules now forbid damage, the hold ends and forward velocity is set, but no
        // move happens until the next tick.
        if (!SquadCombatRules.canDamage(owner, target)) {
            this.lockedTargetUUID = null;
            this.holdTicks = 0;

            this.setDeltaMovement(owner.getLookAngle().normalize().scale(MOVE_SPEED));
            return;
        }

        this.holdTicks++;

        Vec3 targetCenter = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);

        this.setDeltaMovement(Vec3.ZERO);
        // Snaps onto the target, horizontally centred and at its feet height, keeping the current
        // rotation.
        this.moveTo(targetCenter.x, target.getY(), targetCenter.z, this.getYRot(), this.getXRot());

        // Scaling to 12% of the current motion each tick nearly freezes the target, and hurtMarked
        // makes the server send the new velocity to clients.
        target.setDeltaMovement(target.getDeltaMovement().scale(0.12D));
        target.fallDistance = 0.0f;
        target.hurtMarked = true;

        Vec3 pull = this.position().subtract(target.position());

        // Skips the push when the two positions are within 0.01 blocks, since normalizing a
        // near-zero vector would give a meaningless direction.
        if (pull.lengthSqr() > 0.0001D) {
            pull = pull.normalize().scale(0.18D);
            target.push(pull.x, 0.08D, pull.z);
        }

        if (this.holdTicks % DAMAGE_INTERVAL == 0) {
            // Clearing the hurt and invulnerability timers lets each hit land even though 6 ticks
            // is shorter than the usual post-hit immunity.
            target.hurtTime = 0;
            target.invulnerableTime = 0;

            target.hurt(this.level().damageSources().playerAttack(owner), DAMAGE);
        }

        // At hold tick 36 the sixth hit lands first and the release follows in the same tick.
        if (this.holdTicks >= HOLD_TIME || !target.isAlive()) {
            releaseTarget(owner, target);
        }
    }

    private void releaseTarget(Player owner, LivingEntity target) {
        Vec3 throwDir = owner.getLookAngle().normalize();

        // Throws along the owner's horizontal look at 0.8 per axis with a fixed 0.45 lift,
        // ignoring the look's vertical part.
        target.setDeltaMovement(throwDir.x * 0.80D, 0.45D, throwDir.z * 0.80D);
        target.hurtMarked = true;
        target.fallDistance = 0.0f;

        this.lockedTargetUUID = null;
        this.holdTicks = 0;

        this.setDeltaMovement(throwDir.scale(MOVE_SPEED));
    }

    /**
     * Discards every entity of the two listed types within 2.5 blocks around the bounding box, on
     * each server tick.
     */
    private void killKamizuraBees() {
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        AABB box = this.getBoundingBox().inflate(2.5D);

        for (Entity entity : serverLevel.getEntities((Entity) null, box, this::isKamizuraBeeEntity)) {
            entity.discard();
        }
    }

    private boolean isKamizuraBeeEntity(Entity entity) {
        return entity.getType() == ModEntities.BEE.get()
                || entity.getType() == ModEntities.BEESTINGER.get();
    }

    @Override
    public void remove(RemovalReason reason) {
        // Only the client holds effects, so the map entry and its particles are removed here.
        if (this.level().isClientSide) {
            InsectTornadoEntity.ClientFx.stop(this);
        }

        super.remove(reason);
    }

    @Override
    public void m_142036_() {
        // Stops any effect stored for this entity before running the inherited behaviour.
        InsectTornadoEntity.ClientFx.stop(this);
        super.m_142036_();
    }

    @Override
    protected void defineSynchedData() {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) {
            this.ownerUUID = tag.getUUID("Owner");
        }

        if (tag.hasUUID("LockedTarget")) {
            this.lockedTargetUUID = tag.getUUID("LockedTarget");
        }

        // getInt yields 0 for missing keys, so older data restarts age and hold at zero.
        this.life = tag.getInt("Life");
        this.holdTicks = tag.getInt("HoldTicks");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.putUUID("Owner", this.ownerUUID);
        }

        if (this.lockedTargetUUID != null) {
            tag.putUUID("LockedTarget", this.lockedTargetUUID);
        }

        tag.putInt("Life", this.life);
        tag.putInt("HoldTicks", this.holdTicks);
    }

    @OnlyIn(Dist.CLIENT)
    private static void clientTickFx(InsectTornadoEntity ent) {
        InsectTornadoEntity.ClientFx.tick(ent);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        /**
         * Keyed by instance identity, so each client-side entity gets its own effect until stop
         * removes it.
         */
        private static final IdentityHashMap<Entity, FXEffect> TORNADO = new IdentityHashMap<>();

        static void tick(InsectTornadoEntity ent) {
            if (ent == null || !ent.isAlive()) {
                stop(ent);
                return;
            }

            ensure(ent);
        }

        static void ensure(InsectTornadoEntity ent) {
            // An entity with a stored effect is skipped, so start runs once per instance.
            if (TORNADO.containsKey(ent)) {
                return;
            }

            FX fx = FXHelper.getFX(TORNADO_FX);

            // If the effect resource is not loaded, nothing is stored and the next tick tries
            // again.
            if (fx == null) {
                return;
            }

            EntityEffect eff = new EntityEffect(fx, ent.level(), ent, EntityEffect.AutoRotate.LOOK);
            eff.start();

            TORNADO.put(ent, eff);
        }

        static void stop(Entity ent) {
            if (ent == null) {
                return;
            }

            FXEffect eff = TORNADO.remove(ent);

            // The runtime may be absent, in which case only the map entry is dropped.
            if (eff != null && eff.getRuntime() != null) {
                eff.getRuntime().destroy(true);
            }
        }
    }
}
