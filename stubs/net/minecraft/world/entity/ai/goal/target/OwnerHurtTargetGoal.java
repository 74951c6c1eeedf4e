// Stand-in for Minecraft 1.20.1's OwnerHurtTargetGoal, written from this mod's calls.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** Makes a tame animal that is not sitting target whatever its owner last hurt. */
public class OwnerHurtTargetGoal extends OwnerHurtByTargetGoal {
    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) { super(tameAnimal); }

    @Override
    LivingEntity foe(LivingEntity owner) { return owner.m_21214_(); }
}
