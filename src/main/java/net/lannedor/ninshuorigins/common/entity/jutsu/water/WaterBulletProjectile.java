/*
 * A thrown water projectile bursts on its first block or entity hit into a line attack on the
 * server. A block ray along its motion sets the line's end. Living entities near that segment take
 * damage and knock-back that fall off with distance from it, and fire blocks in the surrounding
 * box are removed. A player owner with a recent collaborator, as judged by
 * WaterReleaseItem.WaterBullet, gets more range, width and damage. While flying it spawns
 * particles each server tick, and it is removed after LIFE_TICKS ticks whether or not it hit.
 */
package net.lannedor.ninshuorigins.common.entity.jutsu.water;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.squad.SquadCombatRules;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem;

public class WaterBulletProjectile extends ThrowableProjectile {

    // Tunables
    private static final float BASE_DAMAGE = 7.0f;
    /**
     * Range is how far the line reaches along the flight direction; radius is its half-width for
     * damage, falloff and fire clearing.
     */
    private static final double BASE_RANGE = 14.0;
    private static final double BASE_RADIUS = 3.0;
    private static final int    LIFE_TICKS = 80;
    private static final double PUSH = 0.35;
    private static final boolean PUT_OUT_FIRE = true;

    /**
     * burst is called from all three hit hooks; this latch makes only the first call do anything.
     */
    private boolean hasBurst;

    public WaterBulletProjectile(EntityType<? extends WaterBulletProjectile> type, Level level) {
        super(type, level);
        this.f_19794_ = false;
    }

    public WaterBulletProjectile(EntityType<? extends WaterBulletProjectile> type, ServerLevel level, LivingEntity owner) {
        super(type, owner, level);
        this.f_19794_ = false;
    }

    @Override
    protected void m_8097_() { }

    @Override
    protected float m_7139_() {
        return 0.003f;
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // Living entities must also pass the squad rules; other entities are judged by the base
        // check alone.
        return super.m_5603_(entity) && (!(entity instanceof LivingEntity living) || SquadCombatRules.canDamage(this, living));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel sl) {
            Vec3 p = this.m_20182_();
            sl.m_8767_(ParticleTypes.f_123769_, p.f_82479_, p.f_82480_, p.f_82481_, 6, 0.05, 0.05, 0.05, 0.02);
            sl.m_8767_(ParticleTypes.f_123804_, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.02, 0.02, 0.02, 0.01);
        }

        // The lifetime check runs on both sides and removes a bullet that never hit anything.
        if (this.f_19797_ > LIFE_TICKS) {
            this.m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult res) {
        super.m_6532_(res);
        burst();
    }

    @Override
    protected void m_8060_(BlockHitResult res) {
        super.m_8060_(res);
        burst();
    }

    @Override
    protected void m_5790_(EntityHitResult res) {
        super.m_5790_(res);
        burst();
    }

    private void burst() {
        if (this.hasBurst) return;
        this.hasBurst = true;
        // On the client the bullet is only removed locally; damage, effects and block changes
        // happen in the server's burst.
        if (this.m_9236_().f_46443_) {
            this.m_146870_();
            return;
        }

        this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11781_, SoundSource.PLAYERS, 1.5f, 0.9f);

        // --- boost with collaborative fan-out ---
        double range   = BASE_RANGE;
        double radius  = BASE_RADIUS;
        float  damage  = BASE_DAMAGE;

        Entity own = m_19749_();
        // Example boost: range 14 × 1.35 = 18.9, radius 3 × 1.25 = 3.75, damage 7 × 1.25 = 8.75.
        if (own instanceof Player p && WaterReleaseItem.WaterBullet.hasRecentCollaborator(p)) {
            range  *= 1.35;   // +35% LOS range
            radius *= 1.25;   // +25% AOE width
            damage *= 1.25f;  // +25% damage
        }

        // Direction (use current velocity vector)
        Vec3 origin = this.m_20182_();
        Vec3 dir = this.m_20184_().m_82541_();
        // A bullet with nearly no motion aims its line along +Z.
        if (dir.m_82556_() < 1.0e-5) dir = new Vec3(0, 0, 1);

        Vec3 endGuess = origin.m_82549_(dir.m_82490_(range));
        ClipContext ctx = new ClipContext(origin, endGuess, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this);
        HitResult hit = this.m_9236_().m_45547_(ctx);
        // The line stops at the first solid block on the ray, otherwise it runs the full range.
        Vec3 end = (hit.m_6662_() == HitResult.Type.BLOCK) ? hit.m_82450_() : endGuess;

