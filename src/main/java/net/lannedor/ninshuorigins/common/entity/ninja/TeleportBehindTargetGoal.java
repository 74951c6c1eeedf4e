/*
 * Moves a ninja 1.5 blocks behind its target, against the target's look direction, when the target
 * is within 10 blocks and a cooldown has run out. A substitution entity is left at the ninja's old
 * block position.
 */
package net.lannedor.ninshuorigins.common.entity.ninja;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.geo.summons.SubstitutionEntity;

public class TeleportBehindTargetGoal extends Goal {
    private final NinjaEntity ninja;
    private int cooldown = 100; // tiempo mínimo entre teleportaciones

    public TeleportBehindTargetGoal(NinjaEntity ninja) {
        this.ninja = ninja;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = ninja.m_5448_();
        // The cooldown counts down only while a target is within 10 blocks, because the decrement
        // sits last in the short-circuit chain.
        return target != null && ninja.m_20270_(target) < 10 && (cooldown-- <= 0);
    }

    @Override
    public void m_8056_() {
        LivingEntity target = ninja.m_5448_();
        if (target == null) return;

        // Calcular posición detrás del objetivo
        Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82541_().m_82490_(1.5));

        // If the block behind the target is not air, nothing happens, and the expired cooldown
        // lets the goal try again at the next check.
        if (ninja.m_9236_().m_8055_(BlockPos.m_274446_(behind)).m_60795_()) {
            spawnSubstitutionEntity(ninja.m_9236_(), ninja, ninja.m_20183_());
            ninja.m_6021_(behind.f_82479_, behind.f_82480_, behind.f_82481_);
            // Resets the wait to a value from 100 to 139.
            cooldown = 100 + ninja.m_217043_().m_188503_(40);
        }
    }
    private void spawnSubstitutionEntity(Level world, NinjaEntity ninja, BlockPos spawnPos) {
        SubstitutionEntity entity = new SubstitutionEntity(ModEntities.SUBSTITUTION_ENTITY.get(), world);
        entity.m_6034_(spawnPos.m_123341_(), spawnPos.m_123342_(), spawnPos.m_123343_());
        world.m_7967_(entity);
    }
}
