/*
 * Defines the steel release item with one jutsu, Impervious Armour, which toggles the boolean
 * ImperviousArmor entry in the player's variables and syncs it. The jutsu is always unlocked and
 * never on cooldown, so each use by a player flips the flag.
 */
package net.lannedor.ninshuorigins.common.item.release.release;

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

public class SteelReleaseItem extends Release_Base {

    public SteelReleaseItem() {
        super(
                new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new ImperviousArmour()
        );
    }

    public static class ImperviousArmour extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            // A fresh ResourceLocation with a fixed path is returned for every entity.
            return new ResourceLocation(
                    "ninshuorigins",
                    "textures/release/nature/steel/steeljutsu3.png"
            );
        }

        /**
         * Needs no JP or clan; every entity is treated as unlocked.
         */
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            return true;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float yaw) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars =
                        CapabilityUtils.getPlayerVariables(player);
                player.getPersistentData();

                // The value is cast to Boolean and compared with Boolean.TRUE.equals, so a missing
                // entry counts as off and the first use switches the armour on.
                Boolean impervious = (Boolean) vars.getData("ImperviousArmor",
                        Boolean.class.getName());

                // Each branch writes the opposite value and syncs right after, with its own
                // message for each direction.
                if (Boolean.TRUE.equals(impervious)) {
                    player.m_5661_(Component.m_237113_("§eReturned"), true);
                    vars.setData("ImperviousArmor",
                            Boolean.class.getName(), false);
                    vars.sync(player);
                } else {
                    player.m_5661_(Component.m_237113_(
                            "§eSteel Release: Impervious Armor"), true);
                    vars.setData("ImperviousArmor",
                            Boolean.class.getName(), true);
                    vars.sync(player);
                }
            }
        }

        /**
         * Returns false in both branches, so no use is ever blocked by a cooldown.
         */
        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            if (entity instanceof Player player) {
                return false;
            }

            return false;
        }

    }
}
