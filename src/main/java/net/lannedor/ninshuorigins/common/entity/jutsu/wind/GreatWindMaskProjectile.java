/*
 * A thrown wind shot that bursts on impact. Each burst plays a blast sound, spawns a timed wind
 * vortex entity at the impact point on the server, and clears matching blocks in a cube around
 * that point, after which the projectile removes itself. All three hit handlers funnel into
 * explodeWindBurst. The generic handler lets the superclass route entity and block hits to the two
 * specific handlers and bursts itself only on a miss. The shot also expires once its age passes
 * 100 ticks, and draws a Photon effect on the client.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.wind;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.lowdragmc.photon.client.fx.FX;
import com.lowdragmc.photon.client.fx.FXHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class GreatWindMaskProjectile extends ThrowableProjectile {

    // ---------------- TUNING ----------------
    private static final double RADIUS_AOE = 6.0; // measured in blocks
    private static final float DAMAGE = 8.0f;
    private static final double KNOCKBACK_XZ = 2.8;
    private static final double KNOCKBACK_Y = 0.6;
    private static final boolean EXTINGUISH_FIRE = true;

    public GreatWindMaskProjectile(EntityType<? extends GreatWindMaskProjectile> type, Level level) {
        super(type, level);
        // Keeps normal block collision so terrain produces block hits instead of being passed
        // through.
        this.f_19794_ = false;
    }

    public GreatWindMaskProjectile(EntityType<? extends GreatWindMaskProjectile> type,
                                   Level level,
                                   LivingEntity owner) {
        super(type, owner, level);
        this.f_19794_ = false;
    }

    /**
     * Registers no synced data; every tunable here is a static constant.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    protected float m_7139_() {
        // Very low gravity: each tick removes only 0.002 from vertical velocity, so the flight
        // path stays nearly straight.
        return 0.002f;
    }

    private void explodeWindBurst(Vec3 center) {
        // Explosion sound
        m_9236_().m_6263_(
                null,
                center.f_82479_, center.f_82480_, center.f_82481_,
                SoundEvents.f_11923_,
                SoundSource.PLAYERS,
                2.0f, 0.8f
        );

        
        // Spawn the wind vortex
        if (m_9236_() instanceof ServerLevel sl) {
            // Spawned only on the server. The vortex uses its own literal radius of 6.0 and lasts
            // 25 ticks, and it is credited to the owner only when that owner is a Player,
            // otherwise null.
            WindVortexArea vortex = new WindVortexArea(ModEntities.WIND_VORTEX.get(), sl);
            vortex.setParams(
                    center,
                    6.0,     // radius
                    25,      // duration ticks
                    0.45,    // pull
                    0.08,    // spin
                    4.0f,    // damage per tick
                    (m_19749_() instanceof Player p) ? p : null
            );
            sl.m_7967_(vortex);
        }

        // Fire extinguishing logic
        int r = (int) Math.ceil(RADIUS_AOE);
        // r = ceil(6.0) = 6, so these loops scan a 13x13x13 cube of offsets -6..6, not a sphere.
        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    // Offsets are added to the exact centre and then floored, so a centre x of
                    // 10.5 checks block columns 4 through 16.
                    BlockPos bp = BlockPos.m_274561_(center.f_82479_ + x, center.f_82480_ + y, center.f_82481_ + z);
                    if (m_9236_().m_8055_(bp).m_60713_(Blocks.f_50083_)) {
                        m_9236_().m_46597_(bp, Blocks.f_50016_.m_49966_());
                    }
                }
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (m_9236_().f_46443_) {
            FX fx = FXHelper.getFX(new ResourceLocation("photon:air_bullet"));
            new EntityEffect(fx, m_9236_(), this, EntityEffect.AutoRotate.LOOK).start();
        }

        // Age must exceed 100, so a shot that hits nothing is removed on tick 101.
        if (this.f_19797_ > 100) this.m_146870_();
    }

    // ---------------- HIT HANDLERS ----------------
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        // Block and entity hits already burst in their own handlers.
        if (result.m_6662_() == HitResult.Type.MISS) explodeWindBurst(this.m_20182_());
        this.m_146870_();
    }

    @Override
    protected void m_5790_(EntityHitResult res) {
        super.m_5790_(res);
        // Bursts at the exact point where the entity was struck.
        explodeWindBurst(res.m_82450_());
        this.m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult res) {
        super.m_8060_(res);
        // Bursts at the centre of the struck block, e.g. block (10, 64, -3) gives (10.5, 64.5,
        // -2.5).
        explodeWindBurst(Vec3.m_82512_(res.m_82425_()));
        this.m_146870_();
    }
}