        double dist = origin.m_82554_(end);
        // About 3.5 particle points per block with a floor of 12: a 14-block line gives 49
        // samples, a 2-block line still gives 12.
        int samples = Math.max(12, Mth.m_14165_(dist * 3.5));
        ServerLevel sl = (ServerLevel) this.m_9236_();

        // FX line
        for (int i = 0; i <= samples; i++) {
            double t = (double) i / samples;
            Vec3 p = origin.m_165921_(end, t);
            sl.m_8767_(ParticleTypes.f_123769_, p.f_82479_, p.f_82480_, p.f_82481_, 5, 0.08, 0.02, 0.08, 0.12);
        }

        // --- hit entities with falloff ---
        final float minFalloff = 0.3f;   // never below 30% damage
        // The box is only a coarse filter; the exact test measures each target's distance to the
        // segment.
        AABB sweepBox = new AABB(origin, end).m_82400_(radius);
        List<LivingEntity> hits = this.m_9236_().m_6443_(
            LivingEntity.class,
            sweepBox,
            e -> e.m_6084_() && e != own && SquadCombatRules.canDamage(this, e)
        );

        for (LivingEntity target : hits) {
            Vec3 q = closestPointOnSegment(origin, end, target.m_20182_());
            double d = target.m_20182_().m_82554_(q);
            // Targets count up to radius plus half their width. Falloff example with radius 3: at
            // d 1.5, f is 0.5 and damage 3.5; at d 2.5, f would be 0.17, so it is raised to 0.3,
            // giving 2.1. Targets beyond radius also take the 0.3 floor.
            if (d <= radius + target.m_20205_() * 0.5) {
                // falloff scale: 1.0 at center → minFalloff at edge
                double f = Math.max(minFalloff, 1.0 - (d / radius));

                // A player owner gets a player-attributed source; any other owner, or none, gets a
                // source with no attacker.
                DamageSource src = (own instanceof Player pl)
                        ? this.m_9236_().m_269111_().m_269075_(pl)
                        : this.m_9236_().m_269111_().m_269425_();

                target.m_6469_(src, damage * (float) f);

                // knock-back scaled too
                Vec3 carry = dir.m_82490_(PUSH * f);
                // The push follows the horizontal part of the line direction, plus a small lift of
                // 0.02 × f.
                target.m_20256_(target.m_20184_().m_82520_(carry.f_82479_, 0.02 * f, carry.f_82481_));
                target.f_19864_ = true;
                // thaw and extinguish the target
                target.m_146917_(0);
                target.m_7311_(0);
            }
        }

        // extinguish fire blocks in the box around the sweep
        if (PUT_OUT_FIRE) {
            // The box covers the segment plus radius, rounded outward; example: x from 0 to 14
            // with radius 3 scans x = -3 through 17, 21 columns.
            int minX = (int) Math.floor(Math.min(origin.f_82479_, end.f_82479_) - radius);
            int maxX = (int) Math.ceil(Math.max(origin.f_82479_, end.f_82479_) + radius);
            int minY = (int) Math.floor(Math.min(origin.f_82480_, end.f_82480_) - radius);
            int maxY = (int) Math.ceil(Math.max(origin.f_82480_, end.f_82480_) + radius);
            int minZ = (int) Math.floor(Math.min(origin.f_82481_, end.f_82481_) - radius);
            int maxZ = (int) Math.ceil(Math.max(origin.f_82481_, end.f_82481_) + radius);
            for (int x = minX; x <= maxX; x++) {
                for (int y = minY; y <= maxY; y++) {
                    for (int z = minZ; z <= maxZ; z++) {
                        BlockPos bp = new BlockPos(x, y, z);
                        // Matching blocks are replaced with the default state of Blocks.f_50016_.
                        if (this.m_9236_().m_8055_(bp).m_60713_(Blocks.f_50083_)) {
                            this.m_9236_().m_46597_(bp, Blocks.f_50016_.m_49966_());
                        }
                    }
                }
            }
        }

        // Removed on the server after the burst; the entity is gone whether or not anything was
        // hit.
        this.m_146870_();
    }

    /**
     * Projects p onto the line through a and b and clamps the parameter to [0, 1]. Example: a
     * (0,0,0), b (10,0,0), p (4,3,0) gives t 0.4, point (4,0,0), distance 3; p (-2,1,0) gives t
     * -0.2, clamped to a.
     */
    private static Vec3 closestPointOnSegment(Vec3 a, Vec3 b, Vec3 p) {
        Vec3 ab = b.m_82546_(a);
        double t = p.m_82546_(a).m_82526_(ab) / ab.m_82556_();
        t = Mth.m_14008_(t, 0.0, 1.0);
        return a.m_82549_(ab.m_82490_(t));
    }
}
