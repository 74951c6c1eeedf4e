// Stand-in for Minecraft 1.20.1's RandomStrollGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;

/** No AI of its own here: it is never used. */
public class RandomStrollGoal extends Goal {
    public RandomStrollGoal(PathfinderMob mob, double speed) {
    }

    @Override
    public boolean m_8036_() { return false; }

    /** setInterval */
    public void m_25746_(int interval) {}
}
