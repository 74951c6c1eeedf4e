/*
 * Provides a ninjutsu release item whose one jutsu grants the Wood Release kekkei genkai to a
 * Senju player. On execution it loads the player's capability variables and stops with a message
 * for non-Senju players or for players whose stored KG value already includes Wood Release.
 * Otherwise it records Wood Release proficiency and gives the Wood Release item.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;

public class SenjuReleaseItem extends Release_Base {
    public SenjuReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new Jutsu1());
    }

    public static class Jutsu1 extends NinshuJutsu {
        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/item/jutsu/wood_release/icon.png");
        }
        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Always true, so the jutsu can be used by anyone, and the clan and duplicate checks
            // happen inside executeJutsu instead.
            return true;
        }
        @Override
        public void executeJutsu(LivingEntity entity, Level world, float chakraCost) {
            // Non-player entities fall through and nothing happens.
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables playerPointer = CapabilityUtils.getPlayerVariables(player);

                if(!EntityUtils.hasClan(player, Clan.Enum.SENJU)) {
                    player.m_5661_(Component.m_237113_("§cYou must be in the Senju clan to unlock the Wood Release." ), true);
                    return;
                }


                // The KG entry is read as a String and checked against WOOD_RELEASE; a match ends
                // the call before any proficiency or item is added.
                if(EntityUtils.hasKG(
                        (String) playerPointer.getData("KG", String.class.getName()),
                        Kekkai.Enum.WOOD_RELEASE
                )) {
                    player.m_5661_(Component.m_237113_("§aYou already unlocked the Wood Release." ), true);
                    return;
                }


                // Proficiency is recorded first, then the item is passed to giveItemIfNotHas; both
                // steps run only after the two checks above have passed.
                EntityUtils.addKGProficiency(playerPointer, Kekkai.Enum.WOOD_RELEASE);
                ItemUtils.giveItemIfNotHas(player, new ItemStack((ItemLike) ModItems.RELEASE_WOOD.get()));
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Never on cooldown, so repeated use only triggers the refusal messages above.
            return false;
        }

    }
}
