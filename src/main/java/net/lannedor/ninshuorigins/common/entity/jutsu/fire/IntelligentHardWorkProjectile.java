/*
 * Short-lived, almost weightless thrown projectile that turns into an ImpactFireArea where it
 * lands. On the client, every tick starts a small Photon entity effect attached to it. On the
 * server it is discarded after 80 ticks or on its first entity or block hit. Each hit spawns one
 * fire area, which is owned by the shooter when the shooter is a living entity.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class IntelligentHardWorkProjectile extends ThrowableProjectile {

    public IntelligentHardWorkProjectile(EntityType<? extends IntelligentHardWorkProjectile> type, Level level) {
        super(type, level);
    }

    /**
     * Uses the registered entity type and records the thrower as owner, which spawnImpactFire
     * later passes on to the fire area.
     */
    public IntelligentHardWorkProjectile(Level level, LivingEntity owner) {
        super(ModEntities.INTELLIGENT_HARDWORK_PROJECTILE.get(), level);
        this.m_5602_(owner);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        // A new effect at one-fifth scale is created and started on every client tick, not just
        // once.
        if (m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:katon_goka_mekkyaku_projectile"));
            EntityEffect eff = new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.NONE);
            eff.setScale(0.2, 0.2, 0.2);
            eff.start();
        }
        // Server lifetime cap: if nothing was hit, the projectile is discarded on tick 81.
        if (!m_9236_().f_46443_ && this.f_19797_ > 80) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);

        if (!m_9236_().f_46443_) {
            spawnImpactFire(result.m_82450_());

            this.m_146870_(); // Projectile hits only one.
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);

        if (!m_9236_().f_46443_) {
            // Moves the spawn point 0.15 blocks out along the hit face's normal. Hitting a top
            // face at y = 64.0 places the area at y = 64.15, just above the surface instead of
            // inside the block.
            Vec3 pos = result.m_82450_().m_82549_(
                    Vec3.m_82528_(result.m_82434_().m_122436_()).m_82490_(0.15)
            );

            spawnImpactFire(pos);
            this.m_146870_();
        }
    }

    private void spawnImpactFire(Vec3 pos) {
        Entity shooter = this.m_19749_();

        ImpactFireArea area = new ImpactFireArea(ModEntities.IMPACT_FIRE_AREA.get(), m_9236_());
        // A non-living or absent shooter leaves the area without an owner, so it damages every
        // living entity in range.
        if (shooter instanceof LivingEntity living) {
            area.setOwner(living);
        }

        area.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
        // The area is added to the projectile's own level and then runs its own lifetime logic.
        m_9236_().m_7967_(area);
    }

    // near-zero gravity.
    protected float m_7139_() { return 0.01f; }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Forge's spawn packet lets clients create this projectile.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
