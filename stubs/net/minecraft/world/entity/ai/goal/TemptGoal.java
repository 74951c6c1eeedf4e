// Stand-in for Minecraft 1.20.1's TemptGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.crafting.Ingredient;

/** No AI of its own here: it is never used. */
public class TemptGoal extends Goal {
    public TemptGoal(PathfinderMob mob, double speed, Ingredient items, boolean canScare) {
    }

    @Override
    public boolean m_8036_() { return false; }
}
