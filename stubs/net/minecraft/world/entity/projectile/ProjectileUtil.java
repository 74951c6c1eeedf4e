// Stand-in for Minecraft 1.20.1's ProjectileUtil, written from this mod's calls.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Ray tests against entity boxes only (blocks are never hit here). */
public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** The first entity the projectile's motion this tick runs into, else a miss at the end of the move. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.getDeltaMovement();
        Vec3 start = projectile.position();
        Vec3 end = start.m_82549_(motion);
        EntityHitResult hit = m_37304_(projectile.level(), projectile, start, end,
                projectile.getBoundingBox().m_82369_(motion).m_82400_(1.0), filter);
        if (hit != null) return hit;
        return BlockHitResult.m_82426_(end, Direction.UP, BlockPos.m_274446_(end));
    }

    /** The nearest entity (box grown by 0.3) the segment passes through. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        return nearest(level, projectile, start, end, box, filter, 0.3, Double.MAX_VALUE);
    }

    /** The nearest entity the segment passes through, closer (squared) than maxDistSqr. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        return nearest(shooter.level(), shooter, start, end, box, filter, -1.0, maxDistSqr);
    }

    private static EntityHitResult nearest(Level level, Entity self, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double grow, double maxDistSqr) {
        Entity best = null;
        Vec3 bestPos = null;
        double bestDist = maxDistSqr;
        for (Entity e : level.m_6249_(self, box, filter)) {
            AABB bb = e.getBoundingBox().m_82400_(grow >= 0 ? grow : e.m_6143_());
            Optional<Vec3> clip = bb.m_82371_(start, end);
            Vec3 at = bb.m_82390_(start) ? start : clip.orElse(null);
            if (at == null) continue;
            double d = start.m_82557_(at);
            if (d < bestDist) {
                best = e;
                bestPos = at;
                bestDist = d;
            }
        }
        return best == null ? null : new EntityHitResult(best, bestPos);
    }

    /** Turns the entity by the amount (0..1) from last tick's rotation towards where it is moving. */
    public static void m_37284_(Entity entity, float amount) {
        Vec3 v = entity.getDeltaMovement();
        if (v.m_82556_() == 0.0) return;
        float yRot = (float) (Math.atan2(v.f_82481_, v.f_82479_) * 180.0 / Math.PI) + 90.0F;
        float xRot = (float) (Math.atan2(v.m_165924_(), v.f_82480_) * 180.0 / Math.PI) - 90.0F;
        entity.setXRot(turn(entity.f_19860_, xRot, amount));
        entity.setYRot(turn(entity.f_19859_, yRot, amount));
    }

    private static float turn(float from, float to, float amount) {
        while (to - from < -180.0F) from -= 360.0F;
        while (to - from >= 180.0F) from += 360.0F;
        return from + (to - from) * amount;
    }
}
