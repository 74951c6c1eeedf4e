/*
 * Manages eye tags: small NBT compounds holding TYPE, TYPE_ID, OWNER and IMPLANTED that describe
 * one dojutsu eye, stored either in a player's capability variables under Left_Eye/Right_Eye or in
 * a NinjaEntity's synced data. Builder methods at the end create these tags. The transfer methods
 * copy an eye out of a victim, blank the victim's slot, install the copy on a wearer, or turn a
 * player's eye back into an item. Installing an eye and Sharingan progression both lead into the
 * Eternal Mangekyo upgrade, which needs two Mangekyo eyes from one other owner. Query methods map
 * tags to icons and decide which eye abilities can be used, and changes to capability data are
 * followed by a sync call on the player.
 */
package net.lannedor.ninshuorigins.common.utils;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.EternalMangekyo;
import net.lannedor.ninshuorigins.common.data.dojutsu.Mangekyo;
import net.lannedor.ninshuorigins.common.data.dojutsu.Rinnegan;
import net.lannedor.ninshuorigins.common.data.dojutsu.Sharingan;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.item.ModItems;

/**
 * Every member is static, and the class keeps no mutable state; everything that changes lives in
 * the capability variables and eye tags passed in.
 */
public class DojutsuUtils {
    /**
     * NBT keys shared by every eye tag built and read in this class; renaming one would make
     * existing stored tags unreadable to these methods.
     */
    public static final String OWNER = "OWNER";
    public static final String TYPE = "TYPE";
    public static final String TYPE_ID = "TYPE_ID";
    public static final String TOMOE_COUNT = "TOMOES";
    public static final String IMPLANTED = "IMPLANTED";

    // === Mangekyo unlock requirements ===
    // Uchiha
    private static final int MS_REQ_KILLS_UCHIHA = 150;
    private static final int MS_REQ_GENJUTSU_UCHIHA = 750;
    private static final int MS_REQ_MINUTES_UCHIHA = 150;
    // Other clans
    private static final int MS_REQ_KILLS_OTHER = 400;
    private static final int MS_REQ_GENJUTSU_OTHER = 1000;
    private static final int MS_REQ_MINUTES_OTHER = 300;

    // --- Eternal Mangekyō eligibility flag ---
    private static final boolean EMS_NEEDS_DONOR_FLAG = true;
    /**
     * Same string that recomputeEmsEligibility writes as a literal, so both methods update one
     * shared capability flag.
     */
    private static final String  EMS_DONOR_FLAG_KEY   = "EMS_Eligible";

    // NBT key under which an eye item stores its eye tag
    private static final String EYE_ITEM_NBT_KEY = "EyeTag";
    /**
     * Icons for the Mangekyo eye jutsu, resolved once under the mod's namespace through rl.
     */
    private static final ResourceLocation MANGEKYO_AMATERASU_JUTSU_ICON = rl("textures/release/mangekyo/mangekyoamaterasujutsu.png");
    private static final ResourceLocation MANGEKYO_KAGUTSUCHI_JUTSU_ICON = rl("textures/release/mangekyo/mangekyokagutsuchijutsu.png");

    /**
     * Returns the jutsu icon for one Mangekyo or Eternal Mangekyo eye, or null for any other eye,
     * for a missing TYPE_ID, or for a pattern and side with no eye jutsu.
     * Mangekyo.Enum.fromID(TYPE_ID) picks the pattern, and rightEye picks the side.
     */
    public static ResourceLocation getMangekyoJutsuIcon(CompoundTag eye, boolean rightEye) {
        if (eye == null || !eye.m_128441_(TYPE)) return null;

        int eyeType = eye.m_128451_(TYPE);
        boolean isMangekyoEye = eyeType == Dojutsu.Enum.MANGEKYO.getID()
                || eyeType == Dojutsu.Enum.ETERNAL_MANGEKYO.getID();

        if (!isMangekyoEye) return null;
        if (!eye.m_128441_(TYPE_ID)) return null;

        int typeId = eye.m_128451_(TYPE_ID);
        Mangekyo.Enum ms = Mangekyo.Enum.fromID(typeId);

        // Sasuke: right = Kagutsuchi, left = Amaterasu
        if (ms == Mangekyo.Enum.SASUKE) {
            return rightEye ? MANGEKYO_KAGUTSUCHI_JUTSU_ICON : MANGEKYO_AMATERASU_JUTSU_ICON;
        }

        // Itachi: only right eye = Amaterasu
        if (ms == Mangekyo.Enum.ITACHI && rightEye) {
            return MANGEKYO_AMATERASU_JUTSU_ICON;
        }

        // Indra: only left eye = Amaterasu
        if (ms == Mangekyo.Enum.INDRA && !rightEye) {
            return MANGEKYO_AMATERASU_JUTSU_ICON;
        }

        return null;
    }

    /**
     * Turns the named eye back into an item and hands it to the player. The tag is rebuilt from
     * eyeId by getEyeTagFromEyeId for this player, not read from the player's eye slot. An unknown
     * id gives a null tag, and the method returns without creating an item.
     */
    public static void returnEyeItemOnEscape(ServerPlayer player, String eyeId) {
        if (player == null || eyeId == null || eyeId.isEmpty()) return;

        CompoundTag eyeTag = getEyeTagFromEyeId(player, eyeId);

        // An empty tag carries no TYPE, so an item made from it would describe no eye.
        if (eyeTag == null || eyeTag.m_128456_()) return;

        // Picks the item from the id; the generic eye item covers an id with no item.
        Item item = resolveEyeItemFromEyeId(eyeId, eyeTag);
        if (item == null) {
            item = ModItems.EYE_GENERIC.get();
        }

        ItemStack stack = new ItemStack(item);

        // Store the full eye tag on the item
        stack.m_41784_().m_128365_(EYE_ITEM_NBT_KEY, eyeTag.m_6426_());

        // Give back to player (drop if inventory full)
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }

