// Stand-in for Minecraft 1.20.1's NearestAttackableTargetGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

/** Makes the mob target the nearest living entity of the class within its follow range. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends Goal {
    private final Mob mob;
    private final Class<T> targetType;
    private final Predicate<LivingEntity> filter;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> filter) {
        this(mob, targetType, 10, mustSee, false, filter);
    }

    /**
     * randomInterval, mustSee and mustReach are ignored; Minecraft searches on a random one in
     * randomInterval ticks and can require sight or a path.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> filter) {
        this.mob = mob;
        this.targetType = targetType;
        this.filter = filter;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    private double range() { return mob.m_21133_(Attributes.f_22277_); }

    @Override
    public boolean m_8036_() {
        found = null;
        double best = Double.MAX_VALUE;
        TargetingConditions attackable = TargetingConditions.m_148353_();
        // The box grows by the range on every axis; Minecraft's grows 4 vertically.
        for (T candidate : mob.level().m_45976_(targetType, mob.getBoundingBox().m_82400_(range()))) {
            double d = mob.distanceToSqr(candidate);
            if (attackable.m_26885_(mob, candidate) && (filter == null || filter.test(candidate)) && d < best) {
                best = d;
                found = candidate;
            }
        }
        return found != null;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.isAlive() && mob.distanceToSqr(target) <= range() * range();
    }

    @Override
    public void m_8056_() { mob.m_6710_(found); }

    @Override
    public void m_8041_() { mob.m_6710_(null); }
}
