/*
 * Defines a genjutsu item whose Ketsuryugan jutsu acts as a one-time unlock bought with JP. The JP
 * balance and the unlock flag live in the player's capability variables; isUnlocked reads the
 * flag, while executeJutsu checks the clan, then the flag, then the JP balance. On success it
 * deducts JP, sets the flag, syncs the variables and gives the player the Ketsuryugan release
 * item.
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
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;

public class ChinoikeReleaseItem extends Release_Base {
    public ChinoikeReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.GENJUTSU, new Ketsuryugan());
    }

    /**
     * Tooltip override that only delegates to Release_Base, adding no lines of its own.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack pStack, Level pLevel, List<Component> pTooltipComponents, TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }

    public static class Ketsuryugan extends NinshuJutsu {

        /**
         * JP price of the unlock, also returned by getCost and shown in the shortage message.
         */
        private static final int COST = 30;

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/dojutsu/ketsuruyugandojutsu.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level level) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                // The stored value is cast straight to boolean, so the variables must hold a
                // Boolean under this key.
                return (boolean) vars.getData("Ketsuryugan_Unlocked", Boolean.class.getName());
            }
            // Non-player entities are never considered unlocked.
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level level, float strength) {
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                // The clan is checked before the unlock flag, so a non-Chinoike player sees the
                // clan message even if the flag is already set.
                if (!EntityUtils.hasClan(player, Clan.Enum.CHINOIKE)) {
                    player.m_5661_(Component.m_237113_("§cYou must be in the Chinoike clan to unlock the Ketsuryugan."), true);
                    return;
                }
                if (isUnlocked(player, level)) {
                    player.m_5661_(Component.m_237113_("§aYou already unlocked the Ketsuryugan."), true);
                    return;
                }
                int jp = (int) vars.getData("JP", Integer.class.getName());
                // Example: with 45 JP the player pays 30 and keeps 15; with 29 JP nothing changes
                // and the shortage message is sent.
                if (jp >= COST) {
                    vars.setData("JP", Integer.class.getName(), jp - COST);
                    vars.setData("Ketsuryugan_Unlocked", Boolean.class.getName(), true);
                    // The sync follows both writes so the client receives the new JP and flag
                    // together.
                    vars.sync(player);
                    // Only the server-side call gives the item.
                    if (!level.m_5776_()) {
                        ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.RELEASE_KETSURYUGAN.get()));
                    }
                    player.m_5661_(Component.m_237113_("§aYou have awakened the Ketsuryugan!"), true);
                } else {
                    player.m_5661_(Component.m_237113_("§cNot enough JP. You need " + COST + " JP to unlock the Ketsuryugan."), true);
                }
            }
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level level) {
            // The unlock has no cooldown.
            return false;
        }

        @Override
        public int getCost() {
            return COST;
        }

        @Override
        public String getJutsuIconLocation() {
            return super.getJutsuIconLocation() + "/clan/chinoike/ketsuryugan.png";
        }

    }
}
