/*
 * A stationary seal entity that runs a server-side phase machine to capture one entity with a
 * positive TailedBeastKind id for the player who cast it. In SEEK it scans a 45-degree cone out to
 * 10 blocks and locks the nearest match, saving and then overriding that target's AI and physics
 * flags. In CHANNEL it pulls the target toward a point just above the seal with a speed that ramps
 * up. On capture or timeout, it writes the beast id into the caster's variables and world data,
 * restores the target's flags, and removes both entities. If the owner cannot be found, the seal
 * seeks too long, or the target disappears, cleanupAndDie restores what it can and removes the
 * seal.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.sealing;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.helper.TailedBeastKind;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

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

public class UzumakiSealingEntity extends Entity implements GeoEntity {

    // ===== Tunables =====
    private static final double MAX_DIST = 10.0;           // scan radius
    private static final double HALF_ANGLE_DEG = 45.0;     // cone half-angle
    /**
     * Measured with ticksInPhase, which counts every SEEK call, including the early calls that
     * skip scanning.
     */
    private static final int    SEEK_TIMEOUT_TICKS = 20*2; // give up if no target (2s)
    private static final int    CHANNEL_TICKS = 200;       // ~10 seconds
    /**
     * The pull speed runs from this value toward PULL_MAX as the channel progresses, following
     * PULL_RAMP_POWER.
     */
    private static final double PULL_BASE = 0.08;          // starting speed (blocks/tick)
    private static final double PULL_MAX  = 0.35;          // top speed
    private static final double PULL_RAMP_POWER = 1.2;     // easing curve
    /**
     * Fraction of the target's previous velocity kept on each tick before the new pull is added.
     */
    private static final double VEL_DAMP = 0.80;           // lower = smoother
    private static final double CAPTURE_RADIUS = 0.6;      // distance to complete

    private enum Phase { SEEK, CHANNEL, COMPLETE, DEAD }

    // ===== Data =====
    @Nullable private UUID ownerId;          // player who cast the jutsu
    /**
     * When true, the cone starts at the caster's eye position and faces the caster's look
     * direction.
     */
    private boolean useCasterView = false;   // scan from the caster's eyes instead of this entity
    @Nullable private UUID targetId;         // target beast entity UUID
    private Phase phase = Phase.SEEK;
    private int ticksInPhase = 0;

    // For safe AI toggling
    private boolean targetWasNoAI = false;
    /**
     * Both flags hold the locked target's original values for releaseTargetSafety. They are saved
     * to NBT so that a reload during CHANNEL still restores them.
     */
    private boolean targetNoPhysicsBefore = false;

    // ===== Client animation cache =====
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    public UzumakiSealingEntity(EntityType<? extends UzumakiSealingEntity> type, Level level) {
        super(type, level);
        // The seal ignores collisions from creation, and the overrides at the end also zero all of
        // its motion.
        this.f_19794_ = true;
    }

    // ---- Public knobs ----
    public void setOwnerId(@Nullable UUID id) { this.ownerId = id; }
    /**
     * Returns null on the client, when no owner is set, or when no online player has that UUID.
     * Any of these ends the seal on the next server tick.
     */
    @Nullable public ServerPlayer getOwnerPlayer() {
        if (this.m_9236_() instanceof ServerLevel sl && ownerId != null) {
            return sl.m_7654_().m_6846_().m_11259_(ownerId);
        }
        return null;
    }

    // ---- Entity basics ----
    @Override protected void m_8097_() {}
    /**
     * An empty Phase string falls back to SEEK.
     */
    @Override protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerId = tag.m_128342_("Owner");
        this.useCasterView = tag.m_128471_("UseCasterView");
        if (tag.m_128403_("Target")) this.targetId = tag.m_128342_("Target");
        this.phase = Phase.valueOf(tag.m_128461_("Phase").isEmpty() ? "SEEK" : tag.m_128461_("Phase"));
        this.ticksInPhase = tag.m_128451_("TicksInPhase");
        this.targetWasNoAI = tag.m_128471_("TargetWasNoAI");
        this.targetNoPhysicsBefore = tag.m_128471_("TargetNoPhysicsBefore");
    }
    @Override protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
        tag.m_128379_("UseCasterView", useCasterView);
        if (targetId != null) tag.m_128362_("Target", targetId);
        tag.m_128359_("Phase", phase.name());
        tag.m_128405_("TicksInPhase", ticksInPhase);
        tag.m_128379_("TargetWasNoAI", targetWasNoAI);
        tag.m_128379_("TargetNoPhysicsBefore", targetNoPhysicsBefore);
    }
    @Override public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    @Override public boolean m_6087_() { return false; }
    @Override public boolean m_6673_(DamageSource src) { return true; }

    // ---- Server loop ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;

        ServerLevel sl = (ServerLevel) this.m_9236_();
        ServerPlayer caster = getOwnerPlayer();
        if (caster == null) {
            cleanupAndDie(sl);
            return;
        }

        // COMPLETE and DEAD do nothing because the code that sets them also removes the entity in
        // the same call.
        switch (phase) {
            case SEEK -> tickSeek(sl, caster);
            case CHANNEL -> tickChannel(sl, caster);
            case COMPLETE, DEAD -> {}
        }
    }

    // ---- SEEK: find a beast in front cone, then lock target ----
    private void tickSeek(ServerLevel sl, ServerPlayer caster) {
        ticksInPhase++;

        // wait a couple of ticks after spawn before scanning
        if (this.f_19797_ < 2) return;

        // cos 45° ≈ 0.707, so a candidate passes when the cosine of its angle from forward is at
        // least that.
        double cosThreshold = Math.cos(Math.toRadians(HALF_ANGLE_DEG));
        Vec3 origin = useCasterView ? caster.m_146892_() : this.m_20182_();
        Vec3 forward = (useCasterView ? caster.m_20154_() : this.m_20154_()).m_82541_();

        // The box is only a coarse filter, since its corners reach about 17.3 blocks. The loop
        // therefore also checks the true squared distance against 100.
        AABB box = new AABB(
                origin.f_82479_ - MAX_DIST, origin.f_82480_ - MAX_DIST, origin.f_82481_ - MAX_DIST,
                origin.f_82479_ + MAX_DIST, origin.f_82480_ + MAX_DIST, origin.f_82481_ + MAX_DIST
        );

        List<Entity> candidates = m_9236_().m_6249_(this, box, e ->
                e.m_6084_() && e != this && TailedBeastKind.fromEntity(e) > 0
        );

        Entity best = null;
        double bestDist2 = Double.MAX_VALUE;

        for (Entity e : candidates) {
            Vec3 to = e.m_20182_().m_82546_(origin);
            double dist2 = to.m_82556_();
            if (dist2 > MAX_DIST * MAX_DIST) continue;

            Vec3 dir = to.m_82541_();
            double dot = dir.m_82526_(forward); // cos(theta)
            if (dot < cosThreshold) continue;

            // Among the entities inside the cone the nearest wins, and a tie keeps the one found
            // first.
            if (dist2 < bestDist2) {
                bestDist2 = dist2;
                best = e;
            }
        }

        if (best != null) {
            targetId = best.m_20148_();
            phase = Phase.CHANNEL;
            ticksInPhase = 0;

            // quick audio/vfx ping
            sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F, 1.1F);

            // disable target AI + physics so it cannot path
            if (best instanceof Mob mob) {
                // The previous values are saved before being overridden, so that a target that was
                // already frozen stays frozen after release.
                targetWasNoAI = mob.m_21525_();
                mob.m_21557_(true);
            }
            targetNoPhysicsBefore = best.f_19794_;
            best.f_19794_ = true;

            // small ring at lock-on
            ringParticles(sl, best.m_20182_(), 0.8, 14);
            return;
        }

        // With no lock after 40 ticks, the seal gives up. No target flags were changed, so cleanup
        // only removes the seal.
        if (ticksInPhase >= SEEK_TIMEOUT_TICKS) {
            cleanupAndDie(sl);
        }
    }

    // ---- CHANNEL: never move, move only the target ----
    private void tickChannel(ServerLevel sl, ServerPlayer caster) {
        ticksInPhase++;

        // The target is looked up by UUID on every tick. If it is missing or dead, the saved flags
        // are restored where possible and the seal ends.
        Entity target = targetId == null ? null : sl.m_8791_(targetId);
        if (target == null || !target.m_6084_()) {
            cleanupAndDie(sl);
            return;
        }

        // t is the fraction of the 200 channel ticks elapsed, capped at 1. Example: at tick 100, t
        // = 0.5 and 0.5^1.2 ≈ 0.435, so speed ≈ 0.08 + 0.27 × 0.435 ≈ 0.198. At t = 1 the speed is
        // 0.35.
        float t = Math.min(1.0f, (float) ticksInPhase / (float) CHANNEL_TICKS);
        double speed = PULL_BASE + (PULL_MAX - PULL_BASE) * Math.pow(t, PULL_RAMP_POWER);

        Vec3 sealPos = this.m_20182_().m_82520_(0.0, 0.5, 0.0);
        Vec3 toSeal = sealPos.m_82546_(target.m_20182_());
        double dist = toSeal.m_82553_();
        // Below a length of 1e-4 the direction is zero, which avoids dividing by a near-zero
        // length.
        Vec3 dir = dist < 1.0E-4 ? Vec3.f_82478_ : toSeal.m_82490_(1.0 / dist);

        // The old velocity is damped by 0.8 and the pull is added. The target is then moved by
        // that same vector directly.
        Vec3 v = target.m_20184_().m_82490_(VEL_DAMP).m_82549_(dir.m_82490_(speed));
        target.m_20256_(v);
        target.m_146884_(target.m_20182_().m_82549_(v));

        // Gets the same fraction t that drives the speed ramp.
        if (target instanceof SealShrinkable shrinkable) {
            shrinkable.ninshu_setSealProgress(t);
        }

        // hooked particles
        streamParticles(sl, target.m_20182_(), sealPos, 6);
        // Every 6 ticks a ring is drawn whose radius shrinks with t: 1.0 at the start, 0.5 at t =
        // 0.5, and never below 0.2.
        if ((ticksInPhase % 6) == 0) ringParticles(sl, target.m_20182_(), Math.max(0.2, 1.0 - t), 10);
        if ((ticksInPhase % 40) == 0) sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11737_, SoundSource.PLAYERS, 0.5F, 1.6F);

        // Either capture distance or timeout completes the seal, so it finishes after 200 ticks
        // even if the target never arrives.
        if (dist <= CAPTURE_RADIUS || ticksInPhase >= CHANNEL_TICKS) {
            completeSeal(sl, caster, target);
        }
    }

    // ---- Completion: write data, claim the beast for the caster and remove it ----
    private void completeSeal(ServerLevel sl, ServerPlayer caster, Entity target) {
        // The beast id is read before the target is removed. The caster's data is synced and the
        // world data updated first, and the flags are restored before both entities are discarded.
        int beastId = TailedBeastKind.fromEntity(target);

        // Write capability data
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(caster);
        vars.setData("Jin", Integer.class.getName(), beastId);
        vars.sync(caster);

        // Update world data (bookkeeping)
        TailedBeastData.claimBeastForJin(sl, caster, beastId);

        // tiny completion effect
        for (int i = 0; i < 24; i++) {
            sl.m_8767_(ParticleTypes.f_123746_, target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(), 1, 0.2, 0.2, 0.2, 0.02);
        }
        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_12376_, SoundSource.PLAYERS, 0.9F, 1.2F);

        // restore target safety & vanish it
        releaseTargetSafety(target);
        target.m_146870_();

        phase = Phase.COMPLETE;
        this.m_146870_();
    }

    /**
     * Shared exit for the failure paths. It restores the target only if one was locked and can
     * still be found.
     */
    private void cleanupAndDie(ServerLevel sl) {
        if (targetId != null) {
            Entity target = sl.m_8791_(targetId);
            if (target != null) releaseTargetSafety(target);
        }
        phase = Phase.DEAD;
        this.m_146870_();
    }

    /**
     * Resets the shrink progress to 0 and puts back the saved AI and physics flags. Exceptions
     * thrown here are caught, so the caller's removal still runs.
     */
    private void releaseTargetSafety(Entity target) {
        try {
            if (target instanceof SealShrinkable shrinkable) {
                shrinkable.ninshu_setSealProgress(0.0f); // reset scale
            }

            if (target instanceof Mob mob) {
                mob.m_21557_(targetWasNoAI);
            }
            target.f_19794_ = targetNoPhysicsBefore;
        } catch (Exception ignored) {}
    }

    // ---- VFX helpers ----
    private void ringParticles(ServerLevel sl, Vec3 center, double r, int count) {
        // Places count particles evenly on a flat circle 0.1 above the center. With 14 particles
        // they sit about 25.7 degrees apart.
        for (int i = 0; i < count; i++) {
            double a = (double) i / (double) count * Math.PI * 2.0;
            double x = center.f_82479_ + Math.cos(a) * r;
            double z = center.f_82481_ + Math.sin(a) * r;
            sl.m_8767_(ParticleTypes.f_123809_, x, center.f_82480_ + 0.1, z, 1, 0.0, 0.0, 0.0, 0.0);
        }
    }

    private void streamParticles(ServerLevel sl, Vec3 from, Vec3 to, int count) {
        Vec3 delta = to.m_82546_(from);
        // Points sit at fractions (i + 1) / (count + 1) along the line, so with 6 they fall at 1/7
        // to 6/7 and never at either end. Each point is jittered by up to ±0.075 per axis.
        for (int i = 0; i < count; i++) {
            double f = (double) (i + 1) / (double) (count + 1);
            Vec3 p = from.m_82549_(delta.m_82490_(f)).m_82520_(
                    (this.f_19796_.m_188500_() - 0.5) * 0.15,
                    (this.f_19796_.m_188500_() - 0.5) * 0.15,
                    (this.f_19796_.m_188500_() - 0.5) * 0.15
            );
            sl.m_8767_(ParticleTypes.f_123746_, p.f_82479_, p.f_82480_, p.f_82481_, 1, 0.0, 0.0, 0.0, 0.01);
        }
    }

    // ---- Extra safety: never move ----
    @Override public void m_20256_(Vec3 v) { super.m_20256_(Vec3.f_82478_); }
    @Override public void m_6478_(MoverType type, Vec3 vec) { super.m_6478_(type, Vec3.f_82478_); }
    /**
     * After the base position update, the bounding box becomes a one-block box at the block
     * position of x, y, z.
     */
    @Override public void m_6034_(double x, double y, double z) {
        super.m_6034_(x, y, z);
        this.m_20011_(new AABB(BlockPos.m_274561_(x, y, z)));
    }

    // ---- Client animation controller (idle only) ----
    private PlayState predicate(AnimationState<UzumakiSealingEntity> state) {
        // Always the looping idle animation, since no state changes it.
        state.getController().setAnimation(RawAnimation.begin().then("idle", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    public void setUseCasterView(boolean useCasterView) {
        this.useCasterView = useCasterView;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar registrar) {
        registrar.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    /**
     * Receives t during channeling and 0 when the target is released.
     */
    public interface SealShrinkable {
        void ninshu_setSealProgress(float value); // 0..1
    }
}
