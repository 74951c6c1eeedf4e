package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketDemonLanternFX;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DemonLantern extends AbstractArrow implements GeoEntity
{

    private LivingEntity target;
    private boolean isAttackMode = false;

    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("idle");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private static final double HOMING_ACCEL = 0.18;    // Aggressive acceleration
    private static final double MAX_SPEED = 0.45;       // Top speed while following the owner
    private static final double FOLLOW_DIST = 3.0;      // Stop worrying if we are closer than this
    private static final double HOVER_BOB = 0.05;       // Vertical bobbing for life-like feel
    private static final double SNAP_RANGE = 1.0;       // Damp into a lazy hover when this close
    private static final double CHASE_SPEED = 0.62;
    private static final double CHASE_TURN_RATE = 0.09;
    private static final int AIM_REFRESH_MIN = 7;
    private static final int AIM_REFRESH_VARIANCE = 9;
    private static final double ROUTE_RADIUS_MIN = 1.75;
    private static final double ROUTE_RADIUS_MAX = 4.25;
    private static final double ROUTE_HEIGHT_LIMIT = 4.0;
    private static final double SEPARATION_RADIUS = 2.25;
    private static final double SEPARATION_STRENGTH = 0.085;

    private static final int OWNER_GRACE_TICKS = 6;     // Owner grace ticks after spawning

    private static final float AOE_RADIUS = 3.0f;
    private static final float AOE_DAMAGE = 6.0f;       // Impact damage of 3 fat hearts

    private static final int LIFE_TICKS = 600; // 30 Seconds

    private int ownerGrace = OWNER_GRACE_TICKS;         // Internalized grace counter
    private boolean routeInitialized = false;
    private double routeAngle;
    private double routeRadius;
    private double routeHeight;

    public DemonLantern(EntityType<? extends AbstractArrow> entityType, Level level)
    {
        super((EntityType<? extends AbstractArrow>) entityType, level);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_()
    {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    public void setTarget(LivingEntity target)
    {
        // A new target forces route re-initialisation and an immediate aim refresh. Setting the
        // same target keeps the current route.
        if(this.target != target)
        {
            routeInitialized = false;
            nextAimRefreshTick = 0;
        }
        this.target = target;
    }

    public void setAttackMode(boolean attackMode)
    {
        this.isAttackMode = attackMode;
    }

    public LivingEntity getOwner()
    {
        // The call goes to super because m_19749_ is overridden below to return getOwner();
        // calling it through this would recurse without end.
        Entity owner = super.m_19749_(); // Safety: get owner via super to avoid recursion
        return owner instanceof LivingEntity living ? living : null;
    }

    // Cached aim point and timing for low-jitter circular seeking.
    private Vec3 cachedAimPoint = Vec3.f_82478_;
    private int nextAimRefreshTick = 0;
    private int aimRefreshDelay = AIM_REFRESH_MIN;

    @Override
    public void m_8119_() {
        // Fly without gravity
        this.m_20242_(true);

        if(!m_9236_().f_46443_)
        {
            // Life timer.
            if (this.f_19797_ >= LIFE_TICKS) {
                this.m_146870_(); // Discard once the lifetime is over
                return;
            }

            // The counter stops at 0 and never goes negative.
            if(this.ownerGrace > 0) this.ownerGrace--;

            // Attack mode continues only while the target is set and passes m_6084_. Otherwise
            // everything falls back to following the owner.
            if (this.isAttackMode && this.target != null && this.target.m_6084_())
            {
                this.steerAttackRoute();
            }
            else
            {
                // PEACE MODE: Priority 1 is the owner.
                this.isAttackMode = false;
                this.target = null;
                // Clearing this makes the next attack re-seed its height from the positions at
                // that moment.
                this.routeInitialized = false;

                this.followOwner();
            }

            // Rotate Logic:
            this.rotateFacingFlat();
        }

        super.m_8119_();

        // The inherited call can discard the lantern through the impact handlers. Returning here
        // avoids effects and packets for a removed entity.
        if(this.m_213877_()) return;

        // Client FX spawning
        if(m_9236_().f_46443_)
        {
            // A new summon effect is started on each of the first 20 counter values, and a new
            // trail effect on every call.
            if (this.f_19797_ < 20) {
                FX fx = FXHelper.getFX(new ResourceLocation("photon:katon_demon_lantern_summon"));
                new EntityEffect(fx, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();

            }
            FX fx = FXHelper.getFX(new ResourceLocation("photon:katon_demon_lantern_trail"));
            new EntityEffect(fx, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }
        // Position packets go to tracking clients only on every fourth counter value.
        if(!m_9236_().f_46443_ && this.f_19797_ % 4 == 0)
        {
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> this),
                    new SCPacketDemonLanternFX(this.m_20185_(), this.m_20186_(), this.m_20189_()));
        }
    }

    private void steerAttackRoute() {
        // Lazy "over-the-shoulder" seeking: steer toward periodically refreshed aim points around target.
        if (!this.routeInitialized) this.initializeAttackRoute();

        if (this.f_19797_ >= this.nextAimRefreshTick) {
            this.cachedAimPoint = this.calculateRouteAimPoint();
            this.nextAimRefreshTick = this.f_19797_ + this.aimRefreshDelay;
        }

        Vec3 toAim = this.cachedAimPoint.m_82546_(this.m_20182_());
        // Normalizing a near-zero vector is skipped. Velocity is left unchanged for this call.
        if (toAim.m_82556_() <= 1.0E-6) return;

        Vec3 desired = toAim.m_82541_().m_82490_(CHASE_SPEED);
        Vec3 current = this.m_20184_();

        // 1) Seek force, 2) slight set-apart impulse to avoid clustering/jitter/ vector implosions.
        Vec3 separation = this.calculateSeparationPush();
        // The keep factor 0.91 and CHASE_TURN_RATE sum to 1, so velocity held on one heading
        // settles at CHASE_SPEED. For example, 0.91 * 0.62 + 0.09 * 0.62 = 0.62.
        Vec3 newVelocity = current.m_82490_(0.91D)
                .m_82549_(desired.m_82490_(CHASE_TURN_RATE))
                .m_82549_(separation);

        // The cap is 8% above CHASE_SPEED (0.6696), which leaves room for the separation push on
        // top of a settled chase speed.
        double maxSpeed = CHASE_SPEED * 1.08;
        if (newVelocity.m_82556_() > maxSpeed * maxSpeed) {
            newVelocity = newVelocity.m_82541_().m_82490_(maxSpeed);
        }

        this.m_20256_(newVelocity);
        this.f_19812_ = true;
    }

    private void initializeAttackRoute() {
        // Per-lantern deterministic personality from UUID so each one has stable but distinct circular patterning.
        long seed = this.m_20148_().getMostSignificantBits() ^ this.m_20148_().getLeastSignificantBits();
        RandomSource random = RandomSource.m_216335_(seed);

        // 1. Random angle and radius band (deterministic per lantern)
        this.routeAngle = random.m_188500_() * (Math.PI * 2.0D);
        // The radius falls in [1.75, 4.25).
        this.routeRadius = ROUTE_RADIUS_MIN + (random.m_188500_() * (ROUTE_RADIUS_MAX - ROUTE_RADIUS_MIN));

        // 2. Map the lantern to its target's core
        double targetMiddleY = this.target.m_20186_() + (this.target.m_20206_() * 0.5D);

        // 3. Measure the exact takeoff height difference
        double startingHeightDifference = this.m_20186_() - targetMiddleY;

        // 4. Add a tiny random curve for aesthetic flare, so they don't stack into a single line.
        // Uses (rand - 0.5) to create a gentle curve upward OR downward randomly by up to ~0.7 blocks.
        double smallUniqueHeightOffset = (random.m_188500_() - 0.5D) * 1.4D;

        // 5. Apply baseline and offset so each orb has a slightly different vertical orbit, clamped to the limit.
        this.routeHeight = Mth.m_14008_(startingHeightDifference + smallUniqueHeightOffset,
                -ROUTE_HEIGHT_LIMIT, ROUTE_HEIGHT_LIMIT);

        // The delay is fixed per lantern for as long as the route stays initialised.
        this.aimRefreshDelay = AIM_REFRESH_MIN + random.m_188503_(AIM_REFRESH_VARIANCE);

        this.cachedAimPoint = this.calculateRouteAimPoint();
        this.nextAimRefreshTick = this.f_19797_ + this.aimRefreshDelay;
        this.routeInitialized = true;
    }

    private Vec3 calculateRouteAimPoint() {
        // Aim toward the rolling circular position around the target center.
        Vec3 targetCenter = this.target.m_20182_().m_82520_(0.0D, this.target.m_20206_() * 0.5D, 0.0D);

        // 0.0 -> no offset (aim straight at the center), 1.0 -> full orbit band
        double distance = this.m_20182_().m_82554_(targetCenter);
        // The orbit offset fades in with distance. At 1.15 blocks or less it is 0 and the lantern
        // aims at the target centre; at 8.15 or more it is the full band. At 4.65 blocks the
        // weight is 0.5, so the radius and height offsets are halved.
        double laneWeight = Mth.m_14008_((distance - 1.15D) / 7.0D, 0.0D, 1.0D);

        return targetCenter.m_82520_(
                Math.cos(this.routeAngle) * this.routeRadius * laneWeight,
                this.routeHeight * laneWeight,
                Math.sin(this.routeAngle) * this.routeRadius * laneWeight
        );
    }

    private Vec3 calculateSeparationPush() {
        List<DemonLantern> nearby = this.m_9236_()
                .m_6443_(DemonLantern.class,
                        this.m_20191_().m_82400_(SEPARATION_RADIUS),
                        candidate -> candidate != this && candidate.m_6084_());

        Vec3 push = Vec3.f_82478_;
        for (DemonLantern other : nearby) {
            Vec3 away = this.m_20182_().m_82546_(other.m_20182_());
            double distance = away.m_82553_();
            // The inflated bounding box also returns lanterns in its corners beyond
            // SEPARATION_RADIUS, so those are filtered out by centre distance.
            if (distance <= 0.0001D || distance >= SEPARATION_RADIUS) {
                if (distance <= 0.0001D) {
                    // Tiny separation scheme when completely overlapped to prevent NaN issues and align bands.
                    push = push.m_82520_(Math.cos(this.routeAngle) * SEPARATION_STRENGTH, this.routeHeight * 0.01D, Math.sin(this.routeAngle) * SEPARATION_STRENGTH);
                }
                continue;
            }

            // The weight falls linearly from 1 at contact to 0 at the radius. For example, 1.125
            // blocks apart gives weight 0.5 and a push of 0.0425.
            double weight = (SEPARATION_RADIUS - distance) / SEPARATION_RADIUS;
            push = push.m_82549_(away.m_82490_(1.0 / distance).m_82490_(weight * SEPARATION_STRENGTH));
        }

        // The sum from many neighbours is capped at 0.1275 so a crowd cannot overpower the seek
        // force.
        double maxPush = SEPARATION_STRENGTH * 1.5;
        if (push.m_82556_() > maxPush * maxPush) {
            push = push.m_82541_().m_82490_(maxPush);
        }
        return push;
    }

    private void followOwner() {
        LivingEntity owner = getOwner();
        if (owner == null || !owner.m_6084_()) return;

        // Target a spot slightly above the owner
        // Now using the HOVER_BOB factor to create a life-like hover
        double bob = HOVER_BOB * Math.sin(this.f_19797_ / 10.0);
        // The follow point is at three quarters of the owner's height.
        Vec3 followPoint = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.75 + bob, 0);
        Vec3 toOwner = followPoint.m_82546_(this.m_20182_());
        double dist = toOwner.m_82553_();
        Vec3 current = this.m_20184_();

        // 1. SNAP LOGIC: If very close, damp the velocity to prevent "jitter"
        if (dist < SNAP_RANGE) {
            // High friction to stop chaotic orbiting, then gentle gravity to the point.
            // The bobbing here creates the "Lazy" floating feel while circling your head.
            Vec3 hoverVel = current.m_82490_(0.80).m_82520_(0, (followPoint.f_82480_ - this.m_20186_()) * 0.12, 0);
            this.m_20334_(hoverVel.f_82479_ * 0.85, hoverVel.f_82480_, hoverVel.f_82481_ * 0.85);
        }

        // 2. CHASE LOGIC: Player is moving, we are lagging
        else if (dist > FOLLOW_DIST) {
            Vec3 desired = toOwner.m_82541_().m_82490_(MAX_SPEED);
            // This blend converges to MAX_SPEED toward the owner, and the cap stops overshoot.
            Vec3 newVel = current.m_82490_(1.0 - HOMING_ACCEL).m_82549_(desired.m_82490_(HOMING_ACCEL));
            if (newVel.m_82556_() > MAX_SPEED * MAX_SPEED) {
                newVel = newVel.m_82541_().m_82490_(MAX_SPEED);
            }
            this.m_20256_(newVel);
            this.f_19812_ = true;
        }

        // 3. ORBIT/STABILIZE LOGIC
        else {
            // Gentle pull toward the follow point
            Vec3 gentle = new Vec3(toOwner.f_82479_ * 0.05, (followPoint.f_82480_ - this.m_20186_()) * 0.1, toOwner.f_82481_ * 0.05);
            this.m_20256_(current.m_82490_(0.85).m_82549_(gentle));
        }

        // Independent auto-seeking: search for targets within 10 blocks
        this.findTarget();
    }

    // No pickup item
    @Override
    protected ItemStack m_7941_() {
        return null;
    }

    /**
     * Decides which entities this projectile may hit.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        LivingEntity owner = this.getOwner();

        // 1. THE GOLDEN RULE: Can never hit the owner.
        if (target == owner) return false;

        // 2. GRACE PERIOD: Ignore the owner for the first few ticks
        if (this.ownerGrace > 0 && target == owner) {
            return false;
        }

        if (owner != null && !SquadCombatRules.canDamage(owner, target)) {
            return false;
        }

        // 3. Fallback: Let vanilla logic handle everything else (arrows, boats, etc.)
        return super.m_5603_(target);
    }

    private void findTarget() {
        LivingEntity owner = this.getOwner();
        // A lantern without a living owner never acquires a target on its own.
        if (owner == null) return;

        // The search box is the bounding box inflated by 10. The candidate with the smallest
        // squared distance wins, and the owner's own tamed animals are excluded.
        LivingEntity closest = this.m_9236_()
                .m_6443_(LivingEntity.class,
                        this.m_20191_().m_82400_(10.0),
                        candidate -> candidate.m_6084_()
                                && candidate != owner
                                && !candidate.m_5833_()
                                && SquadCombatRules.canDamage(owner, candidate)
                                && !(candidate instanceof TamableAnimal ta && ta.m_21830_(owner))
                )
                .stream()
                .min((a, b) -> Double.compare(this.m_20280_(a), this.m_20280_(b)))
                .orElse(null);

        if (closest != null) {
            setTarget(closest);
            setAttackMode(true);
        }
    }

    private void rotateFacingFlat() // No pitch controls
    {
        Vec3 v = this.m_20184_();
        double horizontalSpeedSq = v.f_82479_ * v.f_82479_ + v.f_82481_ * v.f_82481_;

        if (horizontalSpeedSq > 1.0E-6) {
            // Yaw is derived from the horizontal heading. For example, motion purely along +z
            // gives atan2 = 90°, so the yaw is 0.
            float targetYaw = (float) (Math.toDegrees(Math.atan2(v.f_82481_, v.f_82479_)) - 90.0);
            float smoothYaw = Mth.m_14189_(0.2F, this.m_146908_(), targetYaw);
            this.m_146922_(smoothYaw);
            this.f_19859_ = smoothYaw;
        } else if (this.target != null && this.target.m_6084_()) {
            double dx = this.target.m_20185_() - this.m_20185_();
            double dz = this.target.m_20189_() - this.m_20189_();
            if (dx * dx + dz * dz > 1.0E-6) {
                float targetYaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
                float smoothYaw = Mth.m_14189_(0.2F, this.m_146908_(), targetYaw);
                this.m_146922_(smoothYaw);
                this.f_19859_ = smoothYaw;
            }
        }

        // Pitch is always zero.
        this.m_146926_(0.0F);
        this.f_19860_ = 0.0F;
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult result)
    {
        Entity hit = result.m_82443_();
        LivingEntity owner = this.getOwner();

        // 1. THE SACRED RULE: Never explode if we hit our owner
        if (hit == owner) {
            return;
        }

        // 2. GRACE PERIOD: ignore the owner while grace is still active
        if (this.ownerGrace > 0 && hit == owner) {
            return;
        }

        // 3. Impact Detection
        Vec3 impact = result.m_82450_();

        // Only living hits explode and discard the lantern. Other entity hits return without
        // either.
        if (hit instanceof LivingEntity living)
        {
            if(this.target == null || this.target != living) {
                this.setTarget(living);
                this.setAttackMode(true);
            }

            // The directly hit entity is set alight here and again in the explosion if it lies
            // inside the area.
            living.m_20254_(5);
            this.doFilteredExplosion(impact);
            this.m_146870_(); // Exactly one explosion and one removal per proc.
        }
    }

    @Override
    protected void m_6532_(@NotNull HitResult result)
    {
        super.m_6532_(result);

        // Entity hits are handled by the entity-hit method. Only non-entity hits explode here, so
        // no impact explodes twice.
        if(!(result instanceof EntityHitResult))
        {
            this.doFilteredExplosion(result.m_82450_());
            this.m_146870_();
        }
    }

    private void doFilteredExplosion(Vec3 at)
    {
        // All of the explosion's effects are applied on the server only.
        if(this.m_9236_().f_46443_) return;

        LivingEntity owner = this.getOwner();
        ResourceLocation explodeFx = new ResourceLocation("photon:katon_demon_lantern_explode");
        // The effect packet carries the owner's UUID, or the lantern's own when there is no living
        // owner.
        UUID id = (owner != null) ? owner.m_20148_() : this.m_20148_();
        SCPacketSpawnFX pkt = new SCPacketSpawnFX(explodeFx, at, id);
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY.with(() -> this), pkt);

        // Explosion sound at impact point
        m_9236_().m_5594_(null, BlockPos.m_274446_(at),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.0f);

        // Set fire in the centre block if it is air
        BlockPos centerPos = BlockPos.m_274446_(at);
        BlockState center = m_9236_().m_8055_(centerPos);

        if (center.m_60795_())
        {
            m_9236_().m_46597_(centerPos, Blocks.f_50083_.m_49966_());
        }

        // Filtered AOE damage
        AABB area = new AABB(
                at.f_82479_ - AOE_RADIUS, at.f_82480_ - AOE_RADIUS, at.f_82481_ - AOE_RADIUS,
                at.f_82479_ + AOE_RADIUS, at.f_82480_ + AOE_RADIUS, at.f_82481_ + AOE_RADIUS
        );

        // owner may be null here. The tamed-animal exclusion then never applies, and canDamage
        // receives null.
        List<Entity> victims = this.m_9236_().m_6249_(this, area,
                candidate -> candidate.m_6084_() &&
                        candidate != owner &&
                        SquadCombatRules.canDamage(owner, candidate) &&
                        !(candidate instanceof TamableAnimal ta &&
                                owner != null &&
                                ta.m_21830_(owner))
        );

        DamageSources sources = this.m_269291_();
        for(Entity victim : victims) {
            if(victim instanceof LivingEntity living) {
                living.m_20254_(5);
                living.m_6469_(sources.m_269104_(this, owner), AOE_DAMAGE);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        controllerRegistrar.add(
                new AnimationController<>(this, "controller", 10, state -> state.setAndContinue(IDLE_ANIM))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Any owner that isn't a LivingEntity is reported as null here, so callers of m_19749_ see the
     * same owner rule as getOwner().
     */
    @Override
    public Entity m_19749_() {
        return getOwner();
    }
}
