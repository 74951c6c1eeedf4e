/*
 * Defines a ninjutsu release item with one nested jutsu, WhiteLightChakraSabre, which only a
 * Player in the Hatake clan can cast once ID 1 appears in their unlocked list. isUnlocked reads
 * the Clan value and a comma-separated ID string from the player's capability variables.
 * executeJutsu acts as a toggle: it either takes the sabre item out of the main hand or puts a new
 * one there. removeChakraItemIfPresent repeats the take-out branch on its own.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class HatakeReleaseItem extends Release_Base {

    public HatakeReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new HatakeReleaseItem.WhiteLightChakraSabre());
    }

    public static class WhiteLightChakraSabre extends NinshuJutsu {

        /**
         * ID matched against the Unlocked_Hatake_Jutsu list; entries such as "1" or " 1 " match
         * after trimming.
         */
        private static final int JUTSU_ID = 1;
        private static final String UNLOCKED_HATAKE_JUTSU = "Unlocked_Hatake_Jutsu";

        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/hatake/hatakejutsu1.png");
        }

        @Override
        public int getCost() {
            // A fixed cost of 40 is reported to callers; nothing in this class deducts it.
            return 40;
        }

        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            if (caster instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player) ;
                // Must be Hatake clan
                int clanId = (int) vars.getData("Clan", Integer.class.getName());
                // Any other clan returns false before the unlocked list is read.
                if (clanId != Clan.Enum.HATAKE.getID()) {
                    return false;
                }
                // Must have unlocked the jutsu (stored as comma-separated IDs)
                String unlockedString = (String) vars.getData(UNLOCKED_HATAKE_JUTSU, String.class.getName());
                return hasUnlockedJutsu(unlockedString, JUTSU_ID);
            }
            return false;
        }

        /**
         * Splits on commas and compares each trimmed part as text with the ID, so "2, 1,3"
         * contains 1 while "11" or "10" do not; null or empty input means nothing is unlocked.
         */
        private static boolean hasUnlockedJutsu(String unlockedJutsu, int jutsuId) {
            if (unlockedJutsu == null || unlockedJutsu.isEmpty()) {
                return false;
            }
            String[] parts = unlockedJutsu.split(",");
            for (String part : parts) {
                if (part.trim().equals(String.valueOf(jutsuId))) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof Player player)) return;
            if (world.f_46443_) return; // server-side only
            ItemStack mainHand = player.m_21205_();
            // If already holding the chakra sabre, recall it
            if (mainHand.m_150930_(ModItems.WEAPON_WHITELIGHTCHAKRA.get())) {
                // Casting while already holding the sabre sets the main hand to ItemStack.f_41583_
                // and returns without creating a new stack.
                player.m_5661_(Component.m_237113_("Returned"), true);
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                return;
            }
            // Require that the player's main hand is empty AND has at least one free inventory slot
            boolean handEmpty = mainHand.m_41619_();
            // A result of -1 from this lookup counts as no free slot.
            boolean hasSpace = player.m_150109_().m_36062_() != -1;

            // Both conditions must hold; with a busy hand or a full inventory, only the warning
            // text is shown and the hand stays unchanged.
            if (handEmpty && hasSpace) {
                ItemStack sabre = new ItemStack(ModItems.WEAPON_WHITELIGHTCHAKRA.get());
                player.m_5661_(Component.m_237113_("White Light Chakra Sabre"), true);
                // The new stack goes straight into the main hand; hasSpace gates this step, but no
                // inventory slot is used.
                player.m_21008_(InteractionHand.MAIN_HAND, sabre);
            } else {
                player.m_5661_(Component.m_237113_("You need an empty hand and space in your inventory!"), true);
            }
        }
        // Utility to remove the sabre if already summoned
        public static void removeChakraItemIfPresent(Player player) {
            ItemStack currentHeldItem = player.m_21205_();
            // Compares the held item by identity with the registered sabre, where executeJutsu
            // uses m_150930_; otherwise it does the same take-out.
            if (currentHeldItem.m_41720_() == ModItems.WEAPON_WHITELIGHTCHAKRA.get()) {
                player.m_5661_(Component.m_237113_("Returned"), true);
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
        }

        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            // Never reports a cooldown; repeated casts rely on the toggle in executeJutsu.
            return false;
        }
    }

}
