// Stand-in for Minecraft 1.20.1's TargetingConditions, written from this mod's calls.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

/** Which entities count as targets: living, not spectators, not the looker itself (no sight checks here). */
public class TargetingConditions {
    public static TargetingConditions m_148353_() { return new TargetingConditions(); }

    public TargetingConditions m_148355_() { return this; }

    public TargetingConditions m_26893_() { return this; }

    public boolean m_26885_(LivingEntity looker, LivingEntity target) {
        return target != looker && target.isAlive() && !target.isSpectator();
    }
}
