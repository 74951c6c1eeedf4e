/*
 * Defines the Yuki clan's release item, whose only technique awakens Ice Release instead of
 * attacking. IceRelease counts as unlocked once the player's "KG" string, read through
 * getStringSafe, passes EntityUtils.hasKG for ICE_RELEASE. A cast on the server requires Yuki clan
 * membership and no existing Ice Release. It then records the KG, hands over the RELEASE_ICE item
 * through giveItemIfNotHas, syncs the player variables and reports success.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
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

public class YukiReleaseItem extends Release_Base{

    public YukiReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new IceRelease());
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
        super.m_7373_(itemstack, world, list, flag);
    }

    /**
     * Reads a string entry from the player variables and returns an empty string for a null holder
     * or a missing or non-String value, so callers never receive null.
     */
    private static String getStringSafe(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null) return "";
        Object v = vars.getData(key, String.class.getName());
        return (v instanceof String s) ? s : "";
    }

    public static class IceRelease extends NinshuJutsu {
        /**
         * Cost reported through getCost; executeJutsu itself takes nothing from the player.
         */
        private static final int COST = 4;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/item/release/ice_release.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            // Learned means: player has Ice Release KG
            if (!(entity instanceof Player player)) return false;

            // Non-players are never unlocked; a player whose variables are missing reads an empty
            // KG string, which goes to hasKG like any other value.
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            String kg = getStringSafe(vars, "KG");
            return EntityUtils.hasKG(kg, Kekkai.Enum.ICE_RELEASE);
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float power) {
            // Runs only for players and only when the level is not client-side.
            if (!(entity instanceof Player player) || world.f_46443_) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // Must be Yuki clan to awaken
            if (!EntityUtils.hasClan(player, Clan.Enum.YUKI)) {
                player.m_5661_(Component.m_237113_("§cYou must be in the Yuki clan to unlock Ice Release."), true);
                return;
            }

            // Already awakened?
            if (isUnlocked(player, world)) {
                // Once hasKG reports Ice Release, every later cast stops here, so the KG is not
                // added again and no second item is handed out.
                player.m_5661_(Component.m_237113_("§aYou already awakened Ice Release."), true);
                return;
            }

            // Learn KG (instant, no trial)
            EntityUtils.addKGProficiency(vars, Kekkai.Enum.ICE_RELEASE);

            // Give the Ice Release item
            ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.RELEASE_ICE.get()));
            // The sync comes after both the KG change and the item grant.
            vars.sync(player);

            player.m_5661_(Component.m_237113_("§bYou awakened Ice Release."), true);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            return false;
        }

        @Override
        public int getCost() {
            return COST;
        }

        @Override
        public String getJutsuIconLocation() {
            // Appends this technique's path to the base location returned by NinshuJutsu.
            return super.getJutsuIconLocation() + "/release/ice_release.png";
        }
    }
}
