/*
 * Defines a ninjutsu release item whose single jutsu, Hydrification, flips an isHydrated boolean
 * in the player's capability variables on each cast and then calls sync. Unlocking goes through
 * the outer helper hasUnlocked, which looks for the hydrification ID in the comma-separated
 * Unlocked_Hozuki_Jutsu string. No clan value is read.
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

public class HozukiReleaseItem extends Release_Base {

    public HozukiReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new HozukiReleaseItem.Hydrification());
    }

    private static final String UNLOCKED_HOZUKI_JUTSU = "Unlocked_Hozuki_Jutsu";

    /**
     * Returns false when the player has no capability variables, so isUnlocked fails instead of
     * reading further.
     */
    private static boolean hasUnlocked(Player player, String jutsuId) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
    if (vars == null) {
            return false;
        }
        Object rawValue = vars.getData(UNLOCKED_HOZUKI_JUTSU, String.class.getName());
        // A missing or non-String value becomes an empty list, which returns false just below.
        String unlockedList = rawValue instanceof String ? (String) rawValue : "";
        if (unlockedList.isEmpty()) {
            return false;
        }
        String[] entries = unlockedList.split(",");
        for (String entry : entries) {
            // Matching ignores case and surrounding spaces, so "Hydrification , other" contains
            // hydrification.
            if (entry.trim().equalsIgnoreCase(jutsuId)) {
                return true;
            }
        }
        return false;
    }
    private static final String HYDRIFICATION = "hydrification";

    public static class Hydrification extends NinshuJutsu {
        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/hozuki/hozukijutsu1.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            return caster instanceof Player player && hasUnlocked(player, HYDRIFICATION);
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            Object hydratedVal = vars.getData("isHydrated", Boolean.class.getName());
            // Anything other than a stored Boolean true, including a missing value, counts as not
            // hydrated, so the first cast turns it on.
            boolean isHydrated = hydratedVal instanceof Boolean && (Boolean) hydratedVal;

            if (isHydrated) {
                // Toggle off
                player.m_5661_(Component.m_237113_("§eReturned"), true);
                vars.setData("isHydrated", Boolean.class.getName(), false);
            } else {
                // Toggle on
                player.m_5661_(Component.m_237113_("§eHydrification Technique"), true);
                vars.setData("isHydrated", Boolean.class.getName(), true);
            }
            // Sync is called after either branch, so both the on and off toggles go through it.
            vars.sync(player);
        }

        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            // No cooldown; each cast simply flips the stored state.
            return false;
        }


    }

}
