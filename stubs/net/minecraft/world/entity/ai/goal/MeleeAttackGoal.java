// Stand-in for Minecraft 1.20.1's MeleeAttackGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** While the mob has a living target: counts the cooldown down and attacks once in reach (no chasing). */
public class MeleeAttackGoal extends Goal {
    /** mob */
    protected final PathfinderMob f_25540_;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.isAlive();
    }

    /**
     * Minecraft's start also makes the mob aggressive and paths toward the target, and its stop
     * undoes that; here only the cooldown resets.
     */
    @Override
    public void m_8056_() { this.ticksUntilNextAttack = 0; }

    @Override
    public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) return;
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        m_6739_(target, f_25540_.distanceToSqr(target));
    }

    protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
        if (distToEnemySqr <= m_6639_(enemy) && m_25565_() <= 0) {
            m_25563_();
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(enemy);
        }
    }

    protected void m_25563_() { this.ticksUntilNextAttack = 20; }

    protected int m_25565_() { return ticksUntilNextAttack; }

    protected double m_6639_(LivingEntity target) {
        return f_25540_.m_20205_() * 2.0F * f_25540_.m_20205_() * 2.0F + target.m_20205_();
    }
}
