// Stand-in for Minecraft 1.20.1's GoalSelector, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs goals by priority (lower numbers first). A running goal stops once it cannot continue. An idle
 * goal starts when it can be used and each of its flags is free or held by a goal of a larger priority
 * number, which is then stopped. Running goals tick.
 */
public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() { return new LinkedHashSet<>(goals); }

    /** One AI step of the owning mob. */
    public void tick() {
        for (WrappedGoal e : new ArrayList<>(goals)) {
            if (e.running && !e.m_26015_().m_8045_()) stop(e);
        }
        for (WrappedGoal e : new ArrayList<>(goals)) {
            if (e.running || !replaceable(e) || !e.m_26015_().m_8036_()) continue;
            for (Goal.Flag flag : e.m_26015_().m_7684_()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder.running) stop(holder);
                lockedFlags.put(flag, e);
            }
            e.running = true;
            e.m_26015_().m_8056_();
        }
        for (WrappedGoal e : new ArrayList<>(goals)) {
            if (e.running) e.m_26015_().m_8037_();
        }
    }

    private boolean replaceable(WrappedGoal e) {
        for (Goal.Flag flag : e.m_26015_().m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.running && holder.priority <= e.priority) return false;
        }
        return true;
    }

    private void stop(WrappedGoal e) {
        e.running = false;
        e.m_26015_().m_8041_();
        lockedFlags.values().removeIf(holder -> holder == e);
    }
}
