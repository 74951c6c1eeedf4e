// Stand-in for Minecraft 1.20.1's WrappedGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

/** A goal in a selector, with its priority and whether it runs. */
public class WrappedGoal {
    final int priority;
    private final Goal goal;
    boolean running;

    public WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    public Goal m_26015_() { return goal; }
}
