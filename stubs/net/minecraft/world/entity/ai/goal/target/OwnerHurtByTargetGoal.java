// Stand-in for Minecraft 1.20.1's OwnerHurtByTargetGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;

/** Makes a tame animal that is not sitting target whoever last hurt its owner. */
public class OwnerHurtByTargetGoal extends Goal {
    private final TamableAnimal tameAnimal;
    private LivingEntity found;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        this.tameAnimal = tameAnimal;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (!tameAnimal.m_21824_() || tameAnimal.m_21827_()) return false;
        LivingEntity owner = tameAnimal.m_269323_();
        found = owner == null ? null : foe(owner);
        return found != null && found.isAlive() && found != tameAnimal.m_5448_() && found != tameAnimal;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = tameAnimal.m_5448_();
        return target != null && target.isAlive();
    }

    @Override
    public void m_8056_() { tameAnimal.m_6710_(found); }

    /** Whom the owner fights here: whoever last hurt it. */
    LivingEntity foe(LivingEntity owner) { return owner.m_21188_(); }
}
