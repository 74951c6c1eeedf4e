package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.SmokeBombCloudEntity;

/**
 * Shared visibility rules for Genjutsu and vision-based illusions.
 *
 * Concealment smoke is treated as a special condition:
 * - entities inside smoke are protected from being targeted by visual illusions
 * - casters inside smoke are blocked from starting new visual Genjutsu
 *
 * The check is intentionally generous: the area is treated as a cylinder around the
 * smoke cloud center, so even edge contact blocks visual illusions against that entity.
 */
public final class GenjutsuVisibilityUtil {

    private static final double SMOKE_HORIZONTAL_RADIUS = 8.0D;
    private static final double SMOKE_HALF_HEIGHT = 2.0D;

    private GenjutsuVisibilityUtil() {}

    public static boolean isInSmoke(LivingEntity entity) {
        if (entity == null) return false;
        Level level = entity.m_9236_();
        if (level == null) return false;

        AABB entityBox = entity.m_20191_();
        Vec3 feet = entity.m_20182_();
        Vec3 bodyCenter = entity.m_20182_().m_82520_(0.0D, entity.m_20206_() * 0.5D, 0.0D);
        Vec3 eyes = entity.m_20299_(1.0F);
        // The search box reaches 2 blocks past the cylinder's radius and half height around the
        // entity's box, so every cloud able to touch the entity is a candidate; the exact test is
        // done per cloud.
        AABB search = entityBox.m_82377_(SMOKE_HORIZONTAL_RADIUS + 2.0D, SMOKE_HALF_HEIGHT + 2.0D, SMOKE_HORIZONTAL_RADIUS + 2.0D);

        return !level.m_6443_(SmokeBombCloudEntity.class, search, smoke ->
                smoke.m_6084_() && entityTouchesSmoke(entityBox, feet, bodyCenter, eyes, smoke.m_20182_())
        ).isEmpty();
    }

    public static boolean smokeBlocksGenjutsu(LivingEntity caster, LivingEntity target) {
        // A missing caster or target counts as blocked.
        if (caster == null || target == null) return true;
        return isInSmoke(caster) || isInSmoke(target);
    }

    public static boolean targetProtectedBySmoke(LivingEntity target) {
        return isInSmoke(target);
    }

    public static boolean casterBlockedBySmoke(LivingEntity caster) {
        return isInSmoke(caster);
    }

    private static boolean entityTouchesSmoke(AABB entityBox, Vec3 feet, Vec3 bodyCenter, Vec3 eyes, Vec3 smokeCenter) {
        // Feet, body centre and eyes are tested first; they settle most cases without the box
        // step.
        if (pointInsideSmoke(feet, smokeCenter)) return true;
        if (pointInsideSmoke(bodyCenter, smokeCenter)) return true;
        if (pointInsideSmoke(eyes, smokeCenter)) return true;

        // Clamping the smoke centre into the entity box gives the box point nearest it, catching
        // bodies that overlap the cylinder edge while all three sample points are outside.
        double closestX = Mth.m_14008_(smokeCenter.f_82479_, entityBox.f_82288_, entityBox.f_82291_);
        double closestY = Mth.m_14008_(smokeCenter.f_82480_, entityBox.f_82289_, entityBox.f_82292_);
        double closestZ = Mth.m_14008_(smokeCenter.f_82481_, entityBox.f_82290_, entityBox.f_82293_);
        Vec3 closestPointOnEntity = new Vec3(closestX, closestY, closestZ);

        return pointInsideSmoke(closestPointOnEntity, smokeCenter);
    }

    private static boolean pointInsideSmoke(Vec3 point, Vec3 smokeCenter) {
        double dx = point.f_82479_ - smokeCenter.f_82479_;
        double dz = point.f_82481_ - smokeCenter.f_82481_;
        double dy = Math.abs(point.f_82480_ - smokeCenter.f_82480_);
        // Cylinder test with inclusive bounds: a point 5 blocks east and 5 north (50 ≤ 64) and
        // within 2 blocks vertically is inside; 6 and 6 (72) is not.
        return (dx * dx + dz * dz) <= (SMOKE_HORIZONTAL_RADIUS * SMOKE_HORIZONTAL_RADIUS) && dy <= SMOKE_HALF_HEIGHT;
    }
}
