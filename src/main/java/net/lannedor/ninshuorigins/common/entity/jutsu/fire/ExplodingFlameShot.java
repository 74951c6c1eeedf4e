/*
 * Defines a throwable projectile that explodes once on the server when it hits something. Its hit
 * handler calls explodeAndFx, which plays a sound, emits a game event, runs an explosion at power
 * 2 with ExplosionInteraction.NONE, places fire around the point only if the game rule allows it,
 * and sends an explosion FX packet to clients tracking the shot. Removal of the entity is then
 * queued for one server tick later. An entity hit also deals a flat 4 damage to a living target.
 * On the client, the code only starts Photon flight effects during the first 20 updates, and the
 * server removes the shot once the f_19797_ counter passes LIFE_TICKS.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.fire;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.S2CSpawnPosFxPacket;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class ExplodingFlameShot extends ThrowableProjectile {

    private static final float EXPLOSION_POWER = 2.0f;
    /**
     * Passed as r to igniteAround; with 2 the disk test keeps 21 of the 25 columns in the 5x5
     * square, because only the four corners (4+4=8) exceed r*r+1=5.
     */
    private static final int FIRE_RADIUS = 2;          // “prende” un pelín
    /**
     * Compared with a strict greater-than, so the server removal first fires when f_19797_ reaches
     * 61.
     */
    private static final int LIFE_TICKS = 60;          // 3s safety

    /**
     * Photon effect id sent in the explosion packet; the flight effect id is built separately
     * inside m_8119_.
     */
    private static final ResourceLocation FX_EXPLOSION = new ResourceLocation("photon:katon_fire_shot_explosion");

    public ExplodingFlameShot(EntityType<? extends ExplodingFlameShot> type, Level level) {
        super(type, level);
    }

    /**
     * Casting constructor: takes the registered EXPLODING_FLAME_SHOT type and hands owner to
     * m_5602_, which later m_19749_ reads return for damage attribution and the explosion.
     */
    public ExplodingFlameShot(Level level, LivingEntity owner) {
        this(ModEntities.EXPLODING_FLAME_SHOT.get(), level);
        this.m_5602_(owner);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();

        // FX vuelo (cliente)
        if (this.m_9236_().f_46443_ && this.f_19797_ < 20) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:katon_fire_shot"));
            new EntityEffect(fx, this.m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }

        // safety: si no impacta, se autodestruye para no quedarse rodando
        if (!this.m_9236_().f_46443_ && this.f_19797_ > LIFE_TICKS) {
            this.m_146870_();
        }
    }

    // sin gravedad
    @Override
    protected float m_7139_() {
        return 0.0f;
    }

    @Override
    protected void m_6532_(HitResult result) {
        // Super runs first on both sides; the early return makes everything after it server-only.
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) return;

        // 1 impacto => BOOM + descartar (evita doble-hit)
        explodeAndFx();

        // Removal waits one server tick through queueServerWork, and the m_6084_ check stops
        // m_146870_ from running on an entity that is already no longer passing that check.
        NinshuOrigins.queueServerWork(1, () -> {
            if(this.m_6084_())
                this.m_146870_();
        });
    }

    @Override
    protected void m_5790_(EntityHitResult hit) {
        super.m_5790_(hit);
        if (this.m_9236_().f_46443_) return;

        // daño extra si pegás directo (tipo proyectil), pero igual explota al primer hit
        Entity target = hit.m_82443_();
        Entity owner = this.m_19749_();
        if (target instanceof LivingEntity le) {
            // The damage is attributed through m_269299_ with this shot and its owner only when
            // the owner is a LivingEntity; otherwise it falls back to m_269264_.
            DamageSource src = owner instanceof LivingEntity ol
                    ? this.m_9236_().m_269111_().m_269299_(this, ol)
                    : this.m_9236_().m_269111_().m_269264_();
            // Flat 4 damage on top of whatever the explosion deals to the same target.
            le.m_6469_(src, 4.0f);
        }

    }

    @Override
    protected void m_8060_(BlockHitResult hit) {
        // Adds nothing beyond super; block impacts reach the explosion only through m_6532_.
        super.m_8060_(hit);
    }

    private void explodeAndFx() {
        // Pattern-matches the level to ServerLevel and returns silently otherwise, so all world
        // changes below need a server level.
        if (!(this.m_9236_() instanceof ServerLevel sl)) return;

        Entity owner = this.m_19749_();

        sl.m_5594_(null, this.m_20183_(),
                SoundEvents.f_11913_, SoundSource.PLAYERS, 0.9f, 1.15f);
        sl.m_214171_(GameEvent.f_157812_, this.m_20182_(), GameEvent.Context.m_223717_(owner));

        // explosión sin fuego, con daño a entidades
        sl.m_255278_(owner, null, null,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                EXPLOSION_POWER, false, Level.ExplosionInteraction.NONE, false);

        // fuego sólo si mobGriefing está ON
        boolean grief = sl.m_46469_().m_46207_(GameRules.f_46132_);
        if (grief) {
            // The centre is the block containing the shot's current coordinates, so the fire ring
            // sits around the impact point.
            igniteAround(sl, BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_()), FIRE_RADIUS);
        }

        // FX explosión
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this),
                new S2CSpawnPosFxPacket(FX_EXPLOSION, this.m_20185_(), this.m_20186_(), this.m_20189_(), true)
        );
    }

    /**
     * Tries one column per (dx, dz) inside a rough disk of radius r at the centre's height, and
     * sets fire in the first suitable block of each column.
     */
    private static void igniteAround(ServerLevel level, BlockPos center, int r) {
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                // Uses r*r+1 rather than r*r to round the disk outward; with r=2, the offset (2,1)
                // gives 5 and is kept, while (2,2) gives 8 and is skipped.
                if (dx * dx + dz * dz > r * r + 1) continue;

                BlockPos pos = center.m_7918_(dx, 0, dz);

                // subir hasta 2 bloques si está flotando
                BlockPos top = pos;
                for (int i = 0; i < 2; i++) {
                    // Climbs at most two blocks: each step moves up only while the current block
                    // fails m_46859_ and the one above passes it, so placement can go over a low
                    // step.
                    if (!level.m_46859_(top) && level.m_46859_(top.m_7494_())) top = top.m_7494_();
                }

                if (!level.m_46859_(top)) continue;
                // Fire is placed only if the block under the chosen spot passes m_60804_;
                // otherwise that column is skipped.
                if (!level.m_8055_(top.m_7495_()).m_60804_(level, top.m_7495_())) continue;

                // Writes the default state of Blocks.f_50083_ with flag value 3.
                level.m_7731_(top, Blocks.f_50083_.m_49966_(), 3);
            }
        }
    }
}
