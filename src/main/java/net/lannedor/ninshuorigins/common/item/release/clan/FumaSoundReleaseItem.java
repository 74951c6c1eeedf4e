/*
 * Defines a ninjutsu item that carries two jutsu, ChakraThreads and CurseMandala, passed to
 * Release_Base in that order. Both follow the same shape: unlocked for every entity, never on
 * cooldown, and on the server a cast by a player only sends a red action-bar message, with nothing
 * else changed.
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

public class FumaSoundReleaseItem extends Release_Base {

    /**
     * Each item instance builds its own jutsu objects.
     */
    public FumaSoundReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new ChakraThreads(), new CurseMandala());
    }

    /**
     * First jutsu; its icon is fumasoundjutsu1.
     */
    public static class ChakraThreads extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/fuma/fumasoundjutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            // Ignores non-players and client-side levels before sending the message.
            if (!(entity instanceof Player player) || !(level instanceof ServerLevel serverLevel)) return;

            player.m_5661_(Component.m_237113_("§cCurrently In Development"), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level level) {
            if (entity instanceof Player player) {

            }
            // No cooldown is ever reported.
            return false;
        }

    }

    /**
     * Second jutsu, matching ChakraThreads in behaviour except for its icon, fumasoundjutsu2.
     */
    public static class CurseMandala extends NinshuJutsu {
        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/fuma/fumasoundjutsu2.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            // Open to every entity.
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            // Uses the same server-and-player guard as ChakraThreads.
            if (!(entity instanceof Player player) || !(level instanceof ServerLevel serverLevel)) return;

            player.m_5661_(Component.m_237113_("§cCurrently In Development"), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level level) {
            if (entity instanceof Player player) {

            }
            return false;
        }

    }
}
