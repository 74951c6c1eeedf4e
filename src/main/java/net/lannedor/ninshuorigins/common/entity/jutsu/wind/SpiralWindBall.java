/*
 * A projectile that appears in front of its living owner and follows the owner's eye line while
 * charging for CHARGE_TICKS. It then flies straight along its facing and, on first contact, deals
 * a direct hit plus a splash that weakens with distance. On the server, m_8119_ advances a synced
 * age counter and phase. Clients read the synced phase and start or stop Photon effects through
 * the nested ClientFx maps, which are keyed by entity identity. A hit goes through doHitCheck,
 * then onHitEntity or onHitBlock, which share doSplashDamage and both finish with endNow.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.wind;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXEffect;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CPlayPhotonFX;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class SpiralWindBall extends Projectile {

    // ===== Config =====
    public static final int CHARGE_TICKS = 30;           // ~1.5s
    /**
     * Offsets from the owner's eye: 1.35 blocks along the normalized look vector, then 0.05 down,
     * applied on every charging tick by conjureInFront.
     */
    private static final float CONJURE_FORWARD = 1.35f;
    private static final float CONJURE_UP      = -0.05f;

    /**
     * Blocks moved per tick once launched; m_8119_ adds the motion to the position directly and
     * applies no drag or gravity, so the speed stays 1.25.
     */
    private static final float LAUNCH_SPEED    = 1.25f;

    /**
     * Half-width of the cube that doHitCheck scans for entities, so the box is 1.4 blocks on each
     * side, centred on the ball.
     */
    private static final float HITBOX_RADIUS   = 0.7f;
    private static final float DIRECT_HIT_DAMAGE = 18f;

    /**
     * Base splash damage; doSplashDamage multiplies it by a factor between 0.35 and 1.
     */
    private static final float SPLASH_DAMAGE   = 10f;
    private static final float SPLASH_RADIUS   = 3.5f;

    /**
     * Length of the horizontal push given to the directly hit target; splash targets get a fixed
     * 0.6 instead.
     */
    private static final float KNOCKBACK_STRENGTH = 1.2f;

    /**
     * Counted from spawn and including the 30 charging ticks, so a ball that hits nothing moves
     * for ages 31 to 160, which is 130 steps or about 162 blocks, and endNow runs at age 161.
     */
    private static final int MAX_LIFETIME_TICKS = 160;

    // ===== Synced data =====
    private static final EntityDataAccessor<Integer> PHASE =
            SynchedEntityData.m_135353_(SpiralWindBall.class, EntityDataSerializers.f_135028_);

    /**
     * Synced so clients see the same timing; it is also written to and read from NBT.
     */
    private static final EntityDataAccessor<Integer> AGE_TICKS =
            SynchedEntityData.m_135353_(SpiralWindBall.class, EntityDataSerializers.f_135028_);

    /**
     * The only values PHASE holds; ClientFx.tick stops all effects for any other value.
     */
    public static final int PHASE_CHARGING = 0;
    public static final int PHASE_LAUNCHED = 1;

    /**
     * Used only for NBT save and load; the tick logic reaches the owner through m_19749_ instead.
     */
    private UUID ownerUUID;

    // ===== Photon FX =====
    private static final net.minecraft.resources.ResourceLocation FX_CHARGE =
            new net.minecraft.resources.ResourceLocation("photon:spiralling_wind_ball_cast");
    private static final net.minecraft.resources.ResourceLocation FX_BALL =
            new net.minecraft.resources.ResourceLocation("photon:spiralling_wind_ball_projectile");
    private static final net.minecraft.resources.ResourceLocation FX_HIT =
            new net.minecraft.resources.ResourceLocation("photon:spiralling_wind_ball_hit");

    public SpiralWindBall(EntityType<? extends SpiralWindBall> type, Level level) {
        super(type, level);
        // Set true here and cleared by beginLaunch.
        this.f_19794_ = true;
    }

    /**
     * Records the owner and places the ball at the conjure point before its first tick.
     */
    public SpiralWindBall(Level level, LivingEntity owner) {
        this(ModEntities.SPIRAL_WIND_BALL.get(), level);
        this.m_5602_(owner);
        this.ownerUUID = owner.m_20148_();
        conjureInFront(owner);
    }

    @Override
    protected void m_8097_() {
        // Both start at zero, so a new ball begins in the charging phase with age 0.
        this.f_19804_.m_135372_(PHASE, PHASE_CHARGING);
        this.f_19804_.m_135372_(AGE_TICKS, 0);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    private void setPhase(int v) {
        this.f_19804_.m_135381_(PHASE, v);
    }

    private int getAgeTicks() {
        return this.f_19804_.m_135370_(AGE_TICKS);
    }

    private void setAgeTicks(int v) {
        this.f_19804_.m_135381_(AGE_TICKS, v);
    }

    /**
     * Example: an owner with its eye at (0, 65.62, 0) looking along +x puts the ball at (1.35,
     * 65.57, 0). The owner's yaw and pitch are also copied into the ball's rotation and into
     * f_19859_ and f_19860_, and beginLaunch later uses this facing as the launch direction.
     */
    private void conjureInFront(LivingEntity owner) {
        Vec3 look = owner.m_20154_().m_82541_();
        Vec3 eye = owner.m_20299_(1.0F);

        Vec3 pos = eye.m_82549_(look.m_82490_(CONJURE_FORWARD)).m_82520_(0.0, CONJURE_UP, 0.0);
        this.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);

        float yaw = owner.m_146908_();
        float pitch = owner.m_146909_();
        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Client: only drive the FX from the synced phase.
        if (this.m_9236_().f_46443_) {
            // Clients return here, so all movement, aging and hits run only on the server.
            clientTickFx(this);
            return;
        }

        Entity ownerEntity = this.m_19749_();
        // A missing, non-living or dead owner removes the ball through m_146870_ without the hit
        // effect that endNow sends.
        if (!(ownerEntity instanceof LivingEntity owner) || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        setAgeTicks(getAgeTicks() + 1);
        if (getAgeTicks() > MAX_LIFETIME_TICKS) {
            endNow(this.m_20182_());
            return;
        }

        int phase = getPhase();

        // While charging, the ball is placed again at the owner's eye each tick with zero motion.
        // On the tick its age reaches 30 it launches and returns without moving, so flight starts
        // on the next tick.
        if (phase == PHASE_CHARGING) {
            // follow owner only while charging
            conjureInFront(owner);
            this.m_20256_(Vec3.f_82478_);

            if (getAgeTicks() >= CHARGE_TICKS) {
                beginLaunch();
            }
            return;
        }

        // LAUNCHED
        Vec3 dm = this.m_20184_();
        // If motion is near zero while launched, it is rebuilt from the current facing at
        // LAUNCH_SPEED before the hit check.
        if (dm.m_82556_() < 1.0e-6) {
            Vec3 look = this.m_20154_().m_82541_();
            this.m_20256_(look.m_82490_(LAUNCH_SPEED));
        }

        // The check runs before moving, so a hit resolves at the current position. A clip that
        // finds no block comes back as MISS and lets the step proceed.
        HitResult hit = doHitCheck();
        if (hit != null && hit.m_6662_() != HitResult.Type.MISS) {
            if (hit.m_6662_() == HitResult.Type.ENTITY && hit instanceof EntityHitResult ehr) {
                Entity e = ehr.m_82443_();
                if (e instanceof LivingEntity le) {
                    onHitEntity(le, hit.m_82450_());
                } else {
                    endNow(hit.m_82450_());
                }
            } else {
                onHitBlock(hit.m_82450_());
            }
            return;
        }

        // Face the direction of travel
        Vec3 v = this.m_20184_();
        if (v.m_82556_() > 1.0e-6) {
            // Example: motion (0, 0, 1.25) gives atan2(1.25, 0) = 90 degrees and so yaw 0. Pitch
            // is the negated elevation angle, so upward motion gives a negative pitch.
            float yaw = (float)(Mth.m_14136_(v.f_82481_, v.f_82479_) * (180F / (float) Math.PI)) - 90.0F;
            float pitch = (float)-(Mth.m_14136_(v.f_82480_, Math.sqrt(v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_)) * (180F / (float) Math.PI));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }

        this.m_6034_(this.m_20185_() + v.f_82479_, this.m_20186_() + v.f_82480_, this.m_20189_() + v.f_82481_);
    }

    /**
     * Switches the synced phase, which makes clients drop the charge effect, sets motion from the
     * facing copied during charging, and clears f_19794_.
     */
    private void beginLaunch() {
        setPhase(PHASE_LAUNCHED);
        Vec3 look = this.m_20154_().m_82541_();
        this.m_20256_(look.m_82490_(LAUNCH_SPEED));
        this.f_19794_ = false;
    }

    /**
     * Entities are tried first. Only living, damageable entities other than the owner inside the
     * cube count, and an EntityHitResult built from an entity carries that entity's own position.
     * If none is found, a block clip runs from the current position to where the next step would
     * land.
     */
    private HitResult doHitCheck() {
        AABB area = new AABB(
                this.m_20185_() - HITBOX_RADIUS, this.m_20186_() - HITBOX_RADIUS, this.m_20189_() - HITBOX_RADIUS,
                this.m_20185_() + HITBOX_RADIUS, this.m_20186_() + HITBOX_RADIUS, this.m_20189_() + HITBOX_RADIUS
        );

        Iterable<Entity> entities = this.m_9236_().m_6249_(this, area, ent ->
                ent.m_6084_()
                        && (ent instanceof LivingEntity living)
                        && ent != this.m_19749_()
                        && SquadCombatRules.canDamage(this, living)
        );

        // first damageable entity in range wins; otherwise check for blocks along the motion
        Entity first = null;
        // The order of the level query decides which entity counts as first.
        for (Entity e : entities) { first = e; break; }
        if (first != null) {
            return new EntityHitResult(first);
        }

        return this.m_9236_().m_45547_(new ClipContext(
                this.m_20182_(),
                this.m_20182_().m_82549_(this.m_20184_()),
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));
    }

    /**
     * With a living owner, the squad rule is checked again against the owner. If it refuses, the
     * method returns without damage and without calling endNow.
     */
    private void onHitEntity(LivingEntity target, Vec3 hitPos) {
        LivingEntity liveOwner = (this.m_19749_() instanceof LivingEntity le) ? le : null;
        if (liveOwner != null && !SquadCombatRules.canDamage(liveOwner, target)) return;

        // With no living owner, the source comes from m_269425_ instead.
        DamageSource src = liveOwner != null
                ? this.m_9236_().m_269111_().m_269104_(this, liveOwner)
                : this.m_9236_().m_269111_().m_269425_();

        target.m_6469_(src, DIRECT_HIT_DAMAGE);

        // hitPos from doHitCheck is the target's own position, so this difference is zero on
        // direct hits and the fallback below supplies the push.
        Vec3 away = target.m_20182_().m_82546_(hitPos).m_82541_().m_82490_(KNOCKBACK_STRENGTH);
        // When the target stands exactly at hitPos, the push follows the ball's travel direction.
        if (away.m_82556_() < 1.0e-6) {
            away = this.m_20184_().m_82541_().m_82490_(KNOCKBACK_STRENGTH);
        }
        // Guards the case where no push direction could be found.
        if (away.m_82556_() > 1.0e-6) {
            // Only the horizontal parts of the push are used, with a fixed 0.15 upward, and
            // f_19864_ is set after it.
            target.m_5997_(away.f_82479_, 0.15, away.f_82481_);
            target.f_19864_ = true;
        }

        // The direct target is passed as the exclusion so that splash does not damage it a second
        // time.
        doSplashDamage(liveOwner, src, hitPos, target);
        endNow(hitPos);
    }

    /**
     * Block hits skip the direct damage and the extra squad check and go straight to splash around
     * the clip point.
     */
    private void onHitBlock(Vec3 hitPos) {
        LivingEntity liveOwner = (this.m_19749_() instanceof LivingEntity le) ? le : null;
        DamageSource src = liveOwner != null
                ? this.m_9236_().m_269111_().m_269104_(this, liveOwner)
                : this.m_9236_().m_269111_().m_269425_();

        doSplashDamage(liveOwner, src, hitPos, null);
        endNow(hitPos);
    }

    /**
     * Uses a cube of half-width 3.5 around the centre. The owner and the excluded target are
     * skipped, and without an owner the squad filter is not applied.
     */
    private void doSplashDamage(LivingEntity liveOwner, DamageSource src, Vec3 center, LivingEntity exclude) {
        AABB box = new AABB(center, center).m_82400_(SPLASH_RADIUS);

        for (LivingEntity le : this.m_9236_().m_6443_(LivingEntity.class, box, e ->
                e.m_6084_()
                        && e != liveOwner
                        && e != exclude
                        && (liveOwner == null || SquadCombatRules.canDamage(liveOwner, e))
        )) {
            double dist = le.m_20275_(center.f_82479_, center.f_82480_, center.f_82481_);
            double maxD2 = SPLASH_RADIUS * SPLASH_RADIUS;
            // scale = max(0.35, 1 - dist/12.25). For example, dist 4 gives 0.67 and about 6.7
            // damage, while any dist of about 7.96 or more gives the 0.35 floor and 3.5 damage.
            float scale = (float)Math.max(0.35, 1.0 - (dist / maxD2));

            le.m_6469_(src, SPLASH_DAMAGE * scale);

            // Pushes 0.6 horizontally outward with 0.10 up; an entity standing exactly on the
            // centre gets no push.
            Vec3 away = le.m_20182_().m_82546_(center).m_82541_().m_82490_(0.6);
            if (away.m_82556_() > 1.0e-6) {
                le.m_5997_(away.f_82479_, 0.10, away.f_82481_);
                le.f_19864_ = true;
            }
        }
    }

    /**
     * The cast to ServerLevel holds because every call comes from the server branch of m_8119_.
     */
    private void endNow(Vec3 hitPos) {
        // play a one-shot hit FX to nearby clients (since the ball is dying)
        playHitFx((ServerLevel) this.m_9236_(), hitPos);
        this.m_146870_();
    }

    private void playHitFx(ServerLevel level, Vec3 pos) {
        float yaw = this.m_146908_();
        float pitch = this.m_146909_();

        // Sent to clients tracking this entity, with the ball's current yaw and pitch and a true
        // flag passed to S2CPlayPhotonFX.
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this),
                new S2CPlayPhotonFX(FX_HIT, pos.f_82479_, pos.f_82480_, pos.f_82481_, yaw, pitch, true)
        );
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Phase and age are saved so a reloaded ball resumes charging or flying at the same point
        // in its lifetime.
        tag.m_128405_("Phase", getPhase());
        tag.m_128405_("AgeTicks", getAgeTicks());
        if (ownerUUID != null) tag.m_128362_("OwnerUUID", ownerUUID);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is read only when present; otherwise the defaults from m_8097_ remain.
        if (tag.m_128441_("Phase")) setPhase(tag.m_128451_("Phase"));
        if (tag.m_128441_("AgeTicks")) setAgeTicks(tag.m_128451_("AgeTicks"));
        if (tag.m_128403_("OwnerUUID")) ownerUUID = tag.m_128342_("OwnerUUID");
    }

    @Override
    public void onRemovedFromWorld() {
        super.onRemovedFromWorld();
        // Removes this ball's entries from the static effect maps on the client.
        if (this.m_9236_().f_46443_) {
            ClientFx.stopAll(this);
        }
    }

    // =========================
    // Photon FX (client only)
    // =========================
    @OnlyIn(Dist.CLIENT)
    public static void clientTickFx(SpiralWindBall ent) {
        // called every client tick from m_8119_
        ClientFx.tick(ent);
    }

    /**
     * The static identity maps hold at most one running effect per ball for each kind. ensure adds
     * entries as needed, and stop removes them when the phase changes, when the ball is gone, or
     * from onRemovedFromWorld.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientFx {
        private static final IdentityHashMap<Entity, FXEffect> CHARGE = new IdentityHashMap<>();
        private static final IdentityHashMap<Entity, FXEffect> BALL   = new IdentityHashMap<>();

        static void tick(SpiralWindBall ent) {
            if (ent == null || !ent.m_6084_()) {
                stopAll(ent);
                return;
            }

            int phase = ent.getPhase();

            // While charging, both the cast effect and the ball effect run. After launch the same
            // ball effect keeps running and only the cast effect stops.
            if (phase == PHASE_CHARGING) {
                ensure(ent, FX_CHARGE, CHARGE);
                ensure(ent, FX_BALL, BALL);
            } else if (phase == PHASE_LAUNCHED) {
                stop(ent, CHARGE);
                ensure(ent, FX_BALL, BALL);
            } else {
                stopAll(ent);
            }
        }

        static void ensure(SpiralWindBall ent, net.minecraft.resources.ResourceLocation id, IdentityHashMap<Entity, FXEffect> map) {
            // An effect that is already running is not restarted, so this is safe to call every
            // tick. A null FX leaves the map unchanged, so the lookup is retried on the next tick.
            if (map.containsKey(ent)) return;
            FX fx = FXHelper.getFX(id);
            if (fx == null) return;

            EntityEffect eff = new EntityEffect(fx, ent.m_9236_(), ent, EntityEffect.AutoRotate.LOOK);
            eff.start();
            map.put(ent, eff);
        }

        static void stop(Entity ent, IdentityHashMap<Entity, FXEffect> map) {
            FXEffect eff = map.remove(ent);
            // The map entry is removed even when there is no runtime, so a later ensure can start
            // a fresh effect.
            if (eff != null && eff.getRuntime() != null) {
                eff.getRuntime().destroy(true);
            }
        }

        static void stopAll(Entity ent) {
            stop(ent, CHARGE);
            stop(ent, BALL);
        }
    }
}
