/*
 * Defines a GeoEntity projectile that damages living entities it touches and, on the server, every
 * eligible living entity near it on every tick. m_8119_ replaces the parent's tick with these
 * steps: a server-side removal check, super.m_6075_, its own hit scan passed to m_6532_, the
 * position and motion update, a client-only Photon effect, and finally the area pass. The contact
 * hit and the area pass both build their DamageSource from this ball and its owner. Both check
 * SquadCombatRules.canDamage first.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.lightning;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;

public class LightningBall extends AbstractHurtingProjectile implements GeoEntity {

    /**
     * Looped idle animation that the single controller in registerControllers sets and continues
     * on every animation pass.
     */
    private static final RawAnimation IDLE_ANIM = RawAnimation.begin().thenLoop("animation.lightningball.idle");
    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Used for the contact hit and for each area hit. An entity that stays inside the area can
     * take it on consecutive ticks.
     */
    private static final float DAMAGE_AMOUNT = 16f;
    /**
     * Added on every side of the bounding box for the area pass, so a box w wide becomes w + 3
     * wide.
     */
    private static final double DAMAGE_RADIUS = 1.5;

    /**
     * Sets no owner, so on the server the first m_8119_ reaches the owner == null branch and calls
     * m_146870_, unless an owner is set afterwards.
     */
    public LightningBall(EntityType<? extends LightningBall> type, Level worldIn) {
        super(type, worldIn);
    }

    @Override
    protected ParticleOptions m_5967_() {
        return ParticleTypes.f_175830_;
    }

    /**
     * x, y and z go to the parent constructor with the shooter. A null shooter leads to m_146870_
     * at once; otherwise the shooter is handed to m_5602_.
     */
    public LightningBall(net.minecraft.world.level.Level world, LivingEntity shooter, double x,
                         double y, double z) {

        super(ModEntities.LIGHTNING_BALL.get(), shooter, x, y, z, world);

        if(shooter == null) {
            this.m_146870_();
        } else {
            this.m_5602_(shooter);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        this.m_146870_();
    }

    /**
     * Returns early, leaving the ball in play, when the target is the ball itself, a LightningBall
     * with the same non-null owner, the owner, or a living entity that SquadCombatRules refuses.
     * Every other target, living or not, ends in m_146870_.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        if (target == this) return;

        // Balls from one owner pass through each other. When either owner is null, this skip does
        // not apply.
        if (target instanceof LightningBall other && this.m_19749_() != null
                && other.m_19749_() != null
                && this.m_19749_() == other.m_19749_()) {
            return;
        }

        if (owner != null && target == owner) return;

        if (target instanceof LivingEntity living) {
            if (!SquadCombatRules.canDamage(this, living)) return;

            // The source names this ball and its owner, which may be null.
            DamageSource source = this.m_9236_().m_269111_().m_269104_(this, owner);
            living.m_6469_(source, DAMAGE_AMOUNT);
        }

        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        // Read once and reused by the area pass at the end of the tick.
        Entity owner = this.m_19749_();

        // Server side: the tick stops with m_146870_ when the owner exists and m_213877_ is true
        // for it, or when m_46805_ fails for the ball's block position.
        if (!this.m_9236_().f_46443_) {
            if ((owner != null && owner.m_213877_()) || !m_9236_().m_46805_(this.m_20183_())) {
                this.m_146870_();
                return;
            }
        }

        // super.m_8119_ is not called. The hit scan and movement below take its place.
        super.m_6075_();

        if (this.m_5931_()) this.m_20254_(1);

        // --- Hit detection ---
        HitResult hitresult = net.minecraft.world.entity.projectile.ProjectileUtil.m_278158_(this, this::m_5603_);

        // A MISS does nothing. Any other result is dispatched only when onProjectileImpact returns
        // false.
        if (hitresult.m_6662_() != HitResult.Type.MISS &&
                !net.minecraftforge.event.ForgeEventFactory.onProjectileImpact(this, hitresult)) {
            this.m_6532_(hitresult);
        }

        this.m_20101_();

        // --- Movement ---
        Vec3 motion = m_20184_();
        // The next position uses the motion from before this tick's update, so the ball moves by
        // last tick's velocity and the new velocity takes effect next tick.
        double nextX = m_20185_() + motion.f_82479_;
        double nextY = m_20186_() + motion.f_82480_;
        double nextZ = m_20189_() + motion.f_82481_;

        ProjectileUtil.m_37284_(this, 0.2f);

        float inertia = this.m_6884_();

        // When m_20069_ is true, four particles spawn a quarter step behind the next position, and
        // inertia becomes 0.8 instead of m_6884_.
        if (m_20069_()) {
            for (int i = 0; i < 4; i++) {
                m_9236_().m_7106_(ParticleTypes.f_123795_,
                        nextX - motion.f_82479_ * 0.25,
                        nextY - motion.f_82480_ * 0.25,
                        nextZ - motion.f_82481_ * 0.25,
                        motion.f_82479_, motion.f_82480_, motion.f_82481_);
            }
            inertia = 0.8f;
        }

        // Example: motion (1, 0, 0), f_36813_ of 0.1 and inertia 0.95 give (1.1, 0, 0) × 0.95 =
        // (1.045, 0, 0).
        this.m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(inertia));
        this.m_6034_(nextX, nextY, nextZ);

        // Client side only: the FX is looked up every tick, and a new EntityEffect starts on this
        // ball whenever the lookup is not null.
        if (this.m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:lightningball"));
            if (fx != null) {
                new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
            }
        }

        if (!this.m_9236_().f_46443_) {
            // An ownerless ball is dropped on the server before it can deal area damage.
            if (owner == null) {
                this.m_146870_();
                return;
            }

            AABB area = this.m_20191_().m_82400_(DAMAGE_RADIUS);

            // Keeps entities that are not this ball, not the owner by UUID, have m_6084_ true and
            // are allowed by SquadCombatRules. The cast to Entity is what lets Java compare a
            // LivingEntity with this LightningBall.
            List<LivingEntity> targets = this.m_9236_().m_6443_(
                    LivingEntity.class,
                    area,
                    entity -> (Entity) entity != this
                            && !entity.m_20148_().equals(owner.m_20148_())
                            && entity.m_6084_()
                            && SquadCombatRules.canDamage(this, entity)
            );

            // This pass does not remove the ball, so each match is hit again on every tick it
            // stays inside.
            for (LivingEntity target : targets) {
                target.m_6469_(this.m_9236_().m_269111_().m_269104_(this, owner), DAMAGE_AMOUNT);
            }
        }
    }


    /**
     * Uses Forge's NetworkHooks spawning packet for this entity.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected boolean m_5931_() { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, (state) -> state.setAndContinue(IDLE_ANIM)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }
}
