/*
 * Release item carrying a single jutsu, Shikotsumyaku, which acts as a one-time purchase rather
 * than an attack. A Kaguya-clan player with enough "MP" who runs it spends COST. The jutsu then
 * stores a true "Shikotsumyaku_Unlocked" value in the capability variables and syncs them. When
 * world.f_46443_ is false, it also hands over a RELEASE_SHIKOTSUMYAKU stack through
 * ItemUtils.giveItemIfNotHas. isUnlocked reads the same stored value, so a second run stops before
 * charging again.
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

public class KaguyaReleaseItem extends Release_Base {

    public KaguyaReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU,
                new Shikotsumyaku());
    }

    /**
     * Adds nothing to the tooltip beyond what Release_Base builds; the override only forwards to
     * super.
     */
    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack itemstack, Level world, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(itemstack, world, tooltip, flag);
    }

    public static class Shikotsumyaku extends NinshuJutsu {
        /**
         * Both the amount subtracted from "MP" and what getCost reports, so the shown cost and the
         * charged cost come from one constant.
         */
        private static final int COST = 5;

        public Shikotsumyaku(){
            super();
        }

        @Override
        public ResourceLocation getIconLocation(LivingEntity entity){
            return new ResourceLocation("ninshuorigins", "textures/dojutsu/ketsuruyugandojutsu.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Only players can hold the unlock; any other entity always gets false. The stored
            // value is cast straight to boolean.
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return (boolean)vars.getData("Shikotsumyaku_Unlocked", Boolean.class.getName());
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float power) {

            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

                // The clan check comes first, so a player outside the clan is refused without the
                // stored value or balance being read.
                if (!EntityUtils.hasClan(player, Clan.Enum.KAGUYA)) {
                    player.m_5661_(
                            Component.m_237113_("§cYou must be in the Kaguya clan to unlock the Shikotsumyaku."),
                            true
                    );
                    return;
                }

                // Guards against repeats: once the stored value is true, later runs stop here and
                // never charge again.
                if (isUnlocked(player, world)) {
                    player.m_5661_(
                            Component.m_237113_("§aYou already unlocked the Shikotsumyaku."),
                            true
                    );
                    return;
                }

                int MP = (int) vars.getData("MP", Integer.class.getName());

                // With MP 7, 2 is written back and the jutsu unlocks. Exactly 5 also unlocks and
                // leaves 0. With MP 4 only the red message is sent, and nothing is written.
                if (MP >= COST) {
                    vars.setData("MP", Integer.class.getName(), MP - COST);
                    vars.setData("Shikotsumyaku_Unlocked", Boolean.class.getName(), true);
                    vars.sync(player);

                    // Only the item hand-over depends on world.f_46443_; the writes and sync above
                    // run in either case.
                    if (!world.f_46443_) {
                        ItemUtils.giveItemIfNotHas(player,
                                new ItemStack(ModItems.RELEASE_SHIKOTSUMYAKU.get()));
                    }

                    player.m_5661_(
                            Component.m_237113_("§aYou have awakened the Shikotsumyaku!"),
                            true
                    );
                } else {
                    player.m_5661_(
                            Component.m_237113_("§cNot enough MP. You need 5 MP to unlock the Shikotsumyaku."),
                            true
                    );
                }
            }
        }

        /**
         * No cooldown; repeat runs are stopped by the isUnlocked check in executeJutsu instead.
         */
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
            // Appends a clan icon path to the base location returned by
            // super.getJutsuIconLocation().
            return super.getJutsuIconLocation() + "/clan/chinoike/ketsuryugan.png";
        }
    }
}
