/*
 * Defines a ninjutsu item whose Truth-Seeking Fragment jutsu launches a TruthSeekingFragmentEntity
 * from just in front of the caster. Players need the Hagoromo clan, while other entities are
 * always allowed. A cooldown end time is stored as a game-time long in the caster's persistent
 * data; onCooldown reads it and setCooldown writes it after each spawn. findLaunchDirection aims
 * mobs at their current target and every other caster along its look vector.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.entity.ModEntities;
import net.lannedor.ninshuorigins.common.entity.jutsu.hagoromo.TruthSeekingFragmentEntity;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class HagoromoReleaseItem extends Release_Base {

    public HagoromoReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new TruthSeekingFragmentJutsu());
    }

    public static class TruthSeekingFragmentJutsu extends NinshuJutsu {
        private static final int CHAKRA_COST = 150;
        /**
         * 30 ticks, which is 1.5 seconds at 20 ticks per second.
         */
        private static final int COOLDOWN_TICKS = 30;
        private static final double PROJECTILE_SPEED = 2.5;
        /**
         * Persistent-data key holding the absolute game time at which the cooldown ends.
         */
        private static final String COOLDOWN_END_TAG = "TruthSeekingFragmentCooldownEnd";

        @Override
        public int getCost() {
            return CHAKRA_COST;
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            if (entity instanceof Player player) {
                return EntityUtils.hasClan(player, Clan.Enum.HAGOROMO);
            }
            // Non-players, such as mobs, can always cast it.
            return true;
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level level) {
            // A missing key reads as 0, so an entity that has never cast is not on cooldown.
            long cooldownEnd = entity.getPersistentData().m_128454_(COOLDOWN_END_TAG);
            return level.m_46467_() < cooldownEnd;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            // Only the server spawns the fragment.
            if (level.f_46443_) {
                return;
            }

            if (!isUnlocked(entity, level)) {
                if (entity instanceof Player player) {
                    player.m_5661_(Component.m_237113_("§cYou do not have the Hagoromo clan or Hagoromo DNA."), true);
                }
                return;
            }

            if (onCooldown(entity, level)) {
                if (entity instanceof Player player) {
                    long cooldownEnd = entity.getPersistentData().m_128454_(COOLDOWN_END_TAG);
                    // Example: 10 ticks left gives 0.5 seconds, shown as 0.5; the value is clamped
                    // at zero.
                    long remainingTicks = Math.max(0L, cooldownEnd - level.m_46467_());
                    double remainingSeconds = remainingTicks / 20.0;
                    player.m_5661_(Component.m_237113_(String.format("§cTruth-Seeking Fragment is on cooldown for %.1f seconds.", remainingSeconds)), true);
                }
                return;
            }

            Vec3 lookDirection = entity.m_20154_().m_82541_();
            // The spawn point is 1.15 blocks ahead of the eyes along the look vector and 0.15
            // blocks higher.
            Vec3 spawnPosition = entity.m_146892_()
                    .m_82549_(lookDirection.m_82490_(1.15))
                    .m_82520_(0.0, 0.15, 0.0);

            Vec3 launchDirection = findLaunchDirection(entity, spawnPosition);

            TruthSeekingFragmentEntity fragment = new TruthSeekingFragmentEntity(
                    ModEntities.TRUTHSEEKINGFRAGMENT.get(),
                    entity,
                    level
            );

            fragment.m_6034_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_);
            // The position is set before formation begins, and the entity is only added to the
            // level after both steps.
            fragment.beginFormation(launchDirection, PROJECTILE_SPEED);

            level.m_7967_(fragment);
            // Example: a cast at game time 1000 stores a cooldown end of 1030.
            setCooldown(entity, level);

            if (entity instanceof Player player) {
                player.m_5661_(Component.m_237113_("§5Truth-Seeking Fragment!"), true);
            }
        }

        private static Vec3 findLaunchDirection(LivingEntity caster, Vec3 spawnPosition) {
            if (caster instanceof Mob mob) {
                LivingEntity target = mob.m_5448_();
                // A dead or removed target is ignored and aiming falls back to the look vector.
                if (target != null && target.m_6084_() && !target.m_213877_()) {
                    Vec3 targetPosition = target.m_146892_();
                    Vec3 targetDirection = targetPosition.m_82546_(spawnPosition);
                    // A target eye almost exactly at the spawn point gives no usable direction, so
                    // the look vector is used instead of normalizing a near-zero vector.
                    if (targetDirection.m_82556_() > 0.0001) {
                        return targetDirection.m_82541_();
                    }
                }
            }

            Vec3 lookDirection = caster.m_20154_();
            // A near-zero look vector falls back to positive Z, so the projectile always gets a
            // unit direction.
            if (lookDirection.m_82556_() < 0.0001) {
                return new Vec3(0.0, 0.0, 1.0);
            }

            return lookDirection.m_82541_();
        }

        private static void setCooldown(LivingEntity entity, Level level) {
            entity.getPersistentData().m_128356_(COOLDOWN_END_TAG, level.m_46467_() + COOLDOWN_TICKS);
        }

        @Override
        public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "clan/hagoromo/truthseekingfragment.png";
        }
    }
}
