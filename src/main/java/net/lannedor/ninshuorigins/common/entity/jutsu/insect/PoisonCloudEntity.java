/*
 * Runs a poison jutsu as a server-side state machine with four stages. The stages are a ball held
 * in front of the owner for 15 ticks, a 20-tick windup with the aim locked, a straight flight of
 * up to 24 ticks, and a cloud that stays in place for 120 ticks and damages and applies effects
 * around it. The stage lives in synced entity data so that the nested client helper can swap
 * Photon effects whenever the stage changes. The owner is kept as a UUID for the server and as a
 * network id for clients. If the entity is not given an owner through shootFrom or setOwner, the
 * ball stage finds none and removes it on its first server tick.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.insect;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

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
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

public class PoisonCloudEntity extends Entity {

    // Photon FX played per phase
    private static final ResourceLocation BALL_FX = new ResourceLocation("photon:poison_cloud_ball");
    /**
     * The fly stage reuses BALL_FX, so three effect ids cover the four stages.
     */
    private static final ResourceLocation CAST_FX = new ResourceLocation("photon:poison_cloud_cast");
    private static final ResourceLocation LINGER_FX = new ResourceLocation("photon:poison_cloud_linger");

    /**
     * Clients read the stage from here to choose effects, because the server's tick counters are
     * never sent to them.
     */
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.m_135353_(PoisonCloudEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Holds the owner's network id, or -1 while no owner is set. A client lookup of -1 finds no
     * entity, so getOwnerLiving returns null.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID = SynchedEntityData.m_135353_(PoisonCloudEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Stages only move forward: ball, then cast, then fly, then area. The cast stage can skip
     * straight to area when the locked motion is zero.
     */
    private static final int PHASE_BALL = 0;      // ball held in front of the owner
    private static final int PHASE_CAST = 1;      // cast windup
    private static final int PHASE_FLY = 2;       // cloud projectile
    private static final int PHASE_AREA = 3;      // persistent cloud

    /**
     * These are tick counts. Flight begins after 15 + 20 = 35 server ticks counted from the first
     * tick, and the whole cast lasts at most 35 + 24 + 120 ticks.
     */
    private static final int BALL_HOLD_TICKS = 15;
    private static final int CAST_WINDUP_TICKS = 20;
    private static final int FLY_MAX_TICKS = 24;
    private static final int LINGER_MAX_TICKS = 120;

    /**
     * This is the distance moved per tick, so a full 24-tick flight covers 24 * 0.85 = 20.4
     * blocks.
     */
    private static final double SPEED = 0.85;
    /**
     * This is the half-width of a cube, not a sphere radius. The cube is 6.5 blocks across, and
     * its corners reach about 5.6 blocks from the centre.
     */
    private static final double CLOUD_RADIUS = 3.25D;
    private static final float DIRECT_HIT_DAMAGE = 4.0F;
    private static final float CLOUD_TICK_DAMAGE = 1.25F;
    /**
     * Over 120 linger ticks, damage fires on ticks 10 through 120 (12 pulses, 15 health) and
     * effects fire on ticks 20 through 120 (6 refreshes). Both come in addition to the pulse fired
     * when the cloud forms.
     */
    private static final int CLOUD_DAMAGE_INTERVAL = 10;
    private static final int CLOUD_EFFECT_INTERVAL = 20;
    private static final int DIRECT_POISON_DURATION = 100;
    private static final int DIRECT_SLOW_DURATION = 60;
    private static final int CLOUD_POISON_DURATION = 70;
    private static final int CLOUD_SLOW_DURATION = 40;

    /**
     * Only the server fills this in, through setOwner or an NBT load. Clients resolve the owner
     * through DATA_OWNER_ID instead.
     */
    private UUID ownerUUID;

    /**
     * Only the ball stage reads this counter. shootFrom resets it, but a load restores it from
     * NBT.
     */
    private int ageTicks;
    private int castTicks;
    private int flyTicks;
    private int lingerTicks;

    // Locked launch data captured when the cast windup begins
    private Vec3 lockedLaunchMotion = Vec3.f_82478_;
    /**
     * Once the windup begins, these override the owner's live rotation, so turning during the
     * windup does not change the aim.
     */
    private float lockedYRot;
    private float lockedXRot;

    /**
     * Turns off physics and hides the entity model. All movement is done by the explicit position
     * calls below, and only the Photon effects are visible.
     */
    public PoisonCloudEntity(EntityType<? extends PoisonCloudEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
        this.m_6842_(true);
    }

    @Override
    protected void m_8097_() {
        // New entities start in the ball stage with no owner id.
        this.f_19804_.m_135372_(DATA_PHASE, PHASE_BALL);
        this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    private void setPhase(int phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase);
    }

    public void setOwner(Player player) {
        this.ownerUUID = player.m_20148_();
        this.f_19804_.m_135381_(DATA_OWNER_ID, player.m_19879_());
    }

    /**
     * Clients resolve the owner by the synced network id. The server looks up ownerUUID in this
     * level only, so an owner in another dimension or not loaded counts as absent. Either way, the
     * result is null when the entity found is not a LivingEntity.
     */
    @Nullable
    public LivingEntity getOwnerLiving() {
        if (this.m_9236_().f_46443_) {
            int id = this.f_19804_.m_135370_(DATA_OWNER_ID);
            Entity e = this.m_9236_().m_6815_(id);
            return (e instanceof LivingEntity living) ? living : null;
        }
        if (this.ownerUUID == null || !(this.m_9236_() instanceof ServerLevel sl)) return null;
        Entity e = sl.m_8791_(this.ownerUUID);
        return (e instanceof LivingEntity living) ? living : null;
    }

    /**
     * Places the ball 1.10 blocks ahead of the eye and 0.15 blocks lower, with zero velocity. It
     * also clears every counter so that a reused entity restarts at the ball stage.
     */
    public void shootFrom(Player player) {
        this.setOwner(player);

        Vec3 look = player.m_20154_().m_82541_();
        Vec3 pos = player.m_146892_().m_82549_(look.m_82490_(1.10D));

        this.m_7678_(pos.f_82479_, pos.f_82480_ - 0.15D, pos.f_82481_, player.m_146908_(), player.m_146909_());
        this.m_20256_(Vec3.f_82478_);

        this.setPhase(PHASE_BALL);
        this.ageTicks = 0;
        this.castTicks = 0;
        this.flyTicks = 0;
        this.lingerTicks = 0;

        // The motion stays zero until beginCastWindup captures the real aim.
        this.lockedLaunchMotion = Vec3.f_82478_;
        this.lockedYRot = player.m_146908_();
        this.lockedXRot = player.m_146909_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // On the client the tick only drives the visual effects. All stage logic and counters run
        // on the server.
        if (this.m_9236_().f_46443_) {
            clientTickFx(this);
            return;
        }

        this.ageTicks++;

        // Server logic needs a ServerLevel for owner lookups and damage, so an entity in any other
        // level type is removed.
        if (!(this.m_9236_() instanceof ServerLevel sl)) {
            this.m_146870_();
            return;
        }

        int phase = this.getPhase();
        if (phase == PHASE_BALL) {
            this.tickBall(sl);
        } else if (phase == PHASE_CAST) {
            this.tickCastWindup(sl);
        } else if (phase == PHASE_FLY) {
            this.tickFly(sl);
        } else if (phase == PHASE_AREA) {
            this.tickArea(sl);
        }
    }

    /**
     * Moves the ball to the owner's current front every tick, so it tracks the aim until the hold
     * ends. The entity is removed if the owner is missing or dead.
     */
    private void tickBall(ServerLevel level) {
        LivingEntity owner = this.getOwnerLiving();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // follow the owner's front and rotation
        Vec3 look = owner.m_20154_().m_82541_();
        Vec3 pos = owner.m_146892_().m_82549_(look.m_82490_(1.10D));

        this.m_7678_(pos.f_82479_, pos.f_82480_ - 0.15D, pos.f_82481_, owner.m_146908_(), owner.m_146909_());

        if (this.ageTicks >= BALL_HOLD_TICKS) {
            beginCastWindup(owner);
        }
    }

    /**
     * Fixes the launch vector for the rest of the cast. For example, an owner looking straight
     * along +X gets a locked motion of (0.85, 0, 0).
     */
    private void beginCastWindup(LivingEntity owner) {
        // Capture launch direction and rotation for the rest of the cast.
        Vec3 look = owner.m_20154_().m_82541_();
        this.lockedLaunchMotion = look.m_82490_(SPEED);
        this.lockedYRot = owner.m_146908_();
        this.lockedXRot = owner.m_146909_();

        Vec3 pos = owner.m_146892_().m_82549_(look.m_82490_(1.10D));
        this.m_7678_(pos.f_82479_, pos.f_82480_ - 0.15D, pos.f_82481_, this.lockedYRot, this.lockedXRot);
        this.m_20256_(Vec3.f_82478_);

        this.castTicks = 0;
        this.flyTicks = 0;
        this.setPhase(PHASE_CAST);
    }

    /**
     * Keeps the ball at the owner's eye so it moves with them, but offsets it along the locked
     * direction rather than the current look.
     */
    private void tickCastWindup(ServerLevel level) {
        LivingEntity owner = this.getOwnerLiving();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.castTicks++;

        // follow the owner's position while casting, but keep the captured launch direction
        Vec3 correctedMotion = this.lockedLaunchMotion.m_82556_() > 0.0001D ? this.lockedLaunchMotion.m_82541_() : owner.m_20154_().m_82541_();
        Vec3 pos = owner.m_146892_().m_82549_(correctedMotion.m_82490_(1.10D));
        this.m_7678_(pos.f_82479_, pos.f_82480_ - 0.15D, pos.f_82481_, this.lockedYRot, this.lockedXRot);

        if (this.castTicks >= CAST_WINDUP_TICKS) {
            this.launchForward();
        }
    }

    /**
     * When the locked motion is near zero, a flight would never move, so the cloud forms in place
     * instead.
     */
    private void launchForward() {
        if (this.lockedLaunchMotion.m_82556_() <= 0.0001D) {
            this.becomePoisonArea();
            return;
        }

        this.m_20256_(this.lockedLaunchMotion);
        this.m_146922_(yRotFromMotion(this.lockedLaunchMotion));
        this.m_146926_(xRotFromMotion(this.lockedLaunchMotion));

        this.flyTicks = 0;
        this.setPhase(PHASE_FLY);
    }

    /**
     * Moves the entity by hand one motion step per tick. Each step ray-tests blocks first and then
     * entities, so it cannot tunnel through a wall to hit something behind it.
     */
    private void tickFly(ServerLevel level) {
        this.flyTicks++;

        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() <= 0.0001D) {
            this.becomePoisonArea();
            return;
        }

        Vec3 start = this.m_20182_();
        Vec3 end = start.m_82549_(motion);

        // Fluids are ignored, so the ball passes through water. On a block hit it snaps to the
        // impact point, and the cloud forms against the surface.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            Vec3 hit = blockHit.m_82450_();
            this.m_6027_(hit.f_82479_, hit.f_82480_, hit.f_82481_);
            this.becomePoisonArea();
            return;
        }

        // The search box is swept along the motion and grown by one block, so near misses within
        // that margin still count. Candidates go through canHitEntity, which excludes the owner
        // and the owner's allies.
        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                level,
                this,
                start,
                end,
                this.m_20191_().m_82369_(motion).m_82400_(1.0D),
                this::canHitEntity
        );

        if (entityHit != null && entityHit.m_82443_() instanceof LivingEntity target) {
            Vec3 hit = entityHit.m_82450_();
            // The entity moves to the contact point before the cloud forms, so the target sits
            // inside the first pulse. On impact the target takes 4 damage from the hit plus 1.25
            // from that pulse.
            this.m_6027_(hit.f_82479_, hit.f_82480_, hit.f_82481_);
            poisonDirectHit(level, target);
            this.becomePoisonArea();
            return;
        }

        // Rotation is re-derived from the motion each tick to keep the effect facing its travel
        // direction.
        this.m_6034_(end.f_82479_, end.f_82480_, end.f_82481_);
        this.m_146922_(yRotFromMotion(motion));
        this.m_146926_(xRotFromMotion(motion));

        // When the flight runs out without a hit, the cloud forms in mid-air wherever the ball
        // stopped.
        if (this.flyTicks >= FLY_MAX_TICKS) {
            this.becomePoisonArea();
        }
    }

    /**
     * Fires one pulse with both damage and effects at once, so the cloud acts on the tick it forms
     * rather than 10 ticks later.
     */
    private void becomePoisonArea() {
        this.m_20256_(Vec3.f_82478_);
        this.lingerTicks = 0;
        this.setPhase(PHASE_AREA);
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel sl) {
            applyCloud(sl, true, true);
        }
    }

    private void tickArea(ServerLevel level) {
        this.lingerTicks++;

        // With intervals of 20 and 10, tick 20 triggers both flags, tick 10 triggers damage only,
        // and tick 15 triggers neither.
        boolean shouldApplyEffects = this.lingerTicks % CLOUD_EFFECT_INTERVAL == 0;
        boolean shouldApplyDamage = this.lingerTicks % CLOUD_DAMAGE_INTERVAL == 0;

        if (shouldApplyEffects || shouldApplyDamage) {
            this.applyCloud(level, shouldApplyEffects, shouldApplyDamage);
        }

        // The check runs after the pulse, so tick 120 still deals damage and applies effects
        // before the entity is removed.
        if (this.lingerTicks >= LINGER_MAX_TICKS) {
            this.m_146870_();
        }
    }

    /**
     * The owner is skipped by UUID even when they are not loaded. Ally and squad checks apply only
     * when the owner resolves, so an absent owner leaves every other living target open to hits.
     */
    private boolean canHitEntity(Entity entity) {
        if (!entity.m_6084_() || entity == this || entity.m_5833_()) return false;
        if (!(entity instanceof LivingEntity target)) return false;

        if (this.ownerUUID != null && entity.m_20148_().equals(this.ownerUUID)) return false;

        LivingEntity owner = this.getOwnerLiving();
        if (owner != null) {
            if (target.m_7307_(owner)) return false;
            if (!SquadCombatRules.canDamage(owner, target)) return false;
        }

        return true;
    }

    /**
     * This is the same rule set as canHitEntity, used for the cloud and for damage. The target is
     * already living, so no type check is needed.
     */
    private boolean canAffectTarget(LivingEntity target) {
        if (!target.m_6084_() || target.m_5833_()) return false;
        if (this.ownerUUID != null && target.m_20148_().equals(this.ownerUUID)) return false;

        LivingEntity owner = this.getOwnerLiving();
        if (owner != null) {
            if (target.m_7307_(owner)) return false;
            if (!SquadCombatRules.canDamage(owner, target)) return false;
        }

        return true;
    }

    private void poisonDirectHit(ServerLevel level, LivingEntity target) {
        // Direct-hit effects use amplifier 1 and longer durations than the cloud's amplifier 0, so
        // a direct hit is stronger than standing in the cloud.
        if (!canAffectTarget(target)) return;
        damageTarget(level, target, DIRECT_HIT_DAMAGE);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, DIRECT_POISON_DURATION, 1, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, DIRECT_SLOW_DURATION, 1, false, true));
    }

    /**
     * Effects are refreshed with amplifier 0 here, so a target that took a direct hit also
     * receives the weaker cloud instances on each refresh.
     */
    private void applyCloud(ServerLevel level, boolean applyEffects, boolean applyDamage) {
        AABB area = new AABB(
                this.m_20185_() - CLOUD_RADIUS,
                this.m_20186_() - CLOUD_RADIUS,
                this.m_20189_() - CLOUD_RADIUS,
                this.m_20185_() + CLOUD_RADIUS,
                this.m_20186_() + CLOUD_RADIUS,
                this.m_20189_() + CLOUD_RADIUS
        );

        // Membership is a cube test on bounding boxes, so entities on the cube's corners are
        // affected even when they are farther than 3.25 blocks from the centre.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, this::canAffectTarget);

        for (LivingEntity target : targets) {
            if (applyDamage) {
                damageTarget(level, target, CLOUD_TICK_DAMAGE);
            }
            if (applyEffects) {
                target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, CLOUD_POISON_DURATION, 0, false, true));
                target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, CLOUD_SLOW_DURATION, 0, false, true));
            }
        }
    }

    /**
     * Re-checks the target rules so every damage path respects allies, even when called straight
     * from poisonDirectHit.
     */
    private void damageTarget(ServerLevel level, LivingEntity target, float amount) {
        if (!canAffectTarget(target)) return;

        LivingEntity owner = this.getOwnerLiving();
        // Both hit-cooldown counters are cleared so that the direct hit and the cloud pulse on the
        // same tick both land, and the 10-tick pulses are not absorbed.
        target.f_20916_ = 0;
        target.f_19802_ = 0;

        // When the owner resolves, the damage source is built from this entity and the owner so
        // that the owner gets credit. Without an owner, a source with no attacker is used.
        if (owner != null) {
            target.m_6469_(level.m_269111_().m_269104_(this, owner), amount);
        } else {
            target.m_6469_(level.m_269111_().m_269425_(), amount);
        }
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // The static client map would keep a removed entity's effect running, so removal stops it
        // first.
        if (this.m_9236_().f_46443_) {
            ClientFx.stop(this);
        }
        super.m_142687_(reason);
    }

    @Override
    public void onRemovedFromWorld() {
        // Client-side removal by the server (despawn, discard or unload) ends here, not in m_142687_.
        if (this.m_9236_().f_46443_) {
            ClientFx.stop(this);
        }
        super.onRemovedFromWorld();
    }

    /**
     * Converts motion to yaw. For example, (0, 0, 1) gives atan2(1, 0) = 90 minus 90 = 0, and (1,
     * 0, 0) gives 0 minus 90 = -90.
     */
    private static float yRotFromMotion(Vec3 motion) {
        return (float)(Math.atan2(motion.f_82481_, motion.f_82479_) * 180.0D / Math.PI) - 90.0F;
    }

    /**
     * Upward motion gives a negative pitch. For example, (0, 0.85, 0) has a horizontal length of 0
     * and yields -90.
     */
    private static float xRotFromMotion(Vec3 motion) {
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        return (float)(-(Math.atan2(motion.f_82480_, horizontal) * 180.0D / Math.PI));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // A missing key reads as zero, so a tag without these values restores the ball stage with
        // zeroed counters and a zero locked motion.
        this.ageTicks = tag.m_128451_("AgeTicks");
        this.castTicks = tag.m_128451_("CastTicks");
        this.flyTicks = tag.m_128451_("FlyTicks");
        this.lingerTicks = tag.m_128451_("LingerTicks");
        // This goes through synced data, so clients pick up the restored stage and its matching
        // effect.
        this.setPhase(tag.m_128451_("Phase"));
        if (tag.m_128403_("Owner")) {
            this.ownerUUID = tag.m_128342_("Owner");
        }

        double mx = tag.m_128459_("LockedMotionX");
        double my = tag.m_128459_("LockedMotionY");
        double mz = tag.m_128459_("LockedMotionZ");
        this.lockedLaunchMotion = new Vec3(mx, my, mz);

        this.lockedYRot = tag.m_128457_("LockedYRot");
        this.lockedXRot = tag.m_128457_("LockedXRot");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("AgeTicks", this.ageTicks);
        tag.m_128405_("CastTicks", this.castTicks);
        tag.m_128405_("FlyTicks", this.flyTicks);
        tag.m_128405_("LingerTicks", this.lingerTicks);
        tag.m_128405_("Phase", this.getPhase());
        if (this.ownerUUID != null) {
            tag.m_128362_("Owner", this.ownerUUID);
        }

        tag.m_128347_("LockedMotionX", this.lockedLaunchMotion.f_82479_);
        tag.m_128347_("LockedMotionY", this.lockedLaunchMotion.f_82480_);
        tag.m_128347_("LockedMotionZ", this.lockedLaunchMotion.f_82481_);

        tag.m_128350_("LockedYRot", this.lockedYRot);
        tag.m_128350_("LockedXRot", this.lockedXRot);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Uses the Forge spawn packet so that a client creates this modded entity type with its
        // synced data.
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    /**
     * The client-only annotation keeps ClientFx, and the Photon classes it uses, from being
     * referenced on a dedicated server.
     */
    @OnlyIn(Dist.CLIENT)
    private static void clientTickFx(PoisonCloudEntity ent) {
        ClientFx.tick(ent);
    }

    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        /**
         * Both maps are static and shared by every cloud instance, compared by object identity.
         * Each entity holds at most one running effect together with the stage it was started for.
         */
        private static final IdentityHashMap<Entity, FXEffect> ACTIVE = new IdentityHashMap<>();
        private static final IdentityHashMap<Entity, Integer> ACTIVE_PHASE = new IdentityHashMap<>();

        /**
         * A stage change stops the old effect before starting the new one. Otherwise ensure only
         * retries when no effect has been recorded yet.
         */
        static void tick(PoisonCloudEntity ent) {
            if (ent == null || !ent.m_6084_()) {
                stop(ent);
                return;
            }

            int phase = ent.getPhase();
            Integer old = ACTIVE_PHASE.get(ent);

            if (old == null || old != phase) {
                stop(ent);
                ensure(ent, phase);
                return;
            }

            ensure(ent, phase);
        }

        /**
         * Nothing is recorded on an early return, so a missing host or an unregistered effect is
         * retried on the next tick.
         */
        static void ensure(PoisonCloudEntity ent, int phase) {
            FXEffect existing = ACTIVE.get(ent);
            if (existing != null) return;

            Entity fxHost = getEffectEntity(ent, phase);
            if (fxHost == null) return;

            ResourceLocation fx = getFxForPhase(phase);
            if (fx == null) return;

            FX compiled = FXHelper.getFX(fx);
            if (compiled == null) return;

            EntityEffect eff = new EntityEffect(compiled, ent.m_9236_(), fxHost, EntityEffect.AutoRotate.LOOK);
            eff.start();
            ACTIVE.put(ent, eff);
            ACTIVE_PHASE.put(ent, phase);
        }

        /**
         * During the cast, the effect rides the owner so that it follows the owner's position and
         * rotation. It falls back to this entity if the owner is not found on the client.
         */
        static Entity getEffectEntity(PoisonCloudEntity ent, int phase) {
            if (phase == PHASE_BALL) return ent;  // ball follows ent pos/rot
            if (phase == PHASE_CAST) {
                LivingEntity owner = ent.getOwnerLiving();
                return owner != null ? owner : ent; // cast follows owner pos/rot
            }
            if (phase == PHASE_FLY) return ent;  // flying ball follows ent pos/rot
            if (phase == PHASE_AREA) return ent; // linger follows ent pos
            return ent;
        }

        static ResourceLocation getFxForPhase(int phase) {
            if (phase == PHASE_BALL) return BALL_FX;
            if (phase == PHASE_CAST) return CAST_FX;
            if (phase == PHASE_FLY) return BALL_FX;
            if (phase == PHASE_AREA) return LINGER_FX;
            return null;
        }

        /**
         * Both map entries are removed before the effect is destroyed, so a second call does
         * nothing. The runtime is checked because an effect may not have built one.
         */
        static void stop(Entity ent) {
            if (ent == null) return;
            ACTIVE_PHASE.remove(ent);
            FXEffect eff = ACTIVE.remove(ent);
            if (eff != null && eff.getRuntime() != null) {
                eff.getRuntime().destroy(true);
            }
        }
    }
}
