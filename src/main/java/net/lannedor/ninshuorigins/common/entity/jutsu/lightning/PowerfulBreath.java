/*
 * Defines an electric projectile that on impact hits the struck entity directly and then releases
 * an area burst around the impact point. The numbers grow when water lies near the impact or a
 * victim is wet. m_8119_ runs the parent tick, then adds a client-only Photon trail, a second hit
 * scan filtered by the overridden m_5603_, and removal after MAX_LIFETIME ticks. Block and entity
 * hits both run server-side through spawnImpactFX, which sends an SCPacketSpawnFX to clients
 * tracking this entity. They then call doElectricBurst, which applies falloff damage and
 * applyElectricEffect to each eligible living entity in range.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.lightning;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.effect.MobEffectInstance;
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
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.effect.ModEffects;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class PowerfulBreath extends AbstractHurtingProjectile {

    /**
     * Direct hit deals 8, or WATER_DIRECT_DAMAGE (16) when water is near or the target is wet.
     */
    private static final float DIRECT_DAMAGE = 8.0f;
    /**
     * Burst base before falloff. It becomes WATER_AOE_DAMAGE (12) with water at the impact, where
     * the radius also grows from AOE_RADIUS to 5.0.
     */
    private static final float AOE_DAMAGE = 6.0f;
    private static final float WATER_DIRECT_DAMAGE = 16.0f;
    private static final float WATER_AOE_DAMAGE = 12.0f;
    private static final double AOE_RADIUS = 3.5;
    private static final int MAX_LIFETIME = 180;
    /**
     * Durations used by applyElectricEffect: 60 at amplifier 0, or 140 at amplifier 1 when
     * stronger.
     */
    private static final int ELECTRIC_DURATION = 60;
    private static final int WATER_ELECTRIC_DURATION = 140;
    /**
     * Effect name that spawnImpactFX puts in its packet.
     */
    private static final ResourceLocation IMPACT_FX = new ResourceLocation("photon:powerful_breath_explosion");

    private LivingEntity homingTarget;
    private final double speed;

    public PowerfulBreath(EntityType<? extends PowerfulBreath> type, Level worldIn) {
        super(type, worldIn);
        this.speed = 0;
    }

    /**
     * The shooter is dereferenced for its eye position, so it must not be null here. The launch
     * point is exactly the eye. An aimed launch normalises the direction to the target, while the
     * fallback scales m_20154_ by speed without normalising.
     */
    public PowerfulBreath(Level world, LivingEntity shooter, LivingEntity target, double speed) {
        super(ModEntities.POWERFUL_BREATH.get(), shooter, 0, 0, 0, world);
        this.homingTarget = target;
        this.speed = speed;

        this.m_5602_(shooter);

        Vec3 eye = shooter.m_20299_(1.0F);
        this.m_6034_(eye.f_82479_, eye.f_82480_, eye.f_82481_);

        if(target != null && target.m_6084_()){
            Vec3 dir = target.m_20299_(1.0F).m_82546_(this.m_20182_()).m_82541_().m_82490_(speed);
            this.m_20256_(dir);
        } else{
            this.m_20256_(shooter.m_20154_().m_82490_(speed));
        }
    }

    @Override
    protected ParticleOptions m_5967_(){
        return ParticleTypes.f_175830_;
    }

    /**
     * Adds to the parent's test: a living entity must also pass SquadCombatRules.canDamage, while
     * any other entity needs only the parent's test.
     */
    @Override
    protected boolean m_5603_(Entity entity){
        return super.m_5603_(entity) &&
                (!(entity instanceof LivingEntity living) || SquadCombatRules.canDamage(this, living));
    }

    /**
     * On the server, water is searched around the struck block, the impact effect is sent, and a
     * burst with no excluded entity is centred on the exact hit location. m_146870_ runs on both
     * sides afterwards.
     */
    @Override
    protected void m_8060_(BlockHitResult result){
        if(!this.m_9236_().f_46443_) {
            Vec3 impact = result.m_82450_();
            BlockPos hitPos = result.m_82425_();
            boolean water = isWaterImpact(hitPos);

            spawnImpactFX(impact);
            doElectricBurst(impact, null, water);
        }
        this.m_146870_();
    }

    /**
     * The owner and protected living targets return without removal, so the breath flies on. Water
     * counts if found around either the target's block or the impact block. A wet target raises
     * the direct damage and the effect, but the burst uses only the water result.
     */
    @Override
    protected void m_5790_(EntityHitResult result){
        Entity target = result.m_82443_();
        Entity owner = this.m_19749_();

        if(target == owner) return;
        if(target instanceof LivingEntity living && !SquadCombatRules.canDamage(this, living)) return;

        if (!this.m_9236_().f_46443_) {
            Vec3 impact = result.m_82450_();
            BlockPos impactPos = BlockPos.m_274446_(impact);
            boolean water = isWaterImpact(target.m_20183_()) || isWaterImpact(impactPos);

            if (target instanceof LivingEntity living) {
                boolean wet = isWet(living);
                float dmg = (!water && !wet) ? DIRECT_DAMAGE : WATER_DIRECT_DAMAGE;
                living.m_6469_(this.m_269291_().m_269104_(this, owner), dmg);
                applyElectricEffect(living, water || wet);
            }
            spawnImpactFX(impact);
            // The struck entity is passed as directHit so the burst does not hit it a second time.
            doElectricBurst(impact, target, water);
        }

        this.m_146870_();
    }

    private void doElectricBurst(Vec3 center, Entity directHit, boolean waterAmp){
        if(!(this.m_9236_() instanceof ServerLevel server)) return;

        Entity owner = this.m_19749_();
        double radius = waterAmp ? 5.0 : AOE_RADIUS;
        float damage = waterAmp ? WATER_AOE_DAMAGE : AOE_DAMAGE;

        // Collects from a cube with half-size radius. The squared-distance test below trims it to
        // a sphere.
        AABB area = new AABB(center, center).m_82400_(radius);

        for(LivingEntity living : server.m_45976_(LivingEntity.class, area)){
            if(living == owner || living == directHit) continue;
            if(!living.m_6084_() || !SquadCombatRules.canDamage(this, living)) continue;

            // dist is a squared distance: it is compared with radius squared and square-rooted for
            // the falloff.
            double dist = living.m_20238_(center);
            if(dist > radius * radius) continue;

            boolean wet = isWet(living);
            // Falloff runs linearly from 1 at the centre to 0 at radius, with a floor of 2 applied
            // before the wet doubling. Without water (radius 3.5, base 6): at distance 1.75 the
            // damage is 3, or 6 if wet; at 3.0 it is about 0.86, raised to 2, or 4 if wet. With
            // water (radius 5, base 12): distance 2.5 gives 6.
            float falloff = (float) (1.0 - Math.sqrt(dist) / radius);
            float finalDamage = Math.max(2.0f, damage * falloff);
            if(wet) finalDamage *= 2.0f;

            living.m_6469_(this.m_269291_().m_269104_(this, owner), finalDamage);
            // The effect is stronger when the burst is water-amplified or this victim is wet.
            applyElectricEffect(living, waterAmp || wet);
        }
    }

    private void applyElectricEffect(LivingEntity living, boolean stronger){
        int duration = stronger ? WATER_ELECTRIC_DURATION : ELECTRIC_DURATION;
        int amplifier = stronger ? 1 : 0;
        living.m_7292_(new MobEffectInstance(ModEffects.ELECTRICITY.get(), duration, amplifier, false, true, true));
    }

    /**
     * True when either m_20071_ or m_20070_ holds for the entity.
     */
    private boolean isWet(LivingEntity living){
        return living.m_20071_() || living.m_20070_();
    }

    /**
     * Does nothing on the client. The packet carries the owner's UUID, or this projectile's UUID
     * when there is no owner.
     */
    private void spawnImpactFX(Vec3 impactPos){
        if(this.m_9236_().f_46443_) return;
        Entity owner = this.m_19749_();
        UUID fxOwner = owner != null ? owner.m_20148_() : this.m_20148_();
        SCPacketSpawnFX pkt = new SCPacketSpawnFX(IMPACT_FX, impactPos, fxOwner);
        NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this), pkt);
    }

    private boolean isWaterImpact(BlockPos pos){
        net.minecraft.world.level.Level level = this.m_9236_();
        // Returns true if pos, or any position in the cube from -1 to +1 around it, holds water.
        // pos is checked first so it can return early.
        if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) return true;
        // Walks the 3 × 3 × 3 box of 27 positions, which includes pos again.
        for (BlockPos p : BlockPos.m_121940_(pos.m_7918_(-1, -1, -1), pos.m_7918_(1, 1, 1))) {
            if (level.m_6425_(p).m_205070_(FluidTags.f_13131_)) return true;
        }
        return false;
    }

    @Override
    public void m_8119_(){
        // The parent tick runs first, and the steps below see the state it leaves.
        super.m_8119_();

        // Client side: starts a new Photon EntityEffect on every tick.
        if(this.m_9236_().f_46443_){
            FX fx = FXHelper.getFX(new ResourceLocation("photon:powerful_breath_projectile"));
            new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }

        // This hit check runs after super.m_8119_ and uses the overridden m_5603_ filter. A breath
        // the parent's own hit has already removed hits nothing more.
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if(!this.m_213877_() && hit.m_6662_() != HitResult.Type.MISS &&
                !net.minecraftforge.event.ForgeEventFactory.onProjectileImpact(this, hit)){
            this.m_6532_(hit);
        }

        // Ends the breath once f_19797_ exceeds 180, after this tick's hit check.
        if(this.f_19797_ > MAX_LIFETIME) this.m_146870_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_(){
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    protected boolean m_5931_(){
        return false;
    }
}
