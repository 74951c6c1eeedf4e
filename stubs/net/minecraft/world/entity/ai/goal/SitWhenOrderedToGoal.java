// Stand-in for Minecraft 1.20.1's SitWhenOrderedToGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.TamableAnimal;

/** No AI of its own here: it is never used. */
public class SitWhenOrderedToGoal extends Goal {
    public SitWhenOrderedToGoal(TamableAnimal mob) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
