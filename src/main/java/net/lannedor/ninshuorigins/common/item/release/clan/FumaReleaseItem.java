/*
 * Defines a ninjutsu item carrying a single DemonShuriken jutsu that any entity may use and that
 * never has a cooldown. On the server, a player casting it only receives a red action-bar message;
 * nothing else changes.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;

public class FumaReleaseItem extends Release_Base{
        public FumaReleaseItem() {
            super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new DemonShuriken());
        }

        public static class DemonShuriken extends NinshuJutsu {
            @Override
            public ResourceLocation getIconLocation(LivingEntity entity) {
                return new ResourceLocation("ninshuorigins", "textures/release/clan/fuma/fumajutsu1.png");
            }

            @Override
            public boolean isUnlocked(LivingEntity entity, Level level) {
                // Unlocked for every entity, with no clan or data check.
                return true;
            }

            @Override
            public void executeJutsu(LivingEntity entity, Level level, float strength) {
                // Non-players and client-side calls return silently.
                if (!(entity instanceof Player player) || !(level instanceof ServerLevel serverLevel)) return;

                // Passing true shows the message above the hotbar rather than in chat.
                player.m_5661_(Component.m_237113_("§cCurrently In Development"), true);
            }

            @Override
            public boolean onCooldown(LivingEntity entity, Level level) {
                if (entity instanceof Player player) {

                }
                // Always reports ready, whatever the entity.
                return false;
            }

        }


}
