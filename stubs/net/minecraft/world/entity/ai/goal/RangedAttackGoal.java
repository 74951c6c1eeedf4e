// Stand-in for Minecraft 1.20.1's RangedAttackGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

public class RangedAttackGoal extends Goal {
    @Override public boolean m_8036_() { return false; }
}
