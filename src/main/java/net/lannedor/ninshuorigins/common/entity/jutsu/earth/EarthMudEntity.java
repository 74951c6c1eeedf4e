/*
 * Defines a short-lived mud projectile built on AbstractArrow. createAndShoot or shoot launches it
 * along the shooter's look at twice the given speed. m_8119_ then counts down a 40-update server
 * lifetime, starts a Photon effect once on the client, and turns the entity to face its motion on
 * both sides. Server-side entity hits skip the owner, other mud and EarthDragonEntity; living
 * targets that pass SquadCombatRules get an effect, damage and a push. Block hits spray particles
 * of the struck block.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.earth;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PlayMessages;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.sounds.NinshuSounds;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SingletonAnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public class EarthMudEntity extends AbstractArrow implements GeoAnimatable {

    private static final int MAX_LIFETIME = 40; // 2 sec
    private static final ResourceLocation FX_ID =
            new ResourceLocation("photon:doton_doryuudan");

    private final AnimatableInstanceCache cache = new SingletonAnimatableInstanceCache(this);

    /**
     * Counts down only on the server; the client never decrements it.
     */
    private int lifetime = MAX_LIFETIME;
    /**
     * Guards startClientFxOnce so the effect is attached at most once per entity.
     */
    private boolean fxStarted = false;

    public EarthMudEntity(EntityType<? extends EarthMudEntity> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(false);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }

    public EarthMudEntity(EntityType<? extends EarthMudEntity> entityType, LivingEntity shooter, Level level) {
        super(entityType, shooter, level);
        this.m_20242_(false);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }

    public EarthMudEntity(PlayMessages.SpawnEntity packet, Level level) {
        super(ModEntities.EARTH_MUD.get(), level);
        this.m_20242_(false);
        this.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Start PhotonLib FX on client
        if (m_9236_().f_46443_) {
            startClientFxOnce();
        }

        // Despawn timer / rotation
        if (!m_9236_().f_46443_) {
            // Starting from 40, the entity ends on its 40th server update, and the early return
            // skips rotation for that update.
            lifetime--;
            if (lifetime <= 0) {
                m_146870_();
                return;
            }
            updateRotationFromVelocity();
        } else {
            updateRotationFromVelocity();
        }
    }

    private void startClientFxOnce() {
        if (fxStarted) return;

        FX fx = FXHelper.getFX(FX_ID);
        // A missing effect returns before fxStarted is set, so the lookup is retried on each
        // client update.
        if (fx == null) return;

        EntityEffect effect = new EntityEffect(
                fx,
                m_9236_(),
                this,
                EntityEffect.AutoRotate.LOOK
        );
        effect.start();
        fxStarted = true;
    }

    private void updateRotationFromVelocity() {
        Vec3 vel = this.m_20184_();
        // Skips motion whose squared length is under 1e-6, so a stopped projectile keeps its last
        // facing.
        if (vel.m_82556_() < 1.0E-6D) {
            return;
        }

        double horizontal = Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_);
        // Yaw is atan2(-x, z) in degrees and pitch is the negated elevation. Motion (1, 0, 0)
        // gives yaw -90, and motion (0, 1, 0) gives pitch -90.
        float yaw = (float)(Math.atan2(-vel.f_82479_, vel.f_82481_) * (180D / Math.PI));
        float pitch = (float)(-(Math.atan2(vel.f_82480_, horizontal) * (180D / Math.PI)));

        this.m_146922_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_19860_ = pitch;
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        // Runs only on the server. Hits on the owner, other mud and dragon entities return without
        // ending the projectile.
        if (m_9236_().f_46443_) return;

        Entity hit = result.m_82443_();
        Entity owner = this.m_19749_();

        if (hit == owner) return;
        if (hit instanceof EarthMudEntity) return;
        if (hit instanceof EarthDragonEntity) return;

        // The sound plays before the squad check, so a living target blocked by SquadCombatRules
        // still hears it while the projectile survives.
        playMudSplatSound();

        if (hit instanceof LivingEntity living) {
            if (!SquadCombatRules.canDamage(this, living)) {
                return;
            }
            // Falls back to 4.0F when the stored damage is zero or negative, for example after
            // createAndShoot with damage 0.
            float damage = (float) this.m_36789_();
            if (damage <= 0.0F) {
                damage = 4.0F;
            }

            // The effect lasts 20 updates at amplifier 1 and is applied before the damage.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1));
            living.m_6469_(this.m_269291_().m_269299_(this,
                    this.m_19749_() instanceof LivingEntity livingOwner ? livingOwner : null), damage);

            Vec3 motion = this.m_20184_();
            // The push is 35% of the horizontal motion plus a fixed 0.12 upward, so motion (2, 0,
            // 0) gives (0.7, 0.12, 0).
            living.m_5997_(motion.f_82479_ * 0.35D, 0.12D, motion.f_82481_ * 0.35D);

            this.m_146870_();
            return;
        }

        this.m_146870_();
    }

    private void playMudSplatSound() {
        if (!m_9236_().f_46443_) {
            m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    NinshuSounds.MUDSPLAT.get(), SoundSource.HOSTILE, 0.1F, 1.0F);
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        // Sound and ten particles of the struck block's state are server-only, sent from the
        // entity's own position. m_146870_ runs on both sides.
        if (!m_9236_().f_46443_) {
            playMudSplatSound();
            BlockState hitState = m_9236_().m_8055_(result.m_82425_());
            if (m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, hitState),
                        this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        10, 0.15D, 0.15D, 0.15D, 0.03D
                );
            }
        }

        this.m_146870_();
    }

    @Override
    protected boolean m_5603_(Entity target) {
        // The owner is never a valid target. Others need the superclass check and, when living,
        // SquadCombatRules.canDamage.
        if (target == this.m_19749_()) return false;
        return super.m_5603_(target) && (!(target instanceof LivingEntity living) || SquadCombatRules.canDamage(this, living));
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_5829_() {
        return true;
    }

    /**
     * The box is 0.25 wide and 0.5 tall whatever the pose.
     */
    @Override
    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(0.25F, 0.5F);
    }

    @Override
    protected ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    // Helper to spawn it like a projectile
    public static EarthMudEntity createAndShoot(Level level, LivingEntity shooter, float speed, double damage, int knockback) {
        // Spawns 0.8 blocks ahead along the look's x and z and 0.15 below m_20188_, then launches
        // at speed * 2 with zero inaccuracy, so speed 1.5 gives 3.0. This method does not add the
        // entity to the level.
        EarthMudEntity mud = new EarthMudEntity(ModEntities.EARTH_MUD.get(), shooter, level);
        mud.m_5602_(shooter);
        mud.m_36781_(damage);
        mud.m_36735_(knockback);

        Vec3 look = shooter.m_20154_();
        mud.m_6034_(
                shooter.m_20185_() + look.f_82479_ * 0.8D,
                shooter.m_20188_() - 0.15D,
                shooter.m_20189_() + look.f_82481_ * 0.8D
        );

        mud.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, speed * 2.0F, 0.0F);
        return mud;
    }

    // Convenience shoot in look direction
    public void shoot(LivingEntity shooter, float speed) {
        // Same launch as createAndShoot, but with no repositioning and no damage or knockback
        // setup, so those come from the caller.
        Vec3 look = shooter.m_20154_();
        this.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, speed * 2.0F, 0.0F);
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
}
