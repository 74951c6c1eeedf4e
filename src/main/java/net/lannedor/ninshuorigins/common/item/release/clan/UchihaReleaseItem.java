/*
 * Provides the Uchiha release item and its single Sharingan jutsu, which both awakens the
 * Sharingan and restores the eyes once it is unlocked. executeJutsu acts only for server players
 * that have capability variables and belong to the Uchiha clan. If Sharingan_Unlocked is already
 * set, it rewrites both eyes and gives the Sharingan item again. Otherwise it charges COST MP,
 * sets the unlock flag and one tomoe, then does the same eye and item work. The getBool and getInt
 * helpers read typed values from the capability, returning false or zero when a value is missing,
 * and every successful path syncs the variables to the player.
 */
package net.lannedor.ninshuorigins.common.item.release.clan;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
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
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;

public class UchihaReleaseItem extends Release_Base {
    public UchihaReleaseItem() {
        super(new Item.Properties(),
                Jutsu.Enum.NINJUTSU,
                new Sharingan());
    }

    /**
     * A client-only override that just delegates to the base tooltip, adding no lines of its own.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void m_7373_(ItemStack stack, Level world, List<Component> list, TooltipFlag flag) {
        super.m_7373_(stack, world, list, flag);
    }

    public static class Sharingan extends NinshuJutsu {
        /**
         * MP charged only for the first awakening; the repair branch costs nothing.
         */
        private static final int COST = 5;

        @Override
        public net.minecraft.resources.ResourceLocation getIconLocation(LivingEntity entity) {
            return new ResourceLocation("ninshuorigins", "textures/item/jutsu/dojutsu/sharingan_release/icon.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity entity, Level world) {
            // Unlocked only once the stored flag is true, so a player who has never paid the cost
            // sees it as locked; non-player entities always get false.
            if (entity instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                return getBool(vars, "Sharingan_Unlocked");
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity entity, Level world, float baseChakraCost) {
            // The ServerPlayer pattern keeps client-side and non-player calls out, and
            // setBothEyesToSharingan needs a ServerPlayer anyway.
            if (!(entity instanceof ServerPlayer player)) {
                return;
            }

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) {
                return;
            }

            if (!EntityUtils.hasClan(player, Clan.Enum.UCHIHA)) {
                player.m_5661_(Component.m_237113_("§cYou must be in the Uchiha clan to unlock the Sharingan."), true);
                return;
            }

            // Repair branch: it returns before the MP check, so an unlocked player gets new eye
            // tags and the item without paying.
            if (getBool(vars, "Sharingan_Unlocked")) {
                setBothEyesToSharingan(player, vars);

                ItemUtils.giveItemIfNotHas(player, new ItemStack((ItemLike) ModItems.RELEASE_SHARINGAN.get()));
                vars.sync(player);
                player.m_5661_(Component.m_237113_("§aYour Sharingan eyes have been repaired."), true);
                return;
            }

            // A missing or non-Integer MP value reads as 0, so it fails the check. With 7 MP the
            // unlock leaves 2; with 4 MP only the message is sent and nothing changes.
            int mp = getInt(vars, "MP");
            if (mp < COST) {
                player.m_5661_(Component.m_237113_("§cNot enough MP. Need " + COST + " MP to unlock Sharingan."), true);
                return;
            }

            // MP is lowered before the unlock flags are set, and all of these changes go to the
            // client together at the next sync.
            vars.setData("MP", Integer.class.getName(), mp - COST);

            vars.setData("Sharingan_Unlocked", Boolean.class.getName(), true);
            // A new Sharingan starts with one tomoe, which setBothEyesToSharingan then reads back.
            vars.setData("Tomoe_Amount", Integer.class.getName(), 1);

            setBothEyesToSharingan(player, vars);

            ItemUtils.giveItemIfNotHas(player, new ItemStack((ItemLike) ModItems.RELEASE_SHARINGAN.get()));
            vars.sync(player);
            player.m_5661_(Component.m_237113_("§aYou have awakened the Sharingan!"), true);
        }

        /**
         * Writes a Sharingan tag into each eye slot at the stored tomoe count (at least one) and
         * leaves the dojutsu inactive. Null arguments make it a no-op.
         */
        private static void setBothEyesToSharingan(ServerPlayer player, Player_Capability.PlayerVariables vars) {
            if (player == null || vars == null) {
                return;
            }

            // Stored counts below 1 or missing values become 1 (0 gives 1, 3 stays 3), so the eyes
            // are never built with zero tomoe.
            int tomoe = Math.max(1, getInt(vars, "Tomoe_Amount"));
            CompoundTag leftTag = DojutsuUtils.getSharinganTag(player, tomoe);
            CompoundTag rightTag = DojutsuUtils.getSharinganTag(player, tomoe);

            // Both tags are stamped with the player's UUID under OWNER before they are handed to
            // the eye slots.
            leftTag.m_128362_("OWNER", player.m_20148_());
            rightTag.m_128362_("OWNER", player.m_20148_());

            leftTag.m_128379_("IMPLANTED", false);
            rightTag.m_128379_("IMPLANTED", false);

            // The boolean picks the slot: false receives leftTag and true receives rightTag.
            DojutsuUtils.giveEyeToPlayer(player, false, leftTag);
            DojutsuUtils.giveEyeToPlayer(player, true, rightTag);

            // These repeat the flags executeJutsu sets, so the repair path keeps the earned
            // Tomoe_Amount and turns the dojutsu off.
            vars.setData("Sharingan_Unlocked", Boolean.class.getName(), true);
            vars.setData("Tomoe_Amount", Integer.class.getName(), tomoe);
            vars.setData("Dojutsu_Active", Boolean.class.getName(), false);

            // Syncs at the end so the eye tags and all three flags reach the client together, even
            // when this is called from the repair branch.
            vars.sync(player);
        }

        @Override
        public boolean onCooldown(LivingEntity entity, Level world) {
            // Never on cooldown; use is limited only by the clan check and the MP cost.
            return false;
        }
    }


    /**
     * Returns false for a null vars or key, and also for a missing or non-Boolean value, so an
     * unset flag counts as off.
     */
    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null || key == null) {
            return false;
        }

        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean bool && bool;
    }

    /**
     * Returns 0 for a null vars or key, and also for a missing or non-Integer value; callers such
     * as the MP check and the tomoe clamp depend on that zero default.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null || key == null) {
            return 0;
        }

        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer integer ? integer : 0;
    }
}
