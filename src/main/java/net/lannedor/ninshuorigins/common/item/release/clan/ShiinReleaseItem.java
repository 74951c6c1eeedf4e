/*
 * Builds a release item whose one jutsu arms a memory-erase window instead of acting at once. On
 * the server it stores an end tick, the level's current game time plus ARMED_TIME, in the player's
 * capability variables under MemoryEraseArmedEndTick, syncs them and prompts the player to play
 * the ocarina.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class ShiinReleaseItem extends Release_Base {
    public ShiinReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new MemoryEraseTechnique());
    }

    public static class MemoryEraseTechnique extends NinshuJutsu {
        /**
         * Length of the armed window in game ticks; at 20 ticks per second, 300 is 15 seconds.
         */
        private static final long ARMED_TIME = 300L;

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new net.minecraft.resources.ResourceLocation(
                    "ninshuorigins",
                    "textures/release/clan/shiin/shiinjutsu1.png"
            );
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float baseChakraCost) {
            if (entity instanceof Player player) {
                // Client-side calls stop here, so only the server writes the end tick and syncs
                // it.
                if (world.m_5776_()) {
                    return;
                }

                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                // If the game time is 1000, armedUntil is 1300; using the jutsu again overwrites
                // the key and restarts the window from the current time.
                long armedUntil = world.m_46467_() + ARMED_TIME;
                vars.setData("MemoryEraseArmedEndTick", Long.class.getName(), armedUntil);
                // The sync comes after setData so the client receives the new end tick.
                vars.sync(player);

                player.m_5661_(Component.m_237113_("§5Memory Erase prepared. Play the Ocarina."), true);
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Never on cooldown, so each use simply rearms the window.
            return false;
        }
    }
}