        // Force menu refresh for immediate UI update
        player.f_36095_.m_38946_();
    }

    /**
     * Maps a display id to a freshly built eye tag owned by the player. Sharingan ids fix the
     * tomoe count, and both Mangekyo ids take their pattern from the capability's Mangekyo_Type,
     * read as 0 when missing or not an Integer. Any other id yields null.
     */
    private static CompoundTag getEyeTagFromEyeId(ServerPlayer player, String eyeId) {
        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

        return switch (eyeId) {
            case "OneTome" -> getSharinganTag(player, 1);
            case "TwoTome" -> getSharinganTag(player, 2);
            case "ThreeTome" -> getSharinganTag(player, 3);

            case "Mangekyo" -> {
                int t = 0;
                if (vars != null) {
                    Object o = vars.getData("Mangekyo_Type", Integer.class.getName());
                    if (o instanceof Integer i) t = i;
                }
                yield getMangekyoTag(player, t);
            }

            case "Eternal" -> {
                int t = 0;
                if (vars != null) {
                    Object o = vars.getData("Mangekyo_Type", Integer.class.getName());
                    if (o instanceof Integer i) t = i;
                }
                yield getEternalMangekyoTag(player, t);
            }

            case "Rinnegan" -> getRinneganTag(player);
            case "Red Rinnegan" -> getRedRinneganTag(player);
            case "Blue Rinnegan" -> getBlueRinneganTag(player);
            case "Gold Rinnegan" -> getGoldRinneganTag(player);
            case "Six Tomoe Rinnegan" -> getSixTomoeRinneganTag(player);
            // These Rinnegan variants share getThisRinneganTag and differ only in the variant
            // written to TYPE_ID.
            case "Dark Six Tomoe Rinnegan" -> getThisRinneganTag(player, Rinnegan.Enum.SIXTDARKRINNEGAN);
            case "Grey Rinnegan" -> getThisRinneganTag(player, Rinnegan.Enum.GREYRINNEGAN);
            case "Dark Rinnegan" -> getThisRinneganTag(player, Rinnegan.Enum.DARKRINNEGAN);
            case "Grey W Six Tomoe Rinnegan" -> getThisRinneganTag(player, Rinnegan.Enum.SIXTGWRINNEGAN);
            case "Grey B Six Tomoe Rinnegan" -> getThisRinneganTag(player, Rinnegan.Enum.SIXTGBRINNEGAN);

            case "Kokugan" -> getKokuganTag(player);
            case "Byakugan" -> getByakuganTag(player);
            case "Ketsuryugan" -> getKetsuryuganTag(player);
            case "Senrigan" -> getSenriganTag(player);
            case "Tenseigan" -> getTenseiganTag(player);

            case "Ranmaru" -> getRanmaruTag(player);
            case "Shion" -> getShionTag(player);
            case "Yome" -> getYomeTag(player);
            case "Jogan" -> getJoganTag(player);

            default -> null;
        };
    }

    /**
     * Falls back to the text "Null" when TYPE maps to no Dojutsu entry.
     */
    public static String getDojutsuEyeName(CompoundTag eyeTag) {
        int type = eyeTag.m_128451_(TYPE);

        Dojutsu.Enum de = Dojutsu.get(type);
        return de == null ? "Null" : de.getName();
    }

    /**
     * Blanks one eye of a victim. A NinjaEntity gets an empty tag in its synced eye slot. A
     * player's slot gets the capability's empty eye and its has-eye flag set to false, and the
     * player is synced. Other entities are left unchanged.
     */
    public static void removeEyeFromVictim(Entity victim, boolean rightEye) {
        // NPC / any NinjaEntity
        if (victim instanceof NinjaEntity ninja) {
            ninja.m_20088_().m_135381_(
                    rightEye ? NinjaEntity.RIGHT_EYE : NinjaEntity.LEFT_EYE,
                    DojutsuUtils.getBaseEyeTag()
            );
            return;
        }

        // Player victim: clear stored eye data
        if (victim instanceof ServerPlayer spVictim) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(spVictim);
            if (vars == null) return;

            // Clear eye tag
            vars.setData(rightEye ? "Right_Eye" : "Left_Eye",
                    CompoundTag.class.getName(),
                    Player_Capability.PlayerVariables.emptyEye(spVictim));

            // Clear has-eye flag
            vars.setData(rightEye ? "Has_Right_Eye" : "Has_Left_Eye",
                    Boolean.class.getName(),
                    false);

            // If they now have no usable eyes, automatically deactivate dojutsu
            if (!hasUsableEye(vars)) {
                vars.setData("Dojutsu_Active", Boolean.class.getName(), false);
            }

            vars.sync(spVictim);
        }
    }

    /**
     * An eye counts only if its has-eye flag is TRUE and its tag has a TYPE that is neither 0 nor
     * the BASE id. For example, Has_Left_Eye true with a BASE left eye and a Sharingan right eye
     * whose flag is missing gives false.
     */
    public static boolean hasUsableEye(Player_Capability.PlayerVariables vars) {
        boolean hasL = Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()));
        boolean hasR = Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()));

        CompoundTag left = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());

        boolean leftOk = hasL && left != null && left.m_128441_(TYPE)
                && left.m_128451_(TYPE) != 0 && left.m_128451_(TYPE) != Dojutsu.Enum.BASE.getID();

        boolean rightOk = hasR && right != null && right.m_128441_(TYPE)
                && right.m_128451_(TYPE) != 0 && right.m_128451_(TYPE) != Dojutsu.Enum.BASE.getID();

        return leftOk || rightOk;
    }

    /**
     * Installs a copy of eye in one slot of the wearer. Tags without a TYPE, or with TYPE 0 or
     * BASE, are ignored. After storing, it refreshes the EMS flag and tries the EMS upgrade, so a
     * second donor Mangekyo can turn both eyes Eternal within this call.
     */
    public static void giveEyeToPlayer(ServerPlayer wearer, boolean rightEye, CompoundTag eye) {
        if (wearer == null || eye == null) return;
        if (!eye.m_128441_(TYPE) || eye.m_128451_(TYPE) == 0 || eye.m_128451_(TYPE) == Dojutsu.Enum.BASE.getID()) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(wearer);
        if (vars == null) return;

        // The caller's tag is copied so the OWNER and IMPLANTED writes below do not change it.
        CompoundTag fixedEye = eye.m_6426_();

        // Preserve OWNER if present, otherwise assign current owner id
        if (!fixedEye.m_128403_(OWNER)) {
            fixedEye.m_128362_(OWNER, wearer.m_20148_());
        }

        // If OWNER == wearer -> not implanted; else implanted
        fixedEye.m_128379_(IMPLANTED, !fixedEye.m_128342_(OWNER).equals(wearer.m_20148_()));

        vars.setData(rightEye ? "Right_Eye" : "Left_Eye",
                CompoundTag.class.getName(),
                fixedEye);

        vars.setData(rightEye ? "Has_Right_Eye" : "Has_Left_Eye",
                Boolean.class.getName(),
                true);

        // Update EMS eligibility and try the EMS upgrade
        recomputeEmsEligibility(wearer, vars);

        tryUpgradeEternalMangekyo(wearer, vars);

        vars.sync(wearer);
    }

    /**
     * Returns a copy of the victim's eye with OWNER set to the victim, or an empty tag when there
     * is no victim, no readable slot, or only a blank or BASE eye there. It does not clear the
     * victim's slot; that is removeEyeFromVictim's job.
     */
    public static CompoundTag pluckEyeFromVictim(Entity victim, boolean rightEye, ServerPlayer wearer) {
        if (victim == null) return DojutsuUtils.getBaseEyeTag();

        CompoundTag source = null;

        // Read from any NinjaEntity via synced data
        if (victim instanceof NinjaEntity ninja) {
            // A NinjaEntity keeps its eyes in synced entity data; if this finds a tag, the player
            // branch below is skipped.
            source = ninja.m_20088_()
                    .m_135370_(rightEye ? NinjaEntity.RIGHT_EYE : NinjaEntity.LEFT_EYE);
        }

        // Read from player capability
        if (source == null && victim instanceof ServerPlayer spVictim) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(spVictim);
            if (vars != null) {
                Object o = vars.getData(rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
                if (o instanceof CompoundTag t) source = t;
            }
        }

        if (source == null) return DojutsuUtils.getBaseEyeTag();

        // The copy keeps the victim's stored tag unchanged by the OWNER and IMPLANTED writes
        // below.
        CompoundTag eye = source.m_6426_();

        if (!eye.m_128441_(TYPE) || eye.m_128451_(TYPE) == 0 || eye.m_128451_(TYPE) == Dojutsu.Enum.BASE.getID()) {
            return DojutsuUtils.getBaseEyeTag();
        }

        // OWNER is the victim the eye was plucked from
        eye.m_128362_(OWNER, victim.m_20148_());

        // Implanted if victim != wearer
        if (wearer != null) {
            eye.m_128379_(IMPLANTED, !eye.m_128342_(OWNER).equals(wearer.m_20148_()));
        } else {
            // With no wearer known yet, the eye is treated as implanted.
            eye.m_128379_(IMPLANTED, true);
        }

        return eye;
    }

    /**
     * Returns the left eye's icon if it has one, else the right eye's, else null. The same msType
     * is used for either eye's Mangekyo or Eternal icon.
     */
    public static ResourceLocation firstAvailableDojutsuIcon(CompoundTag left, CompoundTag right, int msType) {
        // Prefer left eye icon first, then right
        ResourceLocation icon = iconForEye(left, msType);
        if (icon != null) return icon;

        icon = iconForEye(right, msType);
        if (icon != null) return icon;

        return null;
    }

    /**
     * Maps one eye tag to its HUD icon. Sharingan uses TYPE_ID for the tomoe image; a missing
     * TYPE_ID reads as -1, which matches no tomoe, so null is returned. Mangekyo and Eternal icons
     * come from msType, not from the eye's own TYPE_ID.
     */
    private static ResourceLocation iconForEye(CompoundTag eye, int msType) {
        if (eye == null || !eye.m_128441_(TYPE)) return null;

        int t = eye.m_128451_(TYPE);
        int tid = eye.m_128441_(TYPE_ID) ? eye.m_128451_(TYPE_ID) : -1;

        // Sharingan tomoes
        if (t == Dojutsu.Enum.SHARINGAN.getID()) {
            if (tid == Sharingan.Enum.TOMOE_1.getID()) return rl("textures/dojutsu/sharingan/tomoe/one.png");
            if (tid == Sharingan.Enum.TOMOE_2.getID()) return rl("textures/dojutsu/sharingan/tomoe/two.png");
            if (tid == Sharingan.Enum.TOMOE_3.getID()) return rl("textures/dojutsu/sharingan/tomoe/three.png");
            return null;
        }

        // Mangekyo / Eternal
        if (t == Dojutsu.Enum.MANGEKYO.getID()) return getMsIcon(msType);
        if (t == Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) return getEmsIcon(msType);

        // Other dojutsu
        if (t == Dojutsu.Enum.RINNEGAN.getID()) return rl("textures/gui/dojutsu/rinneganunlock.png");
        if (t == Dojutsu.Enum.BYAKUGAN.getID()) return rl("textures/dojutsu/byakugan.png");
        if (t == Dojutsu.Enum.KETSURYUGAN.getID()) return rl("textures/dojutsu/ketsuryugan.png");
        if (t == Dojutsu.Enum.SENRIGAN.getID()) return rl("textures/dojutsu/senrigan.png");
        if (t == Dojutsu.Enum.TENSEIGAN.getID()) return rl("textures/dojutsu/tenseigan.png");
        if (t == Dojutsu.Enum.JOGAN.getID()) return rl("textures/dojutsu/jougan.png");
        if (t == Dojutsu.Enum.SHION.getID()) return rl("textures/dojutsu/shion.png");
        if (t == Dojutsu.Enum.RANMARU.getID()) return rl("textures/dojutsu/ranmaru.png");
        if (t == Dojutsu.Enum.YOME.getID()) return rl("textures/dojutsu/yome.png");
        if (t == Dojutsu.Enum.KOKUGAN.getID()) return rl("textures/dojutsu/kokugan.png");

        return null;
    }

    /**
     * Kagutsuchi is allowed only on the right eye of a Mangekyo or Eternal tag whose TYPE_ID
     * resolves to the Sasuke pattern; every other case returns false.
     */
    public static boolean canUseKagutsuchi(Player_Capability.PlayerVariables vars, boolean rightEye) {
        if (vars == null) return false;

        CompoundTag eye = (CompoundTag) vars.getData(rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
        if (eye == null || !eye.m_128441_(TYPE)) return false;

        // Must be MS or EMS
        if (eye.m_128451_(TYPE) != Dojutsu.Enum.MANGEKYO.getID()
         && eye.m_128451_(TYPE) != Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) return false;

        int typeId = eye.m_128451_(TYPE_ID);
        Mangekyo.Enum ms = Mangekyo.Enum.fromID(typeId);

        // Sasuke's right eye only
        return ms == Mangekyo.Enum.SASUKE && rightEye;
    }

    /**
     * Requires the slot's has-eye flag and an MS or EMS tag. The pattern and side checks below
     * match the sides on which getMangekyoJutsuIcon returns the Amaterasu icon: Itachi right,
     * Sasuke left, Indra left.
     */
    public static boolean canUseAmaterasu(Player_Capability.PlayerVariables vars, boolean rightEye) {
        if (vars == null) return false;

        boolean hasEye = Boolean.TRUE.equals(vars.getData(rightEye ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName()));
        if (!hasEye) return false;

        CompoundTag eye = (CompoundTag) vars.getData(rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
        if (eye == null || !eye.m_128441_(TYPE)) return false;

        if (eye.m_128451_(TYPE) != Dojutsu.Enum.MANGEKYO.getID()
         && eye.m_128451_(TYPE) != Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) return false;

        int typeId = eye.m_128451_(TYPE_ID);
        Mangekyo.Enum ms = Mangekyo.Enum.fromID(typeId);

        if (ms == Mangekyo.Enum.ITACHI && rightEye) return true;
        if (ms == Mangekyo.Enum.SASUKE && !rightEye) return true;
        if (ms == Mangekyo.Enum.INDRA && !rightEye) return true;

        return false;
    }

    /**
     * Requires vars to be non-null; only canUseSharingan calls it, after its own null check. An
     * eye passes when its slot flag is TRUE, its TYPE is in the Sharingan family below, and the
     * unlock flag for that exact TYPE is TRUE.
     */
    private static boolean canUseSharinganEye(Player_Capability.PlayerVariables vars, boolean rightEye) {
        boolean hasEye = Boolean.TRUE.equals(vars.getData(rightEye ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName()));
        if (!hasEye) return false;

        CompoundTag eye = (CompoundTag) vars.getData(rightEye ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName());
        if (eye == null || !eye.m_128441_(TYPE)) return false;

        int type = eye.m_128451_(TYPE);

        // Only Sharingan-family eyes qualify
        boolean validEye = type == Dojutsu.Enum.SHARINGAN.getID()
                || type == Dojutsu.Enum.MANGEKYO.getID()
                || type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID()
                || type == Dojutsu.Enum.RINNEGAN.getID();

        if (!validEye) return false;

        if (type == Dojutsu.Enum.SHARINGAN.getID()) {
            return Boolean.TRUE.equals(vars.getData("Sharingan_Unlocked", Boolean.class.getName()));
        }

        if (type == Dojutsu.Enum.MANGEKYO.getID()) {
            return Boolean.TRUE.equals(vars.getData("Mangekyo_Unlocked", Boolean.class.getName()));
        }

        if (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) {
            return Boolean.TRUE.equals(vars.getData("Eternal_Unlocked", Boolean.class.getName()));
        }

        if (type == Dojutsu.Enum.RINNEGAN.getID()) {
            return Boolean.TRUE.equals(vars.getData("Rinnegan_Unlocked", Boolean.class.getName()));
        }

        return false;
    }

    public static boolean canUseSharingan(Player_Capability.PlayerVariables vars) {
        if (vars == null) return false;

        // Requires at least one valid Sharingan-family eye
        return canUseSharinganEye(vars, false) || canUseSharinganEye(vars, true);
    }

    /**
     * Clamps msType into the enum's index range before indexing, so out-of-range values get the
     * nearest end pattern; with five constants, 9 gives index 4 and -2 gives index 0.
     */
    private static ResourceLocation getMsIcon(int msType) {
        Mangekyo.Enum[] all = Mangekyo.Enum.values();
        msType = Math.max(0, Math.min(msType, all.length - 1));
        return all[msType].getTexture();
    }

    /**
     * Same clamping as getMsIcon, applied to the Eternal Mangekyo patterns.
     */
    private static ResourceLocation getEmsIcon(int msType) {
        EternalMangekyo.Enum[] all = EternalMangekyo.Enum.values();
        msType = Math.max(0, Math.min(msType, all.length - 1));
        return all[msType].getTexture();
    }

    /**
     * Builds a location under the mod's ninshuorigins namespace.
     */
    private static ResourceLocation rl(String path) {
        return new ResourceLocation("ninshuorigins", path);
    }

    /**
     * True only when both stored eyes are plain Mangekyo (Eternal eyes do not qualify) and both
     * carry the same OWNER, which differs from the wearer. For example, wearer A holding two eyes
     * owned by B passes; one from B and one from A fails.
     */
    public static boolean isEmsEligible(net.minecraft.server.level.ServerPlayer wearer,
            net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars) {
        if (wearer == null || vars == null)
            return false;

        CompoundTag left = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
        if (left == null || right == null)
            return false;

        // Both eyes must be Mangekyo
        if (left.m_128451_(TYPE) != Dojutsu.Enum.MANGEKYO.getID())
            return false;
        if (right.m_128451_(TYPE) != Dojutsu.Enum.MANGEKYO.getID())
            return false;

        // OWNERs must exist, be the same, and be someone other than the wearer
        if (!(left.m_128403_(OWNER) && right.m_128403_(OWNER)))
            return false;
        UUID lu = left.m_128342_(OWNER), ru = right.m_128342_(OWNER);
        if (!lu.equals(ru))
            return false;
        if (lu.equals(wearer.m_20148_()))
            return false;

        return true;
    }

    /**
     * Updates cached EMS-eligibility flag; syncs only when it changes.
     */
    public static void recomputeEmsEligibility(net.minecraft.server.level.ServerPlayer wearer,
            net.lannedor.ninshuorigins.common.capability.Player_Capability.PlayerVariables vars) {
        // The flag is written and synced only when the computed value differs from the stored one;
        // a missing or non-Boolean flag counts as false.
        if (wearer == null || vars == null)
            return;

        boolean eligible = isEmsEligible(wearer, vars);

        Object curr = vars.getData("EMS_Eligible", Boolean.class.getName());
        boolean old = (curr instanceof Boolean b) ? b : false;
        if (eligible != old) {
            vars.setData("EMS_Eligible", Boolean.class.getName(), eligible);
            vars.sync(wearer);
        }
    }

    /**
     * Returns null rather than 0 for a missing or non-Integer value, so callers can tell an unset
     * counter from a zero one.
     */
    private static Integer getStoredInt(Player_Capability.PlayerVariables vars, String key) {
        Object v = vars.getData(key, Integer.class.getName());
        return (v instanceof Integer i) ? i : null;
    }

    /**
     * Merges the owner's OWNER and IMPLANTED keys, then marks a first-tomoe Sharingan. Unlike
     * getSharinganTag, it writes no TOMOES count.
     */
    public static CompoundTag getBaseSharinganTag(Entity owner) {
        CompoundTag tag = new CompoundTag();
        tag.m_128391_(getBaseEyeTag(owner));
        tag.m_128405_(TYPE, Dojutsu.Enum.SHARINGAN.getID());
        tag.m_128405_(TYPE_ID, Sharingan.Enum.TOMOE_1.getID());
        return tag;
    }

    /**
     * Mutates eye in place: claims it for the wearer when it has no OWNER, then sets IMPLANTED by
     * comparing OWNER with the wearer.
     */
    public static void markImplantedFor(ServerPlayer wearer, CompoundTag eye) {
        if (wearer == null || eye == null)
            return;
        if (!eye.m_128403_(OWNER))
            eye.m_128362_(OWNER, wearer.m_20148_());
        eye.m_128379_(IMPLANTED, !eye.m_128342_(OWNER).equals(wearer.m_20148_()));
    }

    /**
     * A stored IMPLANTED flag wins over the OWNER comparison; a tag with neither counts as not
     * implanted.
     */
    public static boolean isImplanted(ServerPlayer wearer, CompoundTag eye) {
        if (wearer == null || eye == null)
            return false;
        if (eye.m_128441_(IMPLANTED))
            return eye.m_128471_(IMPLANTED);
        if (!eye.m_128403_(OWNER))
            return false;
        return !eye.m_128342_(OWNER).equals(wearer.m_20148_());
    }

    /**
     * A missing TYPE reads as 0, so a tag without TYPE matches only a type whose id is 0.
     */
    private static boolean isEyeType(CompoundTag eye, Dojutsu.Enum type) {
        return eye != null && type != null && eye.m_128451_(TYPE) == type.getID();
    }

    /**
     * Only tomoe values 1 to 3 can match; any other value, or a non-Sharingan eye, returns false.
     */
    private static boolean isSharinganTomoe(CompoundTag eye, int tomoe) {
        if (eye == null)
            return false;
        if (eye.m_128451_(TYPE) != Dojutsu.Enum.SHARINGAN.getID())
            return false;
        int tid = eye.m_128451_(TYPE_ID);
        return (tomoe == 1 && tid == Sharingan.Enum.TOMOE_1.getID())
                || (tomoe == 2 && tid == Sharingan.Enum.TOMOE_2.getID())
                || (tomoe == 3 && tid == Sharingan.Enum.TOMOE_3.getID());
    }

    /**
     * Picks the Mangekyo pattern for one eye: a positive TYPE_ID, else a positive Mangekyo_Type on
     * the tag, else fallback, else 1. For example, TYPE_ID 0 with Mangekyo_Type 2 gives 2, and
     * neither key with fallback 0 gives 1.
     */
    private static int getEyeTypeIdOrFallback(CompoundTag eye, int fallback) {
        if (eye != null && eye.m_128441_(TYPE_ID) && eye.m_128451_(TYPE_ID) > 0)
            return eye.m_128451_(TYPE_ID);
        if (eye != null && eye.m_128441_("Mangekyo_Type") && eye.m_128451_("Mangekyo_Type") > 0)
            return eye.m_128451_("Mangekyo_Type");
        return fallback > 0 ? fallback : 1; // default: 1
    }

    /**
     * Upgrades both eyes to Eternal Mangekyo at once when both are Mangekyo and isEmsEligible
     * passes. Each eye keeps its own pattern, and both take the donor as OWNER. The caller must
     * reload Left_Eye and Right_Eye afterwards, because both are replaced with new tags.
     */
    public static void tryUpgradeEternalMangekyo(Entity entity, Player_Capability.PlayerVariables vars) {
        if (!(entity instanceof ServerPlayer sp))
            return;
        if (vars == null)
            return;

        CompoundTag left = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
        if (left == null || right == null)
            return;

        boolean leftMS = isEyeType(left, Dojutsu.Enum.MANGEKYO);
        boolean rightMS = isEyeType(right, Dojutsu.Enum.MANGEKYO);
        if (!leftMS || !rightMS)
            return;

        // Recompute and store eligibility; stop here if not eligible
        boolean eligible = isEmsEligible(sp, vars);
        // Stored and synced even when the check fails, so the flag reflects the last attempt.
        vars.setData(EMS_DONOR_FLAG_KEY, Boolean.class.getName(), eligible);
        if (!eligible) {
            vars.sync(sp);
            return;
        }

        // Preserve which MS each eye was
        Integer naturalTypeBox = getStoredInt(vars, "Mangekyo_Type");
        int naturalType = (naturalTypeBox != null && naturalTypeBox > 0) ? naturalTypeBox : 1; // default 1 if unknown

        int leftMsType = getEyeTypeIdOrFallback(left, naturalType);
        int rightMsType = getEyeTypeIdOrFallback(right, naturalType);

        // Donor OWNER (victim UUID from the other MS). IMPLANTED=true since not yours.
        java.util.UUID donorOwner = left.m_128342_(OWNER);

        // The new tags start out owned by the wearer; the OWNER and IMPLANTED writes just below
        // replace that.
        CompoundTag newLeft = DojutsuUtils.getEternalMangekyoTag(sp, leftMsType);
        CompoundTag newRight = DojutsuUtils.getEternalMangekyoTag(sp, rightMsType);

        newLeft.m_128362_(OWNER, donorOwner);
        newRight.m_128362_(OWNER, donorOwner);
        newLeft.m_128379_(IMPLANTED, !donorOwner.equals(sp.m_20148_()));
        newRight.m_128379_(IMPLANTED, !donorOwner.equals(sp.m_20148_()));

        // Store the MS type both as TYPE_ID and as Mangekyo_Type
        newLeft.m_128405_(TYPE_ID, leftMsType);
        newRight.m_128405_(TYPE_ID, rightMsType);
        newLeft.m_128405_("Mangekyo_Type", leftMsType);
        newRight.m_128405_("Mangekyo_Type", rightMsType);

        // Store EMS eyes
        vars.setData("Left_Eye", CompoundTag.class.getName(), newLeft);
        vars.setData("Right_Eye", CompoundTag.class.getName(), newRight);
        vars.setData("Eternal_Unlocked", Boolean.class.getName(), true);

        // Keep eligibility flag true
        vars.setData(EMS_DONOR_FLAG_KEY, Boolean.class.getName(), true);
        vars.sync(sp);

        // Send message to player.
        sp.m_213846_(Component.m_237113_("Your eyes have evolved into the Eternal Mangekyō!")
                        .m_130938_(style -> style.m_131140_(net.minecraft.ChatFormatting.LIGHT_PURPLE).m_131136_(true)));
    }

    /**
     * Gives one Mangekyo release item unless the inventory already holds a matching one, dropping
     * it at the player's feet when the inventory has no room.
     */
    private static void giveMangekyoRelease(ServerPlayer player) {
        ItemStack release = new ItemStack(ModItems.RELEASE_MANGEKYO.get());

        if (player.m_150109_().m_36063_(release))
            return;

        if (!player.m_150109_().m_36054_(release))
            player.m_36176_(release, false);

        player.f_36095_.m_38946_();
    }

    /**
     * Advances Sharingan progression by at most one step per call, in this order: EMS upgrade,
     * then Mangekyo awakening, then one tomoe step. Counters Kills, Genjutsu and Sharingan_Minutes
     * must all be stored; a missing counter blocks both later steps. Chat messages and the release
     * item go only to a ServerPlayer.
     */
    public static void tryUpgradeSharinganProgress(Entity entity, Player_Capability.PlayerVariables vars) {
        if (!(entity instanceof Player player)) return;
        if (vars == null) return;

        CompoundTag left = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        CompoundTag right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
        if (left == null || right == null) return;

        // Try the EMS upgrade first
        tryUpgradeEternalMangekyo(entity, vars);

        // Reload after EMS attempt (method replaces eye tags)
        left  = (CompoundTag) vars.getData("Left_Eye", CompoundTag.class.getName());
        right = (CompoundTag) vars.getData("Right_Eye", CompoundTag.class.getName());
        if (left == null || right == null) return;

        // =========================================================
        // 1) Mangekyo upgrade (3 Tomoe -> Mangekyo_Type selected)
        // =========================================================
        boolean alreadyUnlockedMS = Boolean.TRUE.equals(vars.getData("Mangekyo_Unlocked", Boolean.class.getName()));
        boolean left3T = isSharinganTomoe(left, 3);
        boolean right3T = isSharinganTomoe(right, 3);

        if (!alreadyUnlockedMS && (left3T || right3T)) {
            boolean isUchiha = EntityUtils.hasClan(player, Clan.Enum.UCHIHA);

            Integer kills = getStoredInt(vars, "Kills");
            Integer gen = getStoredInt(vars, "Genjutsu");
            Integer minutes = getStoredInt(vars, "Sharingan_Minutes");

            if (kills != null && gen != null && minutes != null) {
                int reqKills = isUchiha ? MS_REQ_KILLS_UCHIHA : MS_REQ_KILLS_OTHER;
                int reqGen = isUchiha ? MS_REQ_GENJUTSU_UCHIHA : MS_REQ_GENJUTSU_OTHER;
                int reqMinutes = isUchiha ? MS_REQ_MINUTES_UCHIHA : MS_REQ_MINUTES_OTHER;

                if (kills >= reqKills && gen >= reqGen && minutes >= reqMinutes) {
                    // Use the stored Mangekyo type, defaulting to 1
                    Integer msTypeBox = getStoredInt(vars, "Mangekyo_Type");
                    int msType = (msTypeBox != null && msTypeBox > 0) ? msTypeBox : 1;

                    boolean changed = false;

                    // Only eyes that are at three tomoe become Mangekyo; an eye of another kind
                    // keeps its tag.
                    if (left3T) {
                        left = DojutsuUtils.getMangekyoTag(entity, msType);
                        vars.setData("Left_Eye", CompoundTag.class.getName(), left);
                        changed = true;
                    }
                    if (right3T) {
                        right = DojutsuUtils.getMangekyoTag(entity, msType);
                        vars.setData("Right_Eye", CompoundTag.class.getName(), right);
                        changed = true;
                    }

                    if (changed) {
                        vars.setData("Tomoe_Amount", Integer.class.getName(), 3);
                        vars.setData("Mangekyo_Type", Integer.class.getName(), msType);
                        vars.setData("Mangekyo_Unlocked", Boolean.class.getName(), true);

                        if (entity instanceof ServerPlayer sp) {
                            giveMangekyoRelease(sp);
                            sp.m_213846_(Component.m_237113_("Your Sharingan has awakened the Mangekyō!")
                                            .m_130938_(style -> style.m_131140_(ChatFormatting.DARK_RED).m_131136_(true))
                            );
                        }

                        vars.sync(entity);
                        // Returning here keeps the tomoe step below from running on eyes that were
                        // just replaced in this call.
                        return;
                    }
                }
            }
        }

        // =========================================================
        // 2) Tomoe upgrade (1 -> 2 -> 3) for the Sharingan eyes
        // =========================================================
        if (left.m_128451_(TYPE) == Dojutsu.Enum.SHARINGAN.getID()
                || right.m_128451_(TYPE) == Dojutsu.Enum.SHARINGAN.getID()) {
            // The tomoe level is read from the left eye if it is a Sharingan, else from the right
            CompoundTag mainEye = left.m_128451_(TYPE) == Dojutsu.Enum.SHARINGAN.getID() ? left : right;
            // Both Sharingan eyes follow this one eye's level, so with left at the second tomoe
            // and right at the first, both become TOMOE_3 in a single step.
            int currentTomoeID = mainEye.m_128451_(TYPE_ID);

            if (currentTomoeID < Sharingan.Enum.TOMOE_3.getID()) {
                boolean isUchiha = EntityUtils.hasClan(player, Clan.Enum.UCHIHA);

                Integer kills = getStoredInt(vars, "Kills");
                Integer genjutsuCount = getStoredInt(vars, "Genjutsu");
                Integer sharinganMinutes = getStoredInt(vars, "Sharingan_Minutes");

                // Any level below TOMOE_3 other than TOMOE_1 uses the second-step thresholds and
                // goes straight to TOMOE_3.
                boolean firstUp = (currentTomoeID == Sharingan.Enum.TOMOE_1.getID());

                // Uchiha requirements are lower than other clans'
                int reqKills = firstUp
                        ? (isUchiha ? 8 : 10)
                        : (isUchiha ? 75 : 100);

                int reqGen = firstUp
                        ? (isUchiha ? 80 : 100)
                        : (isUchiha ? 300 : 450);

                int reqMinutes = firstUp
                        ? (isUchiha ? 30 : 35)
                        : (isUchiha ? 75 : 90);

                if (kills != null && genjutsuCount != null && sharinganMinutes != null
                        && kills >= reqKills && genjutsuCount >= reqGen && sharinganMinutes >= reqMinutes) {
                    // Upgrade the Sharingan eyes by one step (e.g., 1->2 or 2->3)
                    int newTomoeID = (currentTomoeID == Sharingan.Enum.TOMOE_1.getID())
                            ? Sharingan.Enum.TOMOE_2.getID()
                            : Sharingan.Enum.TOMOE_3.getID();

                    if (left.m_128451_(TYPE) == Dojutsu.Enum.SHARINGAN.getID()) {
                        left.m_128405_(TYPE_ID, newTomoeID);
                        vars.setData("Left_Eye", CompoundTag.class.getName(), left);
                    }
                    if (right.m_128451_(TYPE) == Dojutsu.Enum.SHARINGAN.getID()) {
                        right.m_128405_(TYPE_ID, newTomoeID);
                        vars.setData("Right_Eye", CompoundTag.class.getName(), right);
                    }

                    // Counts steps up from TOMOE_1, so with consecutive ids TOMOE_2 gives 2 and
                    // TOMOE_3 gives 3.
                    int tomoeAmount = (newTomoeID - Sharingan.Enum.TOMOE_1.getID()) + 1;
                    vars.setData("Tomoe_Amount", Integer.class.getName(), tomoeAmount);

                    vars.sync(entity);

                    if (entity instanceof ServerPlayer sp) {
                        sp.m_213846_(Component.m_237113_("You have unlocked Tomoe " + tomoeAmount + "!")
                                        .m_130938_(st -> st.m_131140_(ChatFormatting.RED).m_131136_(true))
                        );
                    }
                }
            }
        }
    }

    /**
     * Maps a display id to its eye item; ids not listed fall back to reading TYPE and TYPE_ID from
     * the tag.
     */
    private static Item resolveEyeItemFromEyeId(String eyeId, CompoundTag eyeTag) {
        return switch (eyeId) {
            case "OneTome" -> ModItems.EYE_ONETOME.get();
            case "TwoTome" -> ModItems.EYE_TWOTOME.get();
            case "ThreeTome" -> ModItems.EYE_THREETOME.get();

            case "Mangekyo" -> ModItems.EYE_MANGEKYO.get();
            case "Eternal" -> ModItems.EYE_ETERNAL.get();

            case "Rinnegan" -> ModItems.EYE_RINNEGAN.get();
            case "Red Rinnegan" -> ModItems.EYE_REDRINNEGAN.get();
            case "Blue Rinnegan" -> ModItems.EYE_BLUERINNEGAN.get();
            case "Gold Rinnegan" -> ModItems.EYE_GOLDRINNEGAN.get();
            case "Six Tomoe Rinnegan" -> ModItems.EYE_SIXTOMOERINNEGAN.get();

            case "Dark Six Tomoe Rinnegan" -> ModItems.EYE_DARKSIXTOMOERINNEGAN.get();
            case "Grey Rinnegan" -> ModItems.EYE_GREYRINNEGAN.get();
            case "Dark Rinnegan" -> ModItems.EYE_DARKRINNEGAN.get();
            case "Grey W Six Tomoe Rinnegan" -> ModItems.EYE_GREYWSIXTOMOERINNEGAN.get();
            case "Grey B Six Tomoe Rinnegan" -> ModItems.EYE_GREYBSIXTOMOERINNEGAN.get();

            case "Kokugan" -> ModItems.EYE_KOKUGAN.get();
            case "Byakugan" -> ModItems.EYE_BYAKUGAN.get();
            case "Ketsuryugan" -> ModItems.EYE_KETSURYUGAN.get();
            case "Senrigan" -> ModItems.EYE_SENRIGAN.get();
            case "Tenseigan" -> ModItems.EYE_TENSEIGAN.get();

            case "Ranmaru" -> ModItems.EYE_RENMARU.get();
            case "Shion" -> ModItems.EYE_SHION.get();
            case "Yome" -> ModItems.EYE_YOME.get();
            case "Jogan" -> ModItems.EYE_JOGAN.get();

            // Fallback: resolve the item from the eye tag
            default -> resolveEyeItemFromTag(eyeTag);
        };
    }

    /**
     * Reads the eye type under the first key found, checking TYPE first and then three other
     * spellings; it returns -1 when none is present.
     */
    private static int getTypeInt(CompoundTag eyeTag) {
        if (eyeTag == null) return -1;

        // Try the common key variants
        if (eyeTag.m_128441_(TYPE)) return eyeTag.m_128451_(TYPE);
        if (eyeTag.m_128441_("Type")) return eyeTag.m_128451_("Type");
        if (eyeTag.m_128441_("DOJUTSU_TYPE")) return eyeTag.m_128451_("DOJUTSU_TYPE");
        if (eyeTag.m_128441_("DojutsuType")) return eyeTag.m_128451_("DojutsuType");

        return -1;
    }

    /**
     * Chooses the item from TYPE and TYPE_ID. Missing keys read as 0, a null tag or unlisted type
     * gives the generic item, and a Sharingan with an unknown tomoe gives the one-tome item.
     */
    private static Item resolveEyeItemFromTag(CompoundTag eyeTag) {
        if (eyeTag == null) return ModItems.EYE_GENERIC.get();

        int type = eyeTag.m_128451_(TYPE);
        int tid = eyeTag.m_128451_(TYPE_ID);

        // Sharingan uses TYPE_ID for the tomoe level
        if (type == Dojutsu.Enum.SHARINGAN.getID()) {
            if (tid == Sharingan.Enum.TOMOE_1.getID()) return ModItems.EYE_ONETOME.get();
            if (tid == Sharingan.Enum.TOMOE_2.getID()) return ModItems.EYE_TWOTOME.get();
            if (tid == Sharingan.Enum.TOMOE_3.getID()) return ModItems.EYE_THREETOME.get();

            return ModItems.EYE_ONETOME.get();
        }

        // Mangekyo family
        if (type == Dojutsu.Enum.MANGEKYO.getID()) return ModItems.EYE_MANGEKYO.get();
        if (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID()) return ModItems.EYE_ETERNAL.get();

        // Other dojutsu
        if (type == Dojutsu.Enum.BYAKUGAN.getID()) return ModItems.EYE_BYAKUGAN.get();
        if (type == Dojutsu.Enum.SENRIGAN.getID()) return ModItems.EYE_SENRIGAN.get();
        if (type == Dojutsu.Enum.KETSURYUGAN.getID()) return ModItems.EYE_KETSURYUGAN.get();
        if (type == Dojutsu.Enum.TENSEIGAN.getID()) return ModItems.EYE_TENSEIGAN.get();
        if (type == Dojutsu.Enum.KOKUGAN.getID()) return ModItems.EYE_KOKUGAN.get();

        if (type == Dojutsu.Enum.YOME.getID()) return ModItems.EYE_YOME.get();
        if (type == Dojutsu.Enum.JOGAN.getID()) return ModItems.EYE_JOGAN.get();

        // Rinnegan: pick item by TYPE_ID with safe default (base Rinnegan)
        if (type == Dojutsu.Enum.RINNEGAN.getID()) {
            // The TYPE_ID value selects the Rinnegan variant item; any value outside the listed
            // cases gives the plain Rinnegan item.
            return switch (tid) {
                case 0 -> ModItems.EYE_SIXTOMOERINNEGAN.get();
                case 1 -> ModItems.EYE_RINNEGAN.get();
                case 2 -> ModItems.EYE_GOLDRINNEGAN.get();
                case 3 -> ModItems.EYE_BLUERINNEGAN.get();
                case 4 -> ModItems.EYE_REDRINNEGAN.get();
                case 5 -> ModItems.EYE_GREYRINNEGAN.get();
                case 6 -> ModItems.EYE_DARKRINNEGAN.get();
                case 7 -> ModItems.EYE_GREYWSIXTOMOERINNEGAN.get();
                case 8 -> ModItems.EYE_GREYBSIXTOMOERINNEGAN.get();
                case 9 -> ModItems.EYE_DARKSIXTOMOERINNEGAN.get();
                default -> ModItems.EYE_RINNEGAN.get();
            };
        }

        // Unknown fallback
        return ModItems.EYE_GENERIC.get();
    }

    /**
     * Looks up the capability flag named by the dojutsu's unlock key; an unknown type or a missing
     * or non-Boolean flag counts as locked. vars must be non-null.
     */
    public static boolean isDojutsuUnlocked(Player_Capability.PlayerVariables vars, int dojutsuType) {
        Dojutsu.Enum de = Dojutsu.get(dojutsuType);
        if (de == null)
            return false;

        String key = de.getUnlockKey();
        Object unlocked = vars.getData(key, Boolean.class.getName());
        return (unlocked instanceof Boolean b) && b;
    }

    /**
     * Starting point for every eye builder below: records the owner's UUID and marks the eye as
     * not implanted.
     */
    public static CompoundTag getBaseEyeTag(Entity owner) {
        CompoundTag tag = new CompoundTag();
        tag.m_128362_(OWNER, owner.m_20148_());
        tag.m_128379_(IMPLANTED, false);
        return tag;
    }

    /**
     * An empty tag with no TYPE or OWNER, used as the blank eye: the TYPE checks in this class
     * reject it, and returnEyeItemOnEscape skips empty tags.
     */
    public static CompoundTag getBaseEyeTag() {
        return new CompoundTag();
    }

    /**
     * Any tomoe value other than 1 or 2 selects TOMOE_3, and TOMOES is clamped to the range 1 to
     * 3, so 5 gives TOMOE_3 with a count of 3.
     */
    public static CompoundTag getSharinganTag(Entity owner, int tomoe) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.SHARINGAN.getID());

        if (tomoe == 1) {
            tag.m_128405_(TYPE_ID, Sharingan.Enum.TOMOE_1.getID());
        } else if (tomoe == 2) {
            tag.m_128405_(TYPE_ID, Sharingan.Enum.TOMOE_2.getID());
        } else {
            tag.m_128405_(TYPE_ID, Sharingan.Enum.TOMOE_3.getID());
        }

        tag.m_128405_(TOMOE_COUNT, Math.max(1, Math.min(3, tomoe)));
        return tag;
    }

    /**
     * The pattern goes into TYPE_ID unchecked; icon lookups clamp it later, but fromID receives it
     * as given.
     */
    public static CompoundTag getMangekyoTag(Entity owner, int mangekyoType) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.MANGEKYO.getID());
        tag.m_128405_(TYPE_ID, mangekyoType);
        return tag;
    }

    /**
     * Same layout as getMangekyoTag, which lets tryUpgradeEternalMangekyo carry an eye's pattern
     * straight across.
     */
    public static CompoundTag getEternalMangekyoTag(Entity owner, int mangekyoType) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.ETERNAL_MANGEKYO.getID());
        tag.m_128405_(TYPE_ID, mangekyoType);
        return tag;
    }

    public static CompoundTag getByakuganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.BYAKUGAN.getID());
        return tag;
    }

    public static CompoundTag getSenriganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.SENRIGAN.getID());
        return tag;
    }

    public static CompoundTag getKetsuryuganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.KETSURYUGAN.getID());
        return tag;
    }

    public static CompoundTag getRanmaruTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RANMARU.getID());
        return tag;
    }

    public static CompoundTag getShionTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.SHION.getID());
        return tag;
    }

    public static CompoundTag getYomeTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.YOME.getID());
        return tag;
    }

    public static CompoundTag getJoganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.JOGAN.getID());
        return tag;
    }

    public static CompoundTag getTenseiganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.TENSEIGAN.getID());
        return tag;
    }

    public static CompoundTag getKokuganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.KOKUGAN.getID());
        return tag;
    }

    // ===== RINNEGAN VARIANTS =====
    public static CompoundTag getRinneganTag(Entity owner) {
        // Writes no TYPE_ID, unlike the variant builders below.
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RINNEGAN.getID());
        return tag;
    }

    public static CompoundTag getBlueRinneganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RINNEGAN.getID());
        tag.m_128405_(TYPE_ID, Rinnegan.Enum.BLUERINNEGAN.getID());
        return tag;
    }

    public static CompoundTag getRedRinneganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RINNEGAN.getID());
        tag.m_128405_(TYPE_ID, Rinnegan.Enum.REDRINNEGAN.getID());
        return tag;
    }

    public static CompoundTag getGoldRinneganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RINNEGAN.getID());
        tag.m_128405_(TYPE_ID, Rinnegan.Enum.GOLDRINNEGAN.getID());
        return tag;
    }

    public static CompoundTag getSixTomoeRinneganTag(Entity owner) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RINNEGAN.getID());
        tag.m_128405_(TYPE_ID, Rinnegan.Enum.SIXTRINNEGAN.getID());
        return tag;
    }

    /**
     * General form of the named Rinnegan builders, taking the variant as an argument; type must be
     * non-null.
     */
    public static CompoundTag getThisRinneganTag(Entity owner, Rinnegan.Enum type) {
        CompoundTag tag = getBaseEyeTag(owner);
        tag.m_128405_(TYPE, Dojutsu.Enum.RINNEGAN.getID());
        tag.m_128405_(TYPE_ID, type.getID());
        return tag;
    }
}
