/*
 * Provides a one-shot mob goal that runs a supplied action against the mob's current target, then
 * waits a random cooldown. m_8036_ checks the target's liveness, squared range, optional line of
 * sight, the extra predicate and the cooldown, and caches the approved target. m_8056_ consumes
 * that cache, runs the action where f_46443_ is false, and sets nextReadyTick. m_8045_ always
 * returns false, so each activation is a single start call.
 */
package net.lannedor.ninshuorigins.common.entity;

import java.util.EnumSet;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.BooleanSupplier;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class TargetActionGoal<T extends Mob> extends Goal {
    private final T mob;
    private final BiConsumer<T, LivingEntity> action;
    private final double triggerRangeSq;
    private final boolean requireLineOfSight;
    private final int minCooldownTicks;
    private final int maxCooldownTicks;
    private final BooleanSupplier extraCanUse;

    /**
     * Compared against mob.f_19797_; starting at 0 adds no initial wait.
     */
    private int nextReadyTick = 0;
    /**
     * Set only by m_8036_ and cleared by m_8056_ after the action, handing the approved target
     * between the two calls.
     */
    private LivingEntity cachedTarget;

    public TargetActionGoal(T mob,
                            BiConsumer<T, LivingEntity> action,
                            double triggerRange,
                            boolean requireLineOfSight,
                            int minCooldownTicks,
                            int maxCooldownTicks,
                            BooleanSupplier extraCanUse) {
        this.mob = mob;
        this.action = Objects.requireNonNull(action);
        // Squared once so m_8036_ can compare it directly with distSq; a range of 5 gives 25.
        this.triggerRangeSq = triggerRange * triggerRange;
        this.requireLineOfSight = requireLineOfSight;
        // The minimum is clamped to at least 1 and the maximum to at least the minimum; inputs 0
        // and -3 both become 1, keeping the random bound in m_8056_ positive.
        this.minCooldownTicks = Math.max(1, minCooldownTicks);
        this.maxCooldownTicks = Math.max(this.minCooldownTicks, maxCooldownTicks);
        // A null predicate means no extra condition.
        this.extraCanUse = extraCanUse == null ? () -> true : extraCanUse;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;

        double distSq = mob.m_20280_(target);
        if (distSq > this.triggerRangeSq) return false;

        if (this.requireLineOfSight && !this.mob.m_142582_(target)) return false;

        if (!this.extraCanUse.getAsBoolean()) return false;

        if (this.mob.f_19797_ < this.nextReadyTick) return false;

        this.cachedTarget = target;
        return true;
    }

    @Override
    public void m_8056_() {
        // Without a cached target nothing happens and nextReadyTick stays unchanged.
        if (this.cachedTarget == null) return;

        // Where f_46443_ is true, the action and cooldown are skipped and cachedTarget is left
        // set.
        if (this.mob.m_9236_().f_46443_) return;

        this.action.accept(this.mob, this.cachedTarget);

        RandomSource r = this.mob.m_217043_();
        // The bound is max - min + 1; with min 20 and max 40 it is 21, and the result is added to
        // 20.
        int cd = this.minCooldownTicks + r.m_188503_(this.maxCooldownTicks - this.minCooldownTicks + 1);
        this.nextReadyTick = this.mob.f_19797_ + cd;

        this.cachedTarget = null;
    }

    @Override
    public boolean m_8045_() {
        // Returning false makes each activation end right after m_8056_.
        return false;
    }
}
