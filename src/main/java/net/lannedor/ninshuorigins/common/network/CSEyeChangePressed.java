/*
 * Handles a client request to set an eye into the player's right or left socket. On the server
 * thread, mayPlace decides whether the request is allowed. The eye compound then comes from the
 * held item or is built from the id, gets an owner and a settled Mangekyo type, and is stored in
 * the player variables. Unlock flags, the tomoe count and Eternal Mangekyo eligibility are updated
 * next, then the matching release item is handed out and the variables are synced. The order
 * matters because later steps read flags that earlier steps write. reconcileEquippedEyeReleases
 * re-issues release items for eyes already stored.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.dojutsu.Dojutsu;
import net.lannedor.ninshuorigins.common.data.dojutsu.Rinnegan;
import net.lannedor.ninshuorigins.common.data.dojutsu.Sharingan;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainer;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public class CSEyeChangePressed {

    /**
     * An eyeId equal to this, ignoring case, reads the eye from the held item instead of building
     * it from the id.
     */
    private static final String FROM_ITEM = "FromItem";
    /**
     * Key inside an item stack's tag under which getEyeTagFromStack looks for the eye compound.
     */
    private static final String NBT_EYE_TAG = "EyeTag";

    private final String eyeId;
    private final int side; // 1 = right, anything else = left

    public CSEyeChangePressed(String eyeId, int side) {
        this.eyeId = eyeId;
        this.side = side;
    }

    /**
     * The id is written before the side, and decode reads them back in that same order.
     */
    public static void encode(CSEyeChangePressed msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.eyeId);
        buf.writeInt(msg.side);
    }

    public static CSEyeChangePressed decode(FriendlyByteBuf buf) {
        return new CSEyeChangePressed(buf.m_130277_(), buf.readInt());
    }

    /**
     * The body runs later on the server thread, while setPacketHandled is called right after
     * queuing. Each early return leaves the player variables untouched.
     */
    public static void handle(CSEyeChangePressed msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            final ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return;
            if (!mayPlace(player, vars, msg.eyeId, msg.side == 1)) return;

            // When the id is not "FromItem", it is looked up by getEyeTagFromId. An unknown id
            // yields null and stops the handler on the next check.
            CompoundTag eyeTag =
                    FROM_ITEM.equalsIgnoreCase(msg.eyeId)
                            ? getEyeTagFromHand(player)
                            : getEyeTagFromId(msg.eyeId, player);

            if (eyeTag == null || eyeTag.m_128456_()) return;

            // All later writes (OWNER, TYPE_ID, Mangekyo_Type) go to the object returned by
            // m_6426_, not to the tag the lookup produced.
            eyeTag = eyeTag.m_6426_();

            // An existing OWNER is kept, so an eye carried over from another holder still names
            // that holder, and that value is what the PreviousUser key below records.
            if (!eyeTag.m_128403_("OWNER")) {
                eyeTag.m_128362_("OWNER", player.m_20148_());
            }

            DojutsuUtils.markImplantedFor(player, eyeTag);

            // Makes TYPE_ID and Mangekyo_Type agree before the tag is written into the variables,
            // so the stored value already carries them.
            normalizePlacedMangekyoEyeTag(eyeTag);

            final boolean right = (msg.side == 1);

            final String eyeKey = right ? "Right_Eye" : "Left_Eye";
            // Only the key for the requested side changes; the other socket's eye and flag are
            // left as they are.
            vars.setData(eyeKey, CompoundTag.class.getName(), eyeTag.m_6426_());
            vars.setData(right ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName(), true);

            final String prevKey = right ? "Right_EyePreviousUser" : "Left_EyePreviousUser";
            if (eyeTag.m_128403_("OWNER")) {
                vars.setData(prevKey, String.class.getName(), eyeTag.m_128342_("OWNER").toString());
            }

            // MANGEKYO.
            applyMsOrEmsIdentityFromPlacedEye(vars, eyeTag);

            // UNLOCKS AND TOMOE COUNT
            setUnlocksFromType(vars, eyeTag);
            setTomoeAmountIfSharingan(vars, eyeTag);

            // Example: placing a one-tomoe Sharingan while Mangekyo_Unlocked is true first sets
            // Tomoe_Amount to 1, then this call raises it back to 3.
            ensureThreeTomoeUnlockedIfMissing(vars, eyeTag);

            final int placedType = getTypeInt(eyeTag);
            final boolean placedMangekyo = (placedType == Dojutsu.Enum.MANGEKYO.getID());
            final boolean placedEternal = (placedType == Dojutsu.Enum.ETERNAL_MANGEKYO.getID());

            // Recompute, try the upgrade, recompute again, so eligibility reflects whatever the
            // upgrade changed. The three-tomoe floor is then reapplied on the flags those calls
            // leave.
            if (EntityUtils.hasClan(player, Clan.Enum.UCHIHA) || placedMangekyo || placedEternal) {
                DojutsuUtils.recomputeEmsEligibility(player, vars);
                DojutsuUtils.tryUpgradeEternalMangekyo(player, vars);
                DojutsuUtils.recomputeEmsEligibility(player, vars);
                ensureThreeTomoeUnlockedIfMissing(vars, eyeTag);
            }

            // Runs after every flag is settled, and gives nothing if the player already holds that
            // release item.
            giveReleaseForEyeTag(player, eyeTag);

            // A single sync after all writes sends the client the final state instead of each
            // step's partial state.
            vars.sync(player);

            if (!player.m_7500_()) {
                player.m_6915_();
            }
        });

        ctx.get().setPacketHandled(true);
    }

    /**
     * The eye menu that using an eye item opened names the one id it may place. Otherwise only
     * the wheel's Sharingan evolutions pass, on the unlocks and the eye on that side that the
     * wheel checks before it sends them.
     */
    private static boolean mayPlace(ServerPlayer player, Player_Capability.PlayerVariables vars, String eyeId, boolean right) {
        // An open EyeContainer whose id equals the request exactly passes without any unlock
        // check. This is the only way "FromItem" or a non-Sharingan id can pass, because the
        // switch below refuses them.
        if (player.f_36096_ instanceof EyeContainer menu && eyeId.equals(menu.getEyeId())) return true;

        final boolean shar = Boolean.TRUE.equals(vars.getData("Sharingan_Unlocked", Boolean.class.getName()));
        final boolean ms = Boolean.TRUE.equals(vars.getData("Mangekyo_Unlocked", Boolean.class.getName()));
        final boolean ems = Boolean.TRUE.equals(vars.getData("Eternal_Unlocked", Boolean.class.getName()));
        // A missing or non-Integer Tomoe_Amount counts as zero.
        final int tomoe = vars.getData("Tomoe_Amount", Integer.class.getName()) instanceof Integer i ? i : 0;

        // Example: "TwoTome" with Tomoe_Amount 1 fails because 1 < 2, even with Sharingan
        // unlocked. With Tomoe_Amount 2 it passes with no flag at all, since tomoe > 0. Ids like
        // "Mangekyo:2" fall to default and are refused.
        final boolean unlocked = switch (eyeId) {
            case "Mangekyo" -> ms || ems;
            case "Eternal" -> ems;
            case "OneTome", "TwoTome", "ThreeTome" -> (shar || ms || ems || tomoe > 0)
                    && tomoe >= ("OneTome".equals(eyeId) ? 1 : "TwoTome".equals(eyeId) ? 2 : 3);
            default -> false;
        };
        if (!unlocked) return false;

        // The eye on that side must be there (a missing flag counts as there) and an unlocked Sharingan form.
        if (Boolean.FALSE.equals(vars.getData(right ? "Has_Right_Eye" : "Has_Left_Eye", Boolean.class.getName()))) return false;
        // The eye already on that side decides the rest. A Sharingan there needs the Sharingan
        // flag or some tomoe, a Mangekyo needs either Mangekyo flag, an Eternal needs the Eternal
        // flag. Any other type is refused, including the -1 read when no compound is stored.
        final int placed = getTypeInt(vars.getData(right ? "Right_Eye" : "Left_Eye", CompoundTag.class.getName()) instanceof CompoundTag eye ? eye : null);
        if (placed == Dojutsu.Enum.SHARINGAN.getID()) return shar || tomoe > 0;
        if (placed == Dojutsu.Enum.MANGEKYO.getID()) return ms || ems;
        return placed == Dojutsu.Enum.ETERNAL_MANGEKYO.getID() && ems;
    }

    /**
     * For a placed Mangekyo or Eternal eye, settles the Mangekyo type: the type id keys first,
     * then Mangekyo_Type, then 1. Example: TYPE_ID 0 and Mangekyo_Type 4 give 4. It writes that
     * value to both tag keys and to the player's Mangekyo_Type, sets Sharingan and Mangekyo
     * unlocked with three tomoe, and also sets Eternal unlocked for an Eternal eye.
     */
    private static void applyMsOrEmsIdentityFromPlacedEye(Player_Capability.PlayerVariables vars, CompoundTag eyeTag) {
        if (vars == null || eyeTag == null) return;

        int type = getTypeInt(eyeTag);

        boolean isMangekyo = (type == Dojutsu.Enum.MANGEKYO.getID());
        boolean isEternal  = (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID());
        if (!isMangekyo && !isEternal) return;

        int msType = getTypeIdInt(eyeTag);

        if (msType <= 0 && eyeTag.m_128441_("Mangekyo_Type")) {
            msType = eyeTag.m_128451_("Mangekyo_Type");
        }
        if (msType <= 0) msType = 1;

        eyeTag.m_128405_("TYPE_ID", msType);
        eyeTag.m_128405_("Mangekyo_Type", msType);

        vars.setData("Mangekyo_Type", Integer.class.getName(), msType);

        vars.setData("Sharingan_Unlocked", Boolean.class.getName(), true);
        vars.setData("Mangekyo_Unlocked", Boolean.class.getName(), true);
        vars.setData("Tomoe_Amount", Integer.class.getName(), 3);

        if (isEternal) {
            vars.setData("Eternal_Unlocked", Boolean.class.getName(), true);
        }
    }

    /**
     * Acts when the eye is a Mangekyo or Eternal, or when either Mangekyo flag is already set.
     * Unless Sharingan is unlocked with at least 3 tomoe, it sets the flag and sets the count to
     * exactly 3. Example: flag false with Tomoe_Amount 5 ends at 3.
     */
    private static void ensureThreeTomoeUnlockedIfMissing(Player_Capability.PlayerVariables vars, CompoundTag eyeTag) {
        if (vars == null || eyeTag == null) return;

        final int type = getTypeInt(eyeTag);

        final boolean isMangekyo = (type == Dojutsu.Enum.MANGEKYO.getID());
        final boolean isEternal = (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID());

        final boolean eternalUnlocked = Boolean.TRUE.equals(vars.getData("Eternal_Unlocked", Boolean.class.getName()));
        final boolean mangekyoUnlocked = Boolean.TRUE.equals(vars.getData("Mangekyo_Unlocked", Boolean.class.getName()));

        if (!isMangekyo && !isEternal && !eternalUnlocked && !mangekyoUnlocked) return;

        int tomoe = 0;
        Object curTomoe = vars.getData("Tomoe_Amount", Integer.class.getName());
        if (curTomoe instanceof Integer i) tomoe = i;

        final boolean sharinganUnlocked = Boolean.TRUE.equals(vars.getData("Sharingan_Unlocked", Boolean.class.getName()));

        if (sharinganUnlocked && tomoe >= 3) return;

        vars.setData("Sharingan_Unlocked", Boolean.class.getName(), true);
        vars.setData("Tomoe_Amount", Integer.class.getName(), 3);
    }

    /**
     * Unlike mayPlace, a missing Has_ flag counts as no eye here; only an explicit true is
     * handled. The left eye is handled first, so when both eyes map to the same release item, the
     * right eye's call finds it present and gives nothing.
     */
    public static void reconcileEquippedEyeReleases(ServerPlayer player) {
        final Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        if (vars == null) return;

        if (Boolean.TRUE.equals(vars.getData("Has_Left_Eye", Boolean.class.getName()))) {
            Object rawLeft = vars.getData("Left_Eye", CompoundTag.class.getName());
            if (rawLeft instanceof CompoundTag leftEye && !leftEye.m_128456_()) {
                giveReleaseForEyeTag(player, leftEye);
            }
        }

        if (Boolean.TRUE.equals(vars.getData("Has_Right_Eye", Boolean.class.getName()))) {
            Object rawRight = vars.getData("Right_Eye", CompoundTag.class.getName());
            if (rawRight instanceof CompoundTag rightEye && !rightEye.m_128456_()) {
                giveReleaseForEyeTag(player, rightEye);
            }
        }
    }


    /**
     * Gives at most one release item per call, and none when the release bar or the inventory
     * already holds one, compared by Item reference. A free release slot is preferred and then
     * synced. Otherwise the item goes through giveToPlayer.
     */
    private static void giveReleaseForEyeTag(ServerPlayer player, CompoundTag eyeTag) {
        Item releaseItem = resolveReleaseItemFromEyeTag(eyeTag);
        if (releaseItem == null) return;

        ItemStack releaseStack = new ItemStack(releaseItem);

        player.getCapability(Release_Capability.RELEASES).ifPresent(cap -> {
            Release_Capability.Releases releases = (cap);

            boolean inBar = releases.contains(s -> !s.m_41619_() && s.m_41720_() == releaseItem);
            if (inBar) return;

            if (playerHasItem(player, releaseItem)) return;

            boolean inserted = releases.addToFirstEmpty(releaseStack.m_41777_());
            if (inserted) {
                releases.sync(player);
            } else {
                giveToPlayer(player, releaseStack.m_41777_());
            }
        });
    }

    /**
     * Mangekyo and Eternal Mangekyo share one release item. An unknown type, or one with no case
     * below, yields null, and the caller then gives nothing.
     */
    private static Item resolveReleaseItemFromEyeTag(CompoundTag eyeTag) {
        int type = getTypeInt(eyeTag);

        Dojutsu.Enum de = Dojutsu.get(type);
        if (de == null) return null;

        Item item = switch (de) {
            case SHARINGAN -> ModItems.RELEASE_SHARINGAN.get();
            case MANGEKYO, ETERNAL_MANGEKYO -> ModItems.RELEASE_MANGEKYO.get();
            case RINNEGAN -> ModItems.RELEASE_RINNEGAN.get();
            case BYAKUGAN -> ModItems.RELEASE_BYAKUGAN.get();
            case KETSURYUGAN -> ModItems.RELEASE_KETSURYUGAN.get();
            case TENSEIGAN -> ModItems.RELEASE_TENSEIGAN.get();
            case SENRIGAN -> ModItems.RELEASE_SENRIGAN.get();
            case SHION -> ModItems.RELEASE_SHION.get();
            case YOME -> ModItems.RELEASE_YOME.get();
            case KOKUGAN -> ModItems.RELEASE_KOKUGAN.get();
            case RANMARU -> ModItems.RELEASE_RANMARU.get();
            default -> null;
        };

        return item;
    }

    /**
     * The first present key wins, in the order TYPE, Type, DOJUTSU_TYPE, DojutsuType. Example:
     * Type 3 with DOJUTSU_TYPE 5 gives 3. -1 means a null tag or none of the keys.
     */
    private static int getTypeInt(CompoundTag eyeTag) {
        if (eyeTag == null) return -1;


        if (eyeTag.m_128441_("TYPE"))          return eyeTag.m_128451_("TYPE");
        if (eyeTag.m_128441_("Type"))          return eyeTag.m_128451_("Type");
        if (eyeTag.m_128441_("DOJUTSU_TYPE"))  return eyeTag.m_128451_("DOJUTSU_TYPE");
        if (eyeTag.m_128441_("DojutsuType"))   return eyeTag.m_128451_("DojutsuType");
        return -1;
    }

    /**
     * Same first-key-wins reading for the type id. 0 means absent, which callers treat as unset
     * through their <= 0 checks.
     */
    private static int getTypeIdInt(CompoundTag eyeTag) {
        if (eyeTag == null) return 0;


        if (eyeTag.m_128441_("TYPE_ID"))        return eyeTag.m_128451_("TYPE_ID");
        if (eyeTag.m_128441_("TypeId"))         return eyeTag.m_128451_("TypeId");
        if (eyeTag.m_128441_("TYPE_ID"))    return eyeTag.m_128451_("TYPE_ID");
        if (eyeTag.m_128441_("DojutsuTypeId"))  return eyeTag.m_128451_("DojutsuTypeId");
        return 0;
    }

    /**
     * Scans the inventory's three stack lists in turn, stopping at the first non-empty stack of
     * the same Item.
     */
    private static boolean playerHasItem(ServerPlayer player, Item item) {
        if (player == null || item == null) return false;

        Inventory inv = player.m_150109_();

        for (ItemStack s : inv.f_35974_) {
            if (!s.m_41619_() && s.m_41720_() == item) return true;
        }

        for (ItemStack s : inv.f_35976_) {
            if (!s.m_41619_() && s.m_41720_() == item) return true;
        }

        for (ItemStack s : inv.f_35975_) {
            if (!s.m_41619_() && s.m_41720_() == item) return true;
        }

        return false;
    }

    /**
     * Falls back to player.m_36176_(stack, false) when the inventory add reports failure. The
     * final m_38946_ call runs in both cases.
     */
    private static void giveToPlayer(ServerPlayer player, ItemStack stack) {
        if (player == null || stack == null || stack.m_41619_()) return;

        boolean added = player.m_150109_().m_36054_(stack);
        if (!added) {
            player.m_36176_(stack, false);
        }
        player.f_36095_.m_38946_();
    }

    /**
     * Sets the flag named by the dojutsu's unlock key. An unknown type, or a null or empty key,
     * sets nothing.
     */
    private static void setUnlocksFromType(Player_Capability.PlayerVariables vars, CompoundTag eyeTag) {
        int type = getTypeInt(eyeTag);
        Dojutsu.Enum de = Dojutsu.get(type);
        if (de == null) return;

        String key = de.getUnlockKey();
        if (key != null && !key.isEmpty()) {
            vars.setData(key, Boolean.class.getName(), true);
        }
    }

    /**
     * Only Sharingan eyes whose type id matches one of the three tomoe ids change anything. This
     * can lower the count: a one-tomoe eye placed over a count of 3 sets 1.
     */
    private static void setTomoeAmountIfSharingan(Player_Capability.PlayerVariables vars, CompoundTag eyeTag) {
        if (getTypeInt(eyeTag) != Dojutsu.Enum.SHARINGAN.getID()) return;

        int tid = getTypeIdInt(eyeTag);

        int tomoe = 0;
        if (tid == Sharingan.Enum.TOMOE_1.getID()) tomoe = 1;
        else if (tid == Sharingan.Enum.TOMOE_2.getID()) tomoe = 2;
        else if (tid == Sharingan.Enum.TOMOE_3.getID()) tomoe = 3;

        if (tomoe > 0) {
            vars.setData("Tomoe_Amount", Integer.class.getName(), tomoe);
            vars.setData("Sharingan_Unlocked", Boolean.class.getName(), true);
        }
    }


    /**
     * The main hand is tried before the off hand. null means neither hand holds a stack with a
     * usable eye compound.
     */
    private static CompoundTag getEyeTagFromHand(ServerPlayer player) {
        CompoundTag tag = getEyeTagFromStack(player.m_21205_());
        if (tag != null && !tag.m_128456_()) return tag;

        tag = getEyeTagFromStack(player.m_21206_());
        return (tag == null || tag.m_128456_()) ? null : tag;
    }

    /**
     * Returns null for a null stack, one that fails m_41619_, or one whose tag lacks the EyeTag
     * key.
     */
    private static CompoundTag getEyeTagFromStack(ItemStack stack) {
        if (stack == null || stack.m_41619_()) return null;
        CompoundTag root = stack.m_41783_();
        return (root != null && root.m_128441_(NBT_EYE_TAG))
                ? root.m_128469_(NBT_EYE_TAG).m_6426_()
                : null;
    }

    /**
     * "Mangekyo" and "Eternal" ids may carry a ":n" suffix. Example: "Mangekyo:3" gives type 3;
     * "Mangekyo" or "Mangekyo:x" falls back to the stored Mangekyo_Type, then to 1. Every other id
     * must match a case below exactly, or null is returned.
     */
    private static CompoundTag getEyeTagFromId(String eyeId, ServerPlayer player) {
        final Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        if (variables == null) return null;

        if (eyeId.startsWith("Mangekyo")) {
            int type = 0;

            if (eyeId.contains(":")) {
                try {
                    // "Mangekyo:" splits into one part, so index 1 throws. That exception is
                    // caught like a parse failure and leaves type 0.
                    type = Integer.parseInt(eyeId.split(":")[1]);
                } catch (Exception ignored) {}
            }

            if (type <= 0) {
                Object o = variables.getData("Mangekyo_Type", Integer.class.getName());
                if (o instanceof Integer i) type = i;
            }

            if (type <= 0) type = 1;

            // The resolved type is written onto the built tag, so both keys agree with the
            // requested type.
            CompoundTag tag = DojutsuUtils.getMangekyoTag(player, type);
            tag.m_128405_("TYPE_ID", type);
            tag.m_128405_("Mangekyo_Type", type);
            return tag;
        }

        if (eyeId.startsWith("Eternal")) {
            int type = 0;

            if (eyeId.contains(":")) {
                try {
                    type = Integer.parseInt(eyeId.split(":")[1]);
                } catch (Exception ignored) {}
            }

            if (type <= 0) {
                Object o = variables.getData("Mangekyo_Type", Integer.class.getName());
                if (o instanceof Integer i) type = i;
            }

            if (type <= 0) type = 1;

            CompoundTag tag = DojutsuUtils.getEternalMangekyoTag(player, type);
            tag.m_128405_("TYPE_ID", type);
            tag.m_128405_("Mangekyo_Type", type);
            return tag;
        }

        return switch (eyeId) {
            case "Rinnegan" -> DojutsuUtils.getRinneganTag(player);
            case "Red Rinnegan" -> DojutsuUtils.getRedRinneganTag(player);
            case "Blue Rinnegan" -> DojutsuUtils.getBlueRinneganTag(player);
            case "Gold Rinnegan" -> DojutsuUtils.getGoldRinneganTag(player);
            case "Dark Rinnegan" -> DojutsuUtils.getThisRinneganTag(player, Rinnegan.Enum.DARKRINNEGAN);
            case "Grey Rinnegan" -> DojutsuUtils.getThisRinneganTag(player, Rinnegan.Enum.GREYRINNEGAN);
            case "Six Tomoe Rinnegan" -> DojutsuUtils.getSixTomoeRinneganTag(player);
            case "Dark Six Tomoe Rinnegan" -> DojutsuUtils.getThisRinneganTag(player, Rinnegan.Enum.SIXTDARKRINNEGAN);
            case "Grey W Six Tomoe Rinnegan" -> DojutsuUtils.getThisRinneganTag(player, Rinnegan.Enum.SIXTGWRINNEGAN);
            case "Grey B Six Tomoe Rinnegan" -> DojutsuUtils.getThisRinneganTag(player, Rinnegan.Enum.SIXTGBRINNEGAN);
            case "Byakugan" -> DojutsuUtils.getByakuganTag(player);
            case "Ketsuryugan" -> DojutsuUtils.getKetsuryuganTag(player);
            case "Senrigan" -> DojutsuUtils.getSenriganTag(player);
            case "Tenseigan" -> DojutsuUtils.getTenseiganTag(player);
            case "Kokugan" -> DojutsuUtils.getKokuganTag(player);
            case "Shion" -> DojutsuUtils.getShionTag(player);
            case "Yome" -> DojutsuUtils.getYomeTag(player);
            case "Ranmaru" -> DojutsuUtils.getRanmaruTag(player);
            case "Jogan" -> DojutsuUtils.getJoganTag(player);
            case "OneTome" -> DojutsuUtils.getSharinganTag(player, 1);
            case "TwoTome" -> DojutsuUtils.getSharinganTag(player, 2);
            case "ThreeTome" -> DojutsuUtils.getSharinganTag(player, 3);
            case "Base" -> DojutsuUtils.getBaseEyeTag(player);
            default -> null;
        };
    }

    /**
     * The same type resolution as applyMsOrEmsIdentityFromPlacedEye, but it only writes the tag
     * and touches no player variables, so it can run before the tag is stored.
     */
    private static void normalizePlacedMangekyoEyeTag(CompoundTag eyeTag) {
        if (eyeTag == null) return;

        int type = getTypeInt(eyeTag);

        boolean isMangekyo = (type == Dojutsu.Enum.MANGEKYO.getID());
        boolean isEternal  = (type == Dojutsu.Enum.ETERNAL_MANGEKYO.getID());
        if (!isMangekyo && !isEternal) return;

        int msType = getTypeIdInt(eyeTag);
        if (msType <= 0 && eyeTag.m_128441_("Mangekyo_Type")) {
            msType = eyeTag.m_128451_("Mangekyo_Type");
        }
        if (msType <= 0) msType = 1;

        eyeTag.m_128405_("TYPE_ID", msType);
        eyeTag.m_128405_("Mangekyo_Type", msType);
    }
}
