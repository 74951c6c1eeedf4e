// Stand-in for Minecraft 1.20.1's Explosion, written from this mod's calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** An explosion's place and size; it hurts the entities near it, but breaks no block and pushes nothing here. */
public class Explosion {
    private final Level level;
    @Nullable
    private final Entity source;
    private final DamageSource damageSource;
    private final double x, y, z;
    private final float radius;

    /** Explosion(level, source, damageSource, damageCalculator, x, y, z, radius, fire, blockInteraction); no damage source: an explosion one, caused by the source's living owner. */
    public Explosion(Level level, @Nullable Entity source, @Nullable DamageSource damage,
                     @Nullable ExplosionDamageCalculator calculator, double x, double y, double z, float radius, boolean fire,
                     BlockInteraction interaction) {
        this.level = level;
        this.source = source;
        Entity owner = source instanceof LivingEntity ? source : source instanceof Projectile p && p.m_19749_() instanceof LivingEntity o ? o : null;
        this.damageSource = damage != null ? damage : level.m_269111_().m_269036_(source, owner);
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }

    /** explode: each entity (but the source) within twice the radius is hurt, less with distance and with the share of it the blast sees. */
    public void m_46061_() {
        float diameter = radius * 2.0F;
        Vec3 center = new Vec3(x, y, z);
        AABB box = new AABB(Mth.m_14107_(x - diameter - 1.0D), Mth.m_14107_(y - diameter - 1.0D), Mth.m_14107_(z - diameter - 1.0D),
                Mth.m_14107_(x + diameter + 1.0D), Mth.m_14107_(y + diameter + 1.0D), Mth.m_14107_(z + diameter + 1.0D));
        for (Entity entity : level.m_45933_(source, box)) {
            double distance = Math.sqrt(entity.m_20238_(center)) / diameter;
            if (distance > 1.0D || entity.m_146892_().equals(center)) continue;
            double impact = (1.0D - distance) * seenPercent(center, entity);
            entity.hurt(damageSource, (float) (int) ((impact * impact + impact) / 2.0D * 7.0D * diameter + 1.0D));
        }
    }

    /** getSeenPercent: the share of points spread over the entity's box from which the way to the centre meets no block. */
    private static float seenPercent(Vec3 center, Entity entity) {
        AABB box = entity.m_20191_();
        double sx = 1.0D / ((box.f_82291_ - box.f_82288_) * 2.0D + 1.0D), sy = 1.0D / ((box.f_82292_ - box.f_82289_) * 2.0D + 1.0D), sz = 1.0D / ((box.f_82293_ - box.f_82290_) * 2.0D + 1.0D);
        double ox = (1.0D - Math.floor(1.0D / sx) * sx) / 2.0D, oz = (1.0D - Math.floor(1.0D / sz) * sz) / 2.0D;
        int seen = 0, all = 0;
        for (double fx = 0.0D; fx <= 1.0D; fx += sx)
            for (double fy = 0.0D; fy <= 1.0D; fy += sy)
                for (double fz = 0.0D; fz <= 1.0D; fz += sz, all++) {
                    Vec3 from = new Vec3(Mth.m_14139_(fx, box.f_82288_, box.f_82291_) + ox, Mth.m_14139_(fy, box.f_82289_, box.f_82292_), Mth.m_14139_(fz, box.f_82290_, box.f_82293_) + oz);
                    if (entity.level().clip(new ClipContext(from, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).m_6662_() == HitResult.Type.MISS) seen++;
                }
        return (float) seen / all;
    }

    /** finalizeExplosion: no block breaks here. */
    public void m_46075_(boolean spawnParticles) {
    }
}
