/*
 * Defines a configurable fire bullet that does its own entity collision on the server. Each server
 * update first checks for a timeout and a dead owner. It then sweeps a box along this update's
 * motion with ProjectileUtil and the m_5603_ filter, which excludes the owner. A hit goes straight
 * to m_5790_ and skips the inherited update for that tick. Both entity hits and other hit results
 * end in explodeAndDiscard. That method is guarded by the impacted flag, so impact effects, the
 * small fire ring and the FX packet run at most once. Damage, burn time, knockback and the
 * impacted flag are all written to and read back from the entity's saved tag.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CSpawnPosFxPacket;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class FlameBullet extends AbstractHurtingProjectile {

    // 2s
    private static final int LIFE_TICKS = 40;
    /**
     * With r=1 the disk test threshold is 1+1=2, so igniteAround tries all 9 columns of the 3x3
     * square, corners included.
     */
    private static final int FIRE_RADIUS = 1;

    private static final ResourceLocation IMPACT_FX = new ResourceLocation("photon:katon_endan_explosion");

    /**
     * These three defaults apply unless withDamage or withKnockback overrides them, and all three
     * survive a save and reload through m_7380_ and m_7378_.
     */
    private float baseDamage = 4.0f;
    private int burnSeconds = 5;
    private double knockback = 0.35D;

    // server-side: evita doble hit
    private boolean impacted = false;

    public FlameBullet(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    public FlameBullet(Level level, LivingEntity owner) {
        // Passes zero for all three acceleration arguments, so this code adds none.
        super(ModEntities.FLAME_BULLET.get(), owner, 0.0, 0.0, 0.0, level);
        this.f_19794_ = false;
    }

    /**
     * Returns this so the setters can be chained right after construction, e.g. new
     * FlameBullet(level, owner).withDamage(6f, 3).withKnockback(0.5).
     */
    public FlameBullet withDamage(float dmg, int burnSec) {
        this.baseDamage = dmg;
        this.burnSeconds = burnSec;
        return this;
    }

    public FlameBullet withKnockback(double kb) {
        this.knockback = kb;
        return this;
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {

        // cliente: visual
        if (this.m_9236_().f_46443_) {
            // The client only runs the inherited update for visuals and never does the entity
            // sweep.
            super.m_8119_();
            return;
        }

        // server: si ya no está vivo, nada
        if (!this.m_6084_()) return;

        // timeout
        if (this.f_19797_ > LIFE_TICKS) {
            this.m_146870_();
            return;
        }

        // owner muerto => no sigas
        Entity owner = this.m_19749_();
        // Only a present owner that fails m_6084_ stops the bullet; a null owner lets it keep
        // flying.
        if (owner != null && !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        // barrido de colisión contra entidades (el owner queda excluido)
        Vec3 start = this.m_20182_();
        Vec3 movement = this.m_20184_();
        // The sweep covers exactly one update of travel, from the current position to position
        // plus m_20184_.
        Vec3 end = start.m_82549_(movement);

        // The box covers the current bounds stretched along the motion and grown by 0.5 on every
        // side, so near misses within half a block still count.
        AABB sweepBox = this.m_20191_()
                .m_82369_(movement)
                .m_82400_(0.5);

        EntityHitResult entityHit = ProjectileUtil.m_37304_(
                this.m_9236_(),
                this,
                start,
                end,
                sweepBox,
                this::m_5603_
        );

        if (entityHit != null) {
            // golpea primero y corta acá (no paso al update vanilla)
            this.m_5790_(entityHit);
            return;
        }

        // nada crítico: vanilla update
        super.m_8119_();
    }

    // sin pérdida de velocidad
    @Override
    protected float m_6884_() {
        // Returns a constant 1.0 instead of a per-update factor below one.
        return 1.0f;
    }

    @Override
    protected boolean m_5931_() {
        return false;
    }

    @Override
    public boolean m_6060_() {
        return true;
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        // cliente: no hace nada (NO hit.getEntity() acá)
        if (this.m_9236_().f_46443_ || impacted || !this.m_6084_()) return;

        Entity target = hit.m_82443_();
        Entity owner = this.m_19749_();
        // A null or failing target still ends the bullet with an explosion rather than letting it
        // pass through.
        if (target == null || !target.m_6084_()) {
            explodeAndDiscard();
            return;
        }

        // owner: nunca le pegues
        if (owner != null && (target == owner || target.m_20148_().equals(owner.m_20148_()))) return;

        if (target instanceof LivingEntity le) {
            // daño en contacto
            DamageSource src = owner instanceof LivingEntity ol
                    ? this.m_9236_().m_269111_().m_269299_(this, ol)
                    : this.m_9236_().m_269111_().m_269425_();

            // Burn time and knockback apply only when m_6469_ reports the damage as accepted.
            if (le.m_6469_(src, baseDamage)) {
                le.m_20254_(burnSeconds);

                // knockback en dirección del proyectil
                Vec3 motion = this.m_20184_().m_82556_() > 1.0e-6 ? this.m_20184_().m_82541_() : this.m_20154_();
                le.m_5997_(motion.f_82479_ * knockback, 0.06, motion.f_82481_ * knockback);
                le.f_19864_ = true;
            }
        }

        // Reached whether or not the target was living or took damage, so any non-owner entity hit
        // ends the bullet.
        explodeAndDiscard();
    }

    @Override
    protected void m_6532_(HitResult result) {
        // cliente: no toques getEntity ni geometrías server-only
        if (this.m_9236_().f_46443_ || impacted || !this.m_6084_()) return;

        // los hits de entidad se manejan en m_5790_
        if (result.m_6662_() == HitResult.Type.ENTITY) return;

        explodeAndDiscard();
    }

    private void explodeAndDiscard() {
        // The guard makes this method run once: any repeat call returns before effects.
        if (impacted || !this.m_6084_()) return;
        // Set before impactAndFx so anything that re-enters during the effects sees the flag and
        // returns.
        impacted = true;

        impactAndFx();
        this.m_146870_();
    }

    private void impactAndFx() {
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;

        Entity owner = this.m_19749_();

        sl.m_5594_(null, this.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0f, 1.1f);
        // The game event context uses the owner when there is one, otherwise the bullet itself, so
        // the context never gets null.
        sl.m_214171_(GameEvent.f_157777_, this.m_20182_(), GameEvent.Context.m_223717_(owner != null ? owner : this));

        // partículas de impacto
        sl.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 30, 0.45, 0.25, 0.45, 0.04);
        sl.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 12, 0.30, 0.18, 0.30, 0.02);

        // fuego chico si mobGriefing está ON
        boolean grief = sl.m_46469_().m_46207_(GameRules.f_46132_);
        if (grief) igniteAround(sl, BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()), FIRE_RADIUS);

        // FX impacto
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this),
                new S2CSpawnPosFxPacket(IMPACT_FX, this.m_20185_(), this.m_20186_(), this.m_20189_(), true)
        );
    }

    /**
     * Same column walk as the igniteAround in ExplodingFlameShot; here it is called with
     * FIRE_RADIUS 1.
     */
    private static void igniteAround(ServerLevel level, BlockPos center, int r) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                if (dx * dx + dz * dz > r * r + 1) continue;

                BlockPos pos = center.m_7918_(dx, 0, dz);

                // subir hasta 2 bloques si quedó flotando
                BlockPos top = pos;
                for (int i = 0; i < 2; i++) {
                    // Climbs at most two blocks, each step only while the current block fails
                    // m_46859_ and the block above passes it.
                    if (!level.m_46859_(top) && level.m_46859_(top.m_7494_())) top = top.m_7494_();
                }

                if (!level.m_46859_(top)) continue;
                // Skips the column unless the block below the chosen spot passes m_60804_.
                if (!level.m_8055_(top.m_7495_()).m_60804_(level, top.m_7495_())) continue;

                level.m_7731_(top, Blocks.f_50083_.m_49966_(), 3);
            }
        }
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // A null entity or one failing m_6084_ is never a valid target for the sweep.
        if (entity == null || !entity.m_6084_()) return false;

        Entity owner = this.m_19749_();
        // The owner is excluded by reference or by matching m_20148_, before the inherited filter
        // is asked.
        if (owner != null && (entity == owner || entity.m_20148_().equals(owner.m_20148_()))) return false;

        return super.m_5603_(entity);
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    public float m_6143_() {
        return 0.3F;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Keys written here match the keys read back in m_7378_.
        super.m_7380_(tag);
        tag.m_128350_("BaseDamage", baseDamage);
        tag.m_128405_("BurnSeconds", burnSeconds);
        tag.m_128347_("Knockback", knockback);
        tag.m_128379_("Impacted", impacted);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Each key is checked first, so a tag missing a field keeps the field's current value
        // instead of overwriting it.
        if (tag.m_128441_("BaseDamage")) baseDamage = tag.m_128457_("BaseDamage");
        if (tag.m_128441_("BurnSeconds")) burnSeconds = tag.m_128451_("BurnSeconds");
        if (tag.m_128441_("Knockback")) knockback = tag.m_128459_("Knockback");
        if (tag.m_128441_("Impacted")) impacted = tag.m_128471_("Impacted");
    }
}
