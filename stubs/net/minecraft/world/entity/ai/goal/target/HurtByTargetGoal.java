// Stand-in for Minecraft 1.20.1's HurtByTargetGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

/** Makes the mob target whoever hurt it last. */
public class HurtByTargetGoal extends Goal {
    private final PathfinderMob mob;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = mob.m_21188_();
        return attacker != null && attacker.isAlive() && attacker != mob.m_5448_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = mob.m_5448_();
        return target != null && target.isAlive();
    }

    @Override
    public void m_8056_() { mob.m_6710_(mob.m_21188_()); }

    /** setAlertOthers: no other mobs are alerted here. */
    public HurtByTargetGoal m_26044_(Class<?>... reinforcementTypes) { return this; }
}
