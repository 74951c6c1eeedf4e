/*
 * Defines the Hyuga release item with two nested jutsu. ByakuganUnlock spends 30 MP once to set
 * Byakugan_Unlocked and fits natural Byakugan eye tags into any socket not holding an eye it must
 * keep. GentleFistJutsu toggles a GentleFistActive flag. Both read and write the player's
 * capability variables through the null-tolerant getters at the bottom of the outer class, which
 * turn missing or wrongly typed values into false, 0 or null. Each state change ends with
 * vars.sync(player). An eye socket is a Has_*_Eye boolean plus a CompoundTag stored under Left_Eye
 * or Right_Eye.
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
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.Jutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.release.Release_Base;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;

public class HyugaReleaseItem extends Release_Base {

    public HyugaReleaseItem() {
        super(new Item.Properties(), Jutsu.Enum.NINJUTSU, new HyugaReleaseItem.ByakuganUnlock(), new HyugaReleaseItem.GentleFistJutsu());
    }

    /**
     * Capability keys shared by both nested jutsu; each eye key comes in a left/right pair chosen
     * by a boolean rightEye argument.
     */
    private static final String BYAKUGAN_UNLOCKED = "Byakugan_Unlocked";
    private static final String CHAKRA = "Chakra";
    private static final String GENTLE_FIST_ACTIVE = "GentleFistActive";
    private static final String DOJUTSU_ACTIVE = "Dojutsu_Active";
    private static final String HAS_LEFT_EYE = "Has_Left_Eye";
    private static final String HAS_RIGHT_EYE = "Has_Right_Eye";
    private static final String LEFT_EYE = "Left_Eye";
    private static final String RIGHT_EYE = "Right_Eye";

    @Override
    @OnlyIn(Dist.CLIENT)
    public void m_7373_(ItemStack itemstack, Level world, List<Component> list, TooltipFlag flag) {
        super.m_7373_(itemstack, world, list, flag);


    }
    public static class ByakuganUnlock extends NinshuJutsu {

        /**
         * MP deducted on the first successful unlock; later casts take the restore path and pay
         * nothing.
         */
        private static final int COST = 30;

        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation("ninshuorigins", "textures/dojutsu/byakugan.png");
        }

        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            if (caster instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                // Only the stored flag matters here, not the clan or the current eyes; getBool
                // turns a null vars into false.
                return getBool(vars, BYAKUGAN_UNLOCKED);
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            // Requires a ServerPlayer, so the MP change and the eye installation only happen on
            // the server side.
            if (!(caster instanceof ServerPlayer player)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            if (!EntityUtils.hasClan(player, Clan.Enum.HYUGA)) {
                player.m_5661_(Component.m_237113_("§cYou must be in the Hyuga clan to unlock the Byakugan."), true);
                return;
            }

            // Already unlocked: eyes are reattached without charging again, so a repeat cast works
            // as a restore.
            if (getBool(vars, BYAKUGAN_UNLOCKED)) {
                int attachedEyes = attachNaturalByakuganEyes(player, vars);

                // Dojutsu_Active is reset to false on both paths, after the eyes are replaced.
                vars.setData(DOJUTSU_ACTIVE, Boolean.class.getName(), false);
                ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.RELEASE_BYAKUGAN.get()));
                vars.sync(player);

                // attachedEyes is the number of sockets given a new Byakugan: 2 for both, 1 when
                // one socket kept another eye, 0 when both were kept.
                if (attachedEyes == 2) {
                    player.m_5661_(Component.m_237113_("§aYour natural Byakugan eyes have been restored."), true);
                } else if (attachedEyes == 1) {
                    player.m_5661_(Component.m_237113_("§aYour Byakugan eye has been restored. Your other dojutsu eye was preserved."), true);
                } else {
                    player.m_5661_(Component.m_237113_("§eYour Byakugan is unlocked, but both eye sockets currently contain preserved dojutsu eyes."), true);
                }
                return;
            }

            int currentMP = getInt(vars, "MP");
            // Example: with 25 MP against COST 30 the cast stops here and nothing changes; with 45
            // MP the player is left with 15.
            if (currentMP < COST) {
                player.m_5661_(Component.m_237113_("§cNot enough MP. Need " + COST + " JP to unlock Byakugan."), true);
                return;
            }

            // MP is deducted and the flag set before eyes are attached, so the unlock stands even
            // when both sockets are kept and 0 eyes attach.
            vars.setData("MP", Integer.class.getName(), currentMP - COST);
            vars.setData(BYAKUGAN_UNLOCKED, Boolean.class.getName(), true);

            int attachedEyes = attachNaturalByakuganEyes(player, vars);
            vars.setData(DOJUTSU_ACTIVE, Boolean.class.getName(), false);

            ItemUtils.giveItemIfNotHas(player, new ItemStack(ModItems.RELEASE_BYAKUGAN.get()));
            vars.sync(player);

            if (attachedEyes == 2) {
                player.m_5661_(Component.m_237113_("§aYou have awakened the Byakugan in both eyes!"), true);
            } else if (attachedEyes == 1) {
                player.m_5661_(Component.m_237113_("§aYou have awakened the Byakugan in one eye! Your existing dojutsu eye was preserved."), true);
            } else {
                player.m_5661_(Component.m_237113_("§eYou unlocked the Byakugan, but both eye sockets already contain other dojutsu eyes."), true);
            }
        }

        /**
         * Checks the left socket, then the right; each socket is overwritten unless
         * shouldPreserveExistingEye says its current eye must stay.
         */
        private static int attachNaturalByakuganEyes(ServerPlayer player, Player_Capability.PlayerVariables vars) {
            int attachedEyes = 0;

            if (!shouldPreserveExistingEye(player, vars, false)) {
                installNaturalByakugan(player, false);
                attachedEyes++;
            }

            if (!shouldPreserveExistingEye(player, vars, true)) {
                installNaturalByakugan(player, true);
                attachedEyes++;
            }

            return attachedEyes;
        }

        /**
         * Decides whether a socket's current eye must be kept. An empty socket flag, a missing or
         * empty tag, no TYPE, TYPE 0 or the BASE ID all mean replace. Any non-Byakugan type is
         * kept. A Byakugan is kept when flagged IMPLANTED or when its OWNER differs from
         * player.m_20148_(), so only the player's own natural Byakugan, or one with no OWNER, is
         * overwritten.
         */
        private static boolean shouldPreserveExistingEye(ServerPlayer player, Player_Capability.PlayerVariables vars, boolean rightEye) {
            String hasEyeKey = rightEye ? HAS_RIGHT_EYE : HAS_LEFT_EYE;
            if (!getBool(vars, hasEyeKey)) {
                return false;
            }

            CompoundTag currentEye = getEyeTag(vars, rightEye);
            if (currentEye == null || currentEye.m_128456_() || !currentEye.m_128441_("TYPE")) {
                return false;
            }

            int currentType = currentEye.m_128451_("TYPE");
            if (currentType == 0 || currentType == Dojutsu.Enum.BASE.getID()) {
                return false;
            }

            if (currentType != Dojutsu.Enum.BYAKUGAN.getID()) {
                return true;
            }

            if (currentEye.m_128471_("IMPLANTED")) {
                return true;
            }

            // A Byakugan tag without OWNER falls through to false and gets replaced.
            if (currentEye.m_128403_("OWNER")) {
                return !currentEye.m_128342_("OWNER").equals(player.m_20148_());
            }

            return false;
        }

        /**
         * Starts from DojutsuUtils.getByakuganTag and sets OWNER to this player's m_20148_() and
         * IMPLANTED to false, which are exactly the values shouldPreserveExistingEye later treats
         * as replaceable.
         */
        private static void installNaturalByakugan(ServerPlayer player, boolean rightEye) {
            CompoundTag byakugan = DojutsuUtils.getByakuganTag(player);
            byakugan.m_128362_("OWNER", player.m_20148_());
            byakugan.m_128379_("IMPLANTED", false);
            DojutsuUtils.giveEyeToPlayer(player, rightEye, byakugan);
        }

        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            return false;
        }
    }

    /**
     * Toggle jutsu for GentleFistActive; Chakra is only checked to be above zero, and this class
     * writes no Chakra value.
     */
    public static class GentleFistJutsu extends NinshuJutsu {

        @Override
        public ResourceLocation getIconLocation(LivingEntity caster) {
            return new ResourceLocation("ninshuorigins", "textures/release/clan/hyuga/byakuganjutsu3.png");

        }

        @Override
        public boolean isUnlocked(LivingEntity caster, Level world) {
            if (caster instanceof Player player) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
                // All four must hold: capability present, Hyuga clan, the Byakugan_Unlocked flag,
                // and a Byakugan in at least one socket.
                return vars != null && EntityUtils.hasClan(player, Clan.Enum.HYUGA) && getBool(vars, BYAKUGAN_UNLOCKED) && hasByakuganEye(vars);
            }
            return false;
        }

        @Override
        public void executeJutsu(LivingEntity caster, Level world, float strength) {
            if (!(caster instanceof ServerPlayer player)) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;

            // The checks run in order so the message names the first missing requirement: clan or
            // unlock flag first, then the eye, then chakra.
            if (!EntityUtils.hasClan(player, Clan.Enum.HYUGA) || !getBool(vars, BYAKUGAN_UNLOCKED)) {
                player.m_5661_(Component.m_237113_("§cYou need the Hyuga clan and Byakugan unlocked."), true);
                return;
            }

            if (!hasByakuganEye(vars)) {
                player.m_5661_(Component.m_237113_("§cYou do not currently have a Byakugan eye."), true);
                return;
            }

            int currentChakra = getInt(vars, CHAKRA);
            // Any positive chakra is enough; 0 or a missing value blocks both activation and
            // deactivation.
            if (currentChakra <= 0) {
                player.m_5661_(Component.m_237113_("§cNot enough chakra."), true);
                return;
            }

            boolean isActive = getBool(vars, GENTLE_FIST_ACTIVE);
            // A missing flag reads as false, so the first cast activates.
            boolean nextState = !isActive;

            vars.setData(GENTLE_FIST_ACTIVE, Boolean.class.getName(), nextState);
            vars.sync(player);

            player.m_5661_(Component.m_237113_(nextState ? "§bGentle Fist activated." : "§7Gentle Fist deactivated."), true);
        }

        @Override
        public boolean onCooldown(LivingEntity caster, Level world) {
            return false;
        }
    }

    /**
     * True when either socket holds a Byakugan, regardless of its OWNER or IMPLANTED values.
     */
    private static boolean hasByakuganEye(Player_Capability.PlayerVariables vars) {
        return isByakuganSocket(vars, false) || isByakuganSocket(vars, true);
    }

    /**
     * A socket counts only if its Has_*_Eye flag is true and its tag's TYPE equals the Byakugan
     * ID; a tag without TYPE fails.
     */
    private static boolean isByakuganSocket(Player_Capability.PlayerVariables vars, boolean rightEye) {
        if (vars == null) return false;

        String hasEyeKey = rightEye ? HAS_RIGHT_EYE : HAS_LEFT_EYE;
        if (!getBool(vars, hasEyeKey)) return false;

        CompoundTag eye = getEyeTag(vars, rightEye);
        return eye != null && eye.m_128441_("TYPE") && eye.m_128451_("TYPE") == Dojutsu.Enum.BYAKUGAN.getID();
    }

    /**
     * Returns null for a null vars or for a stored value that is not a CompoundTag, and callers
     * read null as no eye.
     */
    private static CompoundTag getEyeTag(Player_Capability.PlayerVariables vars, boolean rightEye) {
        if (vars == null) return null;

        Object eyeData = vars.getData(rightEye ? RIGHT_EYE : LEFT_EYE, CompoundTag.class.getName());
        return eyeData instanceof CompoundTag ? (CompoundTag) eyeData : null;
    }

    /**
     * Defaults to false when vars, the key or the stored value is missing, or when the value is
     * not a Boolean.
     */
    private static boolean getBool(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null || key == null) return false;

        Object value = vars.getData(key, Boolean.class.getName());
        return value instanceof Boolean ? (Boolean) value : false;
    }

    /**
     * Defaults to 0 in the same way, so an MP or Chakra value that was never set reads as 0 and
     * fails the cost checks.
     */
    private static int getInt(Player_Capability.PlayerVariables vars, String key) {
        if (vars == null || key == null) return 0;

        Object value = vars.getData(key, Integer.class.getName());
        return value instanceof Integer ? (Integer) value : 0;
    }
}
