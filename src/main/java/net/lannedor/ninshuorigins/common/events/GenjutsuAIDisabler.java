/*
 * Counts down a GenjutsuTime value in an entity's persistent NBT on each living tick, returning
 * early when the level's f_46443_ is set. While the count stays positive, it clears a mob's
 * target, navigation and several brain memories on every tick. When the count runs out, the
 * attacker, type and time keys are removed together. Code elsewhere only has to write a positive
 * tick count; this handler owns the countdown and the cleanup.
 */
package net.lannedor.ninshuorigins.common.events;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GenjutsuAIDisabler {
    private GenjutsuAIDisabler() {
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity living = event.getEntity();
        if (living.m_9236_().f_46443_) {
            return;
        }

        CompoundTag tag = living.getPersistentData();
        int time = tag.m_128451_("GenjutsuTime");
        // A zero or negative count means no effect is running and nothing is touched.
        if (time <= 0) {
            return;
        }

        // A stored 1 becomes 0 here, so on that final tick the keys are removed and the mob's AI
        // is left alone.
        time--;
        if (time <= 0) {
            tag.m_128473_("GenjutsuAttacker");
            tag.m_128473_("GenjutsuType");
            tag.m_128473_("GenjutsuTime");
            return;
        }

        tag.m_128405_("GenjutsuTime", time);
        // This runs on every tick while the count lasts, so anything set between ticks is cleared
        // again.
        if (living instanceof Mob mob) {
            mob.m_6710_(null);
            mob.m_21561_(false);
            mob.m_21573_().m_26573_();
            mob.m_6703_(null);
            mob.m_6598_(null);
            // Neutral mobs get two more calls on top of the general mob ones.
            if (mob instanceof NeutralMob neutralMob) {
                neutralMob.m_21662_();
                neutralMob.m_6925_(null);
            }

            Brain<?> brain = mob.m_6274_();
            // Six memory types are erased, but only when the mob has a brain.
            if (brain != null) {
                brain.m_21936_(MemoryModuleType.f_26372_);
                brain.m_21936_(MemoryModuleType.f_148206_);
                brain.m_21936_(MemoryModuleType.f_148194_);
                brain.m_21936_(MemoryModuleType.f_26334_);
                brain.m_21936_(MemoryModuleType.f_26382_);
                brain.m_21936_(MemoryModuleType.f_26381_);
            }
        }
    }
}
