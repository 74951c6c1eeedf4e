// Stand-in for Minecraft 1.20.1's FollowOwnerGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.TamableAnimal;

/** No AI of its own here: it is never used. */
public class FollowOwnerGoal extends Goal {
    public FollowOwnerGoal(TamableAnimal tamable, double speed, float startDistance, float stopDistance, boolean canFly) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
