/*
 * A homing fire projectile that takes a short frozen spawn phase, then flies toward a living
 * target, then fades out. Its lifecycle lives in the synced ANIM_STATE byte: spawn, fly, then
 * fading. Only the server moves it from one state to the next, and the GeckoLib controller on each
 * side picks the matching animation from that byte. The constructor stores the launch velocity in
 * queuedVelocity and keeps the real velocity at zero until the spawn phase ends. Hitting a block
 * or an entity, or outliving MAX_LIFETIME, leads into startFade, which can explode once, stops the
 * flame and removes it a few updates later.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DragonFlame extends AbstractHurtingProjectile implements GeoEntity {


    private static final RawAnimation SPAWN_ANIM = RawAnimation.begin().thenPlay("spawn");
    private static final RawAnimation FLY_ANIM = RawAnimation.begin().thenLoop("fly");
    private static final RawAnimation FADE_ANIM = RawAnimation.begin().thenPlay("fade");

    private static final byte STATE_SPAWN = 0;
    private static final byte STATE_FLY = 1;
    private static final byte STATE_FADING = 2;

    /**
     * Synced from server to client so both sides play the same animation; holds STATE_SPAWN,
     * STATE_FLY or STATE_FADING.
     */
    private static final EntityDataAccessor<Byte> ANIM_STATE =
            SynchedEntityData.m_135353_(DragonFlame.class, EntityDataSerializers.f_135027_);

    /**
     * The spawn phase ends once the tick counter reaches 4, so the flame holds still for its first
     * four updates.
     */
    private static final int SPAWN_TICKS = 4;
    /**
     * Counted only on the server: fadeTime reaches 5 on the fifth fading update, and the entity is
     * removed then.
     */
    private static final int FADE_TICKS = 5;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private LivingEntity homingTarget;
    /**
     * Length of every homing velocity; straight flight instead reuses the length of
     * queuedVelocity.
     */
    private final double speed;

    private static final float DAMAGE_AMOUNT = 20.0F;
    private static final int MAX_LIFETIME    = 100;

    /**
     * Launch velocity held back during the spawn phase; it is saved to NBT so a reloaded flame can
     * still resume.
     */
    private Vec3 queuedVelocity = Vec3.f_82478_;
    private int  fadeTime       = 0;
    /**
     * Guards createExplosionServer so a flame explodes at most once, even across a save and
     * reload.
     */
    private boolean exploded    = false;

    /**
     * Built by the entity type; homingTarget stays null and speed is 0, so this instance never
     * homes.
     */
    public DragonFlame(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
        this.speed = 0.0;
    }

    public DragonFlame(Level world, LivingEntity shooter, LivingEntity target, double speed) {
        super(ModEntities.DRAGON_FLAME.get(), shooter, 0.0, 0.0, 0.0, world);
        this.homingTarget = target;
        this.speed        = speed;

        // With no shooter the entity is discarded at once and no position or velocity is set.
        if (shooter == null) {
            m_146870_();
            return;
        }

        m_5602_(shooter);

        Vec3 eyePos = shooter.m_20299_(1.0F);
        // Starts 0.1 below the shooter's eye height.
        m_6034_(eyePos.f_82479_, eyePos.f_82480_ - 0.1, eyePos.f_82481_);

        Vec3 initial;
        // Aims at the target's eyes if it is alive, else along the shooter's look vector; either
        // way the direction is normalized and then scaled, so speed 1.5 gives a vector of length
        // 1.5.
        if (target != null && target.m_6084_()) {
            initial = target.m_20299_(1.0F).m_82546_(m_20182_()).m_82541_().m_82490_(speed);
        } else {
            initial = shooter.m_20154_().m_82541_().m_82490_(speed);
        }

        this.queuedVelocity = initial;
        // The actual motion stays zero; the spawn branch of m_8119_ applies queuedVelocity later.
        m_20256_(Vec3.f_82478_);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(ANIM_STATE, STATE_SPAWN);
    }

    private byte getAnimState() {
        return this.f_19804_.m_135370_(ANIM_STATE);
    }

    private void setAnimState(byte state) {
        this.f_19804_.m_135381_(ANIM_STATE, state);
    }


    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            return switch (getAnimState()) {
                case STATE_SPAWN  -> state.setAndContinue(SPAWN_ANIM);
                case STATE_FADING -> state.setAndContinue(FADE_ANIM);
                default           -> state.setAndContinue(FLY_ANIM);
            };
        }));
    }

    private void startFade(boolean doExplosion) {
        if (m_9236_().f_46443_) return;
        if (getAnimState() == STATE_FADING) return;

        if (doExplosion && !exploded) {
            exploded = true;
            createExplosionServer();
        }

        m_20256_(Vec3.f_82478_);
        this.f_36815_ = 0.0;
        this.f_36814_  = 0.0;
        this.f_36813_  = 0.0;
        m_20242_(true);

        fadeTime = 0;
        setAnimState(STATE_FADING);
    }

    /**
     * Explodes with strength 2 and ExplosionInteraction.NONE. If the f_46131_ rule is off, nothing
     * happens. With a living owner and the f_46132_ rule off, it explodes but places no block.
     * Otherwise it places Blocks.f_50083_ above the impact if that cell is air and the block can
     * stay there, else in the impact cell itself if that cell is air or replaceable.
     */
    private void createExplosionServer() {
        if (m_9236_().f_46443_) return;
        if (!m_9236_().m_46469_().m_46207_(GameRules.f_46131_)) return;

        if (m_19749_() instanceof LivingEntity
                && !m_9236_().m_46469_().m_46207_(GameRules.f_46132_)) {
            m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(),
                    2.0F, Level.ExplosionInteraction.NONE);
            return;
        }

        m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(),
                2.0F, Level.ExplosionInteraction.NONE);

        BlockPos centerPos  = this.m_20183_();
        BlockPos abovePos   = centerPos.m_7494_();
        BlockState stateAbove  = m_9236_().m_8055_(abovePos);
        BlockState stateCenter = m_9236_().m_8055_(centerPos);

        boolean centerReplaceable = stateCenter.m_60795_() || stateCenter.m_247087_();

        if (stateAbove.m_60795_() && Blocks.f_50083_.m_49966_().m_60710_(m_9236_(), abovePos)) {
            m_9236_().m_46597_(abovePos, Blocks.f_50083_.m_49966_());
        } else if (centerReplaceable && Blocks.f_50083_.m_49966_().m_60710_(m_9236_(), centerPos)) {
            m_9236_().m_46597_(centerPos, Blocks.f_50083_.m_49966_());
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        startFade(true);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner  = m_19749_();

        // The shooter is ignored, and so are other DragonFlames with the same non-null owner, so a
        // volley does not collide with itself.
        if (target == owner) return;
        if (target instanceof DragonFlame other
                && (owner != null && other.m_19749_() != null && owner == other.m_19749_())) return;

        if (target instanceof LivingEntity living) {
            // When SquadCombatRules forbids the hit, it returns before startFade, so the flame
            // keeps flying through that entity.
            if (!SquadCombatRules.canDamage(this, living)) return;
            DamageSource source = this.m_9236_().m_269111_()
                    .m_269104_(this, owner);
            // Deals a fixed 20 damage attributed to this flame and its owner.
            living.m_6469_(source, DAMAGE_AMOUNT);
            living.m_20254_(5);
        }

        // Non-living targets still end the flight with an explosion.
        startFade(true);
    }


    @Override
    public void m_8119_() {

        Entity owner = m_19749_();
        // On the server, the flame is discarded if its owner exists but m_213877_ reports true, or
        // if m_46805_ rejects its block position.
        if ((!this.m_9236_().f_46443_ && (owner != null && owner.m_213877_() || !m_9236_().m_46805_(m_20183_())))) {
            this.m_146870_();
            return;
        } else {
            // Only m_6075_ is called from the parent, so hit detection, movement and drag for the
            // flying state are all done below in this method.
            super.m_6075_();

            if (this.m_5931_()) {
                this.m_20254_(0);
            }

            // ── Fading ──
            if (getAnimState() == STATE_FADING) {
                // About one update in three spawns a particle on the client while fading; the
                // return below skips all movement.
                if (m_9236_().f_46443_ && this.f_19796_.m_188503_(3) == 0) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.25, this.m_20189_(), 0.0, 0.01, 0.0);
                }
                if (!this.m_9236_().f_46443_) {
                    fadeTime++;
                    if (fadeTime >= FADE_TICKS) this.m_146870_();
                }
                return;
            }


            // ── Spawn: frozen, waiting for animation ──
            if (getAnimState() == STATE_SPAWN) {
                // Velocity is forced to zero each spawn update, so nothing moves the flame before
                // launch.
                this.m_20256_(Vec3.f_82478_);
                if (!this.m_9236_().f_46443_ && this.f_19797_ >= SPAWN_TICKS) {
                    // Transition to fly: apply queued velocity
                    setAnimState(STATE_FLY);
                    this.m_20256_(queuedVelocity);
                }

                // Turns the model toward the launch direction before it moves. For example, a
                // velocity of (0, 0, 1) gives yaw atan2(1, 0) = 90 minus 90 = 0, and (1, 1, 0)
                // gives pitch -atan2(1, 1) = -45.
                Vec3 vel = queuedVelocity;
                if (!vel.equals(Vec3.f_82478_)) {
                    float newYaw = (float) Math.toDegrees(Math.atan2(vel.f_82481_, vel.f_82479_)) - 90.0F;
                    float horizontal = (float) Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
                    float newPitch = (float) -Math.toDegrees(Math.atan2(vel.f_82480_, horizontal));

                    this.m_146922_(newYaw);
                    this.m_146926_(newPitch);
                    this.f_19859_ = newYaw;
                    this.f_19860_ = newPitch;
                }

                // Also enforce max lifetime during spawn
                if (!this.m_9236_().f_46443_ && this.f_19797_ > MAX_LIFETIME) {
                    startFade(false);
                }
                return;
            }

            // Collision is checked before moving, and the result is handled only if
            // ForgeEventFactory.onProjectileImpact does not cancel it.
            HitResult hitresult = ProjectileUtil.m_278158_(this, (candidate) -> {
                return this.m_5603_(candidate);
            });

            if (hitresult.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hitresult)) {
                this.m_6532_(hitresult);
            }

            this.m_20101_();
            if (!this.m_9236_().f_46443_) {
                Vec3 currentMotion = this.m_20184_();

                // Homing stops as soon as the target dies or SquadCombatRules no longer allows
                // damaging it.
                if (homingTarget != null && homingTarget.m_6084_() && SquadCombatRules.canDamage(this, homingTarget)) {
                    // Recompute velocity toward target every tick
                    Vec3 toTarget = homingTarget.m_20299_(1.0F)
                            .m_82546_(m_20182_())
                            .m_82541_()
                            .m_82490_(speed);
                    m_20256_(toTarget);
                } else if (!currentMotion.equals(Vec3.f_82478_)) {
                    // No valid target, travel straight in last known direction
                    Vec3 flat = currentMotion.m_82541_().m_82490_(queuedVelocity.m_82553_());
                    m_20256_(flat);
                }
            }


            Vec3 motion = this.m_20184_();
            double nextX = this.m_20185_() + motion.f_82479_;
            double nextY = this.m_20186_() + motion.f_82480_;
            double nextZ = this.m_20189_() + motion.f_82481_;
            // Eases the rotation toward the movement direction with a 0.2 factor.
            ProjectileUtil.m_37284_(this, 0.2F);
            float inertia = this.m_6884_();
            // When m_20069_ is true, four trail particles appear behind the flame and inertia is
            // set to 0.8.
            if (this.m_20069_()) {
                int i = 0;
                while(i < 4) {
                    this.m_9236_().m_7106_(ParticleTypes.f_123795_, nextX - motion.f_82479_ * 0.25, nextY - motion.f_82480_ * 0.25, nextZ - motion.f_82481_ * 0.25, motion.f_82479_, motion.f_82480_, motion.f_82481_);
                    ++i;
                }
                inertia = 0.8F;
            }

            // The next velocity is (motion plus power) times inertia, while the position moves by
            // the motion from before this scaling.
            this.m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
            this.m_6034_(nextX, nextY, nextZ);

            Vec3 vel = this.m_20184_();
            if (!vel.equals(Vec3.f_82478_)) {
                float newYaw = (float) Math.toDegrees(Math.atan2(vel.f_82481_, vel.f_82479_)) - 90.0F;
                float horizontal = (float) Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
                float newPitch = (float) -Math.toDegrees(Math.atan2(vel.f_82480_, horizontal));

                this.m_146922_(newYaw);
                this.m_146926_(newPitch);
                this.f_19859_ = newYaw;
                this.f_19860_ = newPitch;
            }

            // The lifetime check comes after movement, so a flame fades on its 101st tick unless
            // it hit something earlier.
            if (!m_9236_().f_46443_ && this.f_19797_ > MAX_LIFETIME) {
                startFade(false);
            }
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    protected boolean m_5931_() {
        return false;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Saves the state machine and the held-back launch velocity, so a flame saved mid-spawn can
     * still launch after loading.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128344_("AnimState", getAnimState());
        tag.m_128405_("FadeTime", fadeTime);
        tag.m_128379_("Exploded", exploded);
        tag.m_128347_("QVX", queuedVelocity.f_82479_);
        tag.m_128347_("QVY", queuedVelocity.f_82480_);
        tag.m_128347_("QVZ", queuedVelocity.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // AnimState is read only when present; fadeTime, exploded and the velocity parts fall back
        // to 0, false and zero when missing.
        if (tag.m_128441_("AnimState")) setAnimState(tag.m_128445_("AnimState"));
        fadeTime = tag.m_128451_("FadeTime");
        exploded = tag.m_128471_("Exploded");
        queuedVelocity = new Vec3(
                tag.m_128459_("QVX"),
                tag.m_128459_("QVY"),
                tag.m_128459_("QVZ")
        );
    }
}
