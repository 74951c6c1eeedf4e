/*
 * Implements the DNA item that grants a nature, a kekkei genkai, a clan entry or a release item.
 * The grant is applied on the server through give, which first runs the canImplant and success
 * checks. The player's variables capability holds the state shared by these methods:
 * Nature_Proficiencies, KG, Clan and a comma-separated ClanDNA list. A player-tick handler can
 * finish a delayed implant: it counts down a value kept in the player's persistent data, then
 * calls give on the DNA in the recorded hand. Granted items are placed hotbar-first, away from the
 * current clan's release item.
 */
package net.lannedor.ninshuorigins.common.item.dna;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCAnimationPacket;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.data.DNA;
import net.lannedor.ninshuorigins.common.data.Kekkai;
import net.lannedor.ninshuorigins.common.data.Natures;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;
import net.lannedor.ninshuorigins.common.utils.ItemUtils;

/**
 * Registered on the Forge event bus, so the static onPlayerTick method below receives player tick
 * events without an instance of this item.
 */
@Mod.EventBusSubscriber(modid = "ninshuorigins", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DNA_Base extends Item {
    private static final String DNA_IMPLANT_ANIM = "dnaimplant";
    private static final int DNA_IMPLANT_DELAY_TICKS = 14;
    /**
     * Persistent-data key for the remaining countdown that onPlayerTick decrements; a value of
     * zero or below means no implant is pending.
     */
    private static final String DNA_IMPLANT_TICKS_TAG = "NinshuDNAImplantTicks";
    /**
     * Persistent-data key for the implant hand: 0 selects the main hand, and any other value
     * selects the off hand.
     */
    private static final String DNA_IMPLANT_HAND_TAG = "NinshuDNAImplantHand";

    private static final String CLAN_DNA_FIELD = "ClanDNA";
    /**
     * Cap on the length of the ClanDNA list; addOrReplaceClanDNA trims the list below this before
     * appending.
     */
    private static final int MAX_CLAN_DNA = 3;

    /**
     * Lives on the Item object rather than on any ItemStack, so setDnaType changes the behaviour
     * of every stack of this item.
     */
    public DNA.Enum dnaType = DNA.Enum.BASE;

    public DNA_Base(Properties properties) {
        super(properties.m_41487_(16));
    }

    public DNA_Base(Properties properties, DNA.Enum dnaType) {
        super(properties.m_41487_(16));
        this.dnaType = dnaType;
    }

    /**
     * Overridable extra gate checked in give after canImplant; here it never blocks.
     */
    public boolean success(Level world, Player player, InteractionHand hand) {
        return true;
    }

    /**
     * Checks the nature, kekkei genkai and clan categories in that order, and the first one the
     * DNA type maps to decides the result. A type with none of them passes.
     */
    public boolean canImplant(Level world, Player player, InteractionHand hand) {
        // Returns true without reading player data whenever world.m_5776_() is true; the data
        // checks below run only otherwise.
        if (world.m_5776_()) return true;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        // Without the capability no check can be made, so the implant is refused.
        if (vars == null) return false;

        // ==========================
        // NATURE DNA
        // ==========================
        Natures.Enum nature = EntityUtils.getNatureFromDNA(dnaType);
        if (nature != null && nature != Natures.Enum.NONE) {
            String owned = (String) vars.getData("Nature_Proficiencies", String.class.getName());

            if (EntityUtils.hasNature(owned, nature)) {
                player.m_5661_(
                        Component.m_237113_("§cYou already have this nature DNA."),
                        true
                );
                return false;
            }

            return true;
        }

        // ==========================
        // KEKKEI GENKAI DNA
        // ==========================
        Kekkai.Enum kg = EntityUtils.getKGFromDNA(dnaType);
        // Reached only when the type has no nature, so a type mapped to both a nature and a kekkei
        // genkai is judged by its nature alone.
        if (kg != null && kg != Kekkai.Enum.NONE) {
            String owned = (String) vars.getData("KG", String.class.getName());

            if (EntityUtils.hasKG(owned, kg)) {
                player.m_5661_(
                        Component.m_237113_("§cYou already have this kekkei genkai DNA."),
                        true
                );
                return false;
            }

            return true;
        }

        // ==========================
        // CLAN DNA
        // ==========================
        Clan.Enum clan = dnaType.getClan();
        // Duplicate clan DNA is refused here, so addOrReplaceClanDNA normally never reaches its
        // own duplicate branch from give.
        if (clan != null && clan != Clan.Enum.NONE) {
            if (hasImplantedClanDNA(vars, clan)) {
                player.m_5661_(
                        Component.m_237113_("§cYou already have this clan DNA."),
                        true
                );
                return false;
            }

            return true;
        }

        return true;
    }

    /**
     * Does not implant or consume anything and returns the held stack unchanged; implanting goes
     * only through give.
     */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.m_21120_(hand);

        if (!world.m_5776_()) {
            player.m_5661_(
                    Component.m_237113_("§cPut this DNA into a syringe first."),
                    true
            );
        }

        return InteractionResultHolder.m_19100_(itemstack);
    }

    /**
     * Sends the animation name with the player's m_19879_ id to the player and to every client
     * tracking that player.
     */
    private static void playPlayerAnimation(ServerPlayer player, String animationName) {
        NinshuOrigins.PACKET_HANDLER.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new SCAnimationPacket(animationName, player.m_19879_())
        );
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acts once per tick, in the END phase, and only when event.player.m_9236_().m_5776_() is
        // false.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        // A key that was never written reads as 0 here and is ignored by the check below.
        int ticks = player.getPersistentData().m_128451_(DNA_IMPLANT_TICKS_TAG);
        if (ticks <= 0) return;

        ticks--;

        // Example: a stored value of 2 becomes 1 and is written back; on the next tick it reaches
        // 0, and the implant then runs.
        if (ticks > 0) {
            player.getPersistentData().m_128405_(DNA_IMPLANT_TICKS_TAG, ticks);
            return;
        }

        // Both keys are removed before the hand is checked, so a cancelled implant does not retry
        // on later ticks.
        player.getPersistentData().m_128473_(DNA_IMPLANT_TICKS_TAG);

        int handId = player.getPersistentData().m_128451_(DNA_IMPLANT_HAND_TAG);
        player.getPersistentData().m_128473_(DNA_IMPLANT_HAND_TAG);

        InteractionHand hand = handId == 0 ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        ItemStack stack = player.m_21120_(hand);

        // The hand may have changed during the countdown; if it no longer holds a DNA_Base the
        // implant is dropped and nothing is consumed.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof DNA_Base dnaItem)) {
            player.m_5661_(
                    Component.m_237113_("§cDNA implant cancelled."),
                    true
            );
            return;
        }

        // Only success is announced here; refusals print their own messages inside give and
        // canImplant.
        boolean applied = dnaItem.give(stack, player.m_9236_(), player, hand);

        if (applied) {
            player.m_5661_(
                    Component.m_237113_("§aDNA implanted."),
                    true
            );
        }
    }


    /**
     * Hook that give calls after a clan is added and on the release-only path; it does nothing
     * here.
     */
    public void giveClanData(Level world, Player player) {

    }

    /**
     * Returns true only when something was granted. In that case the DNA stack is shrunk and the
     * player variables are synced.
     */
    public boolean give(ItemStack itemstack, Level world, Player player, InteractionHand hand) {
        if (world.m_5776_()) return false;

        // The hand is used only by these two checks; the stack to consume is passed in separately
        // as itemstack.
        if (!canImplant(world, player, hand)) return false;
        if (!success(world, player, hand)) return false;

        Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
        if (playerVariables == null)
            return false;

        Natures.Enum nature = EntityUtils.getNatureFromDNA(this.dnaType);

        // The nature branch returns before the kekkei genkai and clan branches, mirroring the
        // order in canImplant.
        if (nature != null && nature != Natures.Enum.NONE) {
            EntityUtils.addNatureProficiency(playerVariables, nature);

            // The nature's item is handed out only when the player does not already have it, so
            // repeated use does not duplicate it.
            if (!nature.getItem().m_41619_()) {
                ItemUtils.giveItemIfNotHas(player, nature.getItem());
            }

            if (!itemstack.m_41619_()) {
                ItemUtils.shrinkPlayerItem(player, itemstack);
            }

            playerVariables.sync(player);
            return true;
        }

        Kekkai.Enum kg = EntityUtils.getKGFromDNA(this.dnaType);

        if (kg != null && kg != Kekkai.Enum.NONE) {
            EntityUtils.addKGProficiency(playerVariables, kg);

            if (!kg.getItem().m_41619_()) {
                ItemUtils.giveItemIfNotHas(player, kg.getItem());
            }

            if (!itemstack.m_41619_()) {
                ItemUtils.shrinkPlayerItem(player, itemstack);
            }

            playerVariables.sync(player);
            return true;
        }

        Clan.Enum clan = this.dnaType.getClan();

        if (clan != null && clan != Clan.Enum.NONE) {
            // addOrReplaceClanDNA needs a ServerPlayer to sync the player, so the implant is
            // refused for any other player.
            if (!(player instanceof ServerPlayer p)) return false;

            // The result is null when the clan is already listed, NONE when it was appended
            // without eviction, or the clan that was evicted.
            Clan.Enum replacedClan = addOrReplaceClanDNA(p, playerVariables, clan);

            if (replacedClan == null) {
                player.m_5661_(
                        Component.m_237113_("§cCould not implant this clan DNA."),
                        true
                );
                return false;
            }

            if (replacedClan != Clan.Enum.NONE) {
                player.m_5661_(
                        Component.m_237113_("§eReplaced your most recently implanted clan DNA: §c")
                                .m_7220_(Component.m_237113_(replacedClan.toString()))
                                .m_7220_(Component.m_237113_(" §e→ §a"))
                                .m_7220_(Component.m_237113_(clan.toString())),
                        true
                );
            }

            this.giveClanData(world, player);

            // The clan release item is placed before the generic release item, so the clan item
            // gets the first eligible slot.
            ItemStack clanItem = this.dnaType.getClanReleaseItemStack();
            if (!clanItem.m_41619_()) {
                giveIntoEmptySlotNotAdjacentToCurrentClan_HotbarFirst(player, playerVariables, clanItem);
            }

            ItemStack releaseItem = this.dnaType.getReleaseItemStack();
            if (!releaseItem.m_41619_()) {
                giveIntoEmptySlotNotAdjacentToCurrentClan_HotbarFirst(player, playerVariables, releaseItem);
            }

            // Consume the DNA only after the clan was actually added/replaced.
            if (!itemstack.m_41619_()) {
                ItemUtils.shrinkPlayerItem(player, itemstack);
            }

            playerVariables.sync(player);
            return true;
        }

        // Handles DNA with no nature, kekkei genkai or clan that still carries a release item.
        // Here the DNA is consumed before the item is placed.
        if (!this.dnaType.getReleaseItemStack().m_41619_()) {
            ItemStack stackToGive = this.dnaType.getReleaseItemStack();

            this.giveClanData(world, player);

            if (!itemstack.m_41619_()) {
                ItemUtils.shrinkPlayerItem(player, itemstack);
            }

            // Hotbar-first insert, skip slots directly left/right of the current-clan release item
            giveIntoEmptySlotNotAdjacentToCurrentClan_HotbarFirst(player, playerVariables, stackToGive);

            playerVariables.sync(player);
            return true;
        }

        // Nothing matched: the DNA is kept and give reports failure.
        playerVariables.sync(player);
        return false;

    }

    /**
     * Keeps ClanDNA in implant order with the newest entry last, so eviction always drops the most
     * recently implanted clan.
     */
    @Nullable
    private static Clan.Enum addOrReplaceClanDNA(ServerPlayer player, Player_Capability.PlayerVariables vars, Clan.Enum newClan) {
        List<Integer> clanIds = getImplantedClanDNA(vars);

        if (clanIds.contains(newClan.getID())) {
            return null;
        }

        Clan.Enum removedClan = Clan.Enum.NONE;

        // Example with the list 4,7,9 and new clan 12: 9 is removed, leaving 4,7; 12 is then
        // appended, giving 4,7,12, and the clan for 9 is returned. If the stored list ever holds
        // more than three entries, several are removed and the first one removed is reported.
        while (clanIds.size() >= MAX_CLAN_DNA) {
            int removedClanId = clanIds.remove(clanIds.size() - 1);
            Clan.Enum candidate = Clan.get(removedClanId);

            // Ids that map to no clan are dropped silently and are not reported as replaced.
            if (removedClan == Clan.Enum.NONE && candidate != null && candidate != Clan.Enum.NONE) {
                removedClan = candidate;
            }
        }

        clanIds.add(newClan.getID());

        // Written and synced at once; give syncs the same variables again after placing items.
        vars.setData(CLAN_DNA_FIELD, String.class.getName(), joinClanDNA(clanIds));
        vars.sync(player);

        return removedClan;
    }

    /**
     * A null or NONE clan counts as not implanted.
     */
    private static boolean hasImplantedClanDNA(Player_Capability.PlayerVariables vars, Clan.Enum clan) {
        if (clan == null || clan == Clan.Enum.NONE) return false;

        return getImplantedClanDNA(vars).contains(clan.getID());
    }

    private static List<Integer> getImplantedClanDNA(Player_Capability.PlayerVariables vars) {
        Object rawValue = vars.getData(CLAN_DNA_FIELD, String.class.getName());
        // A missing value, or one that is not a String, is read as an empty list.
        String raw = rawValue instanceof String value ? value : "";

        return parseClanDNA(raw);
    }

    /**
     * Tolerant parser: it splits on commas, trims each piece, and skips blanks, non-numbers and
     * ids that Clan.get maps to null or NONE. Example: " 3, x,,5" gives [3, 5] when both ids are
     * valid clans. Duplicates are kept.
     */
    private static List<Integer> parseClanDNA(String raw) {
        List<Integer> result = new ArrayList<>();

        if (raw == null || raw.isBlank()) {
            return result;
        }

        String[] entries = raw.split(",");

        for (String entry : entries) {
            String trimmed = entry.trim();
            if (trimmed.isEmpty()) continue;

            try {
                int clanId = Integer.parseInt(trimmed);
                Clan.Enum clan = Clan.get(clanId);

                if (clan != null && clan != Clan.Enum.NONE) {
                    result.add(clanId);
                }
            } catch (NumberFormatException ignored) {
            }
        }

        return result;
    }

    /**
     * Inverse of parseClanDNA: the ids are joined with bare commas, and an empty list yields an
     * empty string.
     */
    private static String joinClanDNA(List<Integer> clanIds) {
        StringBuilder result = new StringBuilder();

        for (int clanId : clanIds) {
            if (!result.isEmpty()) {
                result.append(',');
            }

            result.append(clanId);
        }

        return result.toString();
    }

    /**
     * Convenience form that passes the main hand to the canImplant and success checks.
     */
    public boolean give(ItemStack itemstack, Level world, Player player) {
        return this.give(itemstack, world, player, InteractionHand.MAIN_HAND);
    }

    public void setDnaType(DNA.Enum dnaType) {
        this.dnaType = dnaType;
    }

    /**
     * Builds a new stack from the DNA type's item on each call.
     */
    public ItemStack getDNAItem() {
        return new ItemStack(this.dnaType.getItem());
    }

    /**
     * Puts the given stack into the FIRST empty inventory slot EXCEPT:
     * - slot of the CURRENT clan release item in inventory (if present)
     * - its immediate left/right neighbors (if in range)
     *
     * Prefers HOTBAR (0..8) first, then the rest of the inventory (9+).
     * If no eligible slot exists, falls back to adding the stack to the inventory normally.
     */
    private static void giveIntoEmptySlotNotAdjacentToCurrentClan_HotbarFirst(
            Player player,
            Player_Capability.PlayerVariables vars,
            ItemStack toGive
    ) {
        // The item is given at most once: a null or empty stack, or one the player already holds,
        // results in no change.
        if (toGive == null || toGive.m_41619_()) return;

        // If the player already has this item anywhere, don't give another one
        if (hasSameItemAnywhere(player, toGive)) {
            return;
        }

        // Find current clan release item slot (if any), and mark it + neighbors as forbidden
        int clanSlot = findCurrentClanReleaseSlot(player, vars);
        // Sized from m_6643_, which need not match the slot list used by the search, so the search
        // bounds-checks every index.
        boolean[] avoid = new boolean[player.m_150109_().m_6643_()];

        // Example: a clan item in slot 4 blocks slots 3, 4 and 5. In slot 0 it blocks 0 and 1. In
        // slot 8 it blocks 7, 8 and 9, reaching past the hotbar.
        if (clanSlot >= 0 && clanSlot < avoid.length) {
            avoid[clanSlot] = true;
            if (clanSlot - 1 >= 0) avoid[clanSlot - 1] = true;
            if (clanSlot + 1 < avoid.length) avoid[clanSlot + 1] = true;
        }

        int empty = findEmptySlotAvoiding_HOTBAR_FIRST(player, avoid);
        if (empty != -1) {
            // Copies are placed, so the caller's stack is never put into the inventory itself.
            player.m_150109_().m_6836_(empty, toGive.m_41777_());
            return;
        }

        // Fallback: any space (ignore avoid-lanes)
        player.m_150109_().m_36054_(toGive.m_41777_());
    }

    /** Returns true if the player has any stack of the same item as needle in inventory. */
    private static boolean hasSameItemAnywhere(Player player, ItemStack needle) {
        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // Matching uses ItemStack.m_150942_, so the first non-empty slot it accepts counts as
            // already owned.
            if (!s.m_41619_() && ItemStack.m_150942_(s, needle)) {
                return true;
            }
        }
        return false;
    }

    /** Find where the CURRENT clan's release item sits in the player's inventory, or -1. */
    private static int findCurrentClanReleaseSlot(Player player, Player_Capability.PlayerVariables vars) {
        // Read current clan id from capability
        int clanId = 0;
        // Any exception or non-Integer value leaves the clan id at 0, which is treated below as no
        // current clan.
        try {
            Object v = vars.getData("Clan", Integer.class.getName());
            if (v instanceof Integer i) clanId = i;
        } catch (Throwable ignored) {}
        // Looks up the player's current Clan value, not the implanted ClanDNA list.
        if (clanId <= 0) return -1;

        Clan.Enum clan = Clan.get(clanId);
        if (clan == null || clan == Clan.Enum.NONE) return -1;

        ItemStack clanStack = clan.getReleaseItemStack();
        if (clanStack.m_41619_()) return -1;

        Inventory inv = player.m_150109_();
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            // Only the first matching slot is returned, so only one copy of the clan item gets
            // neighbour protection.
            if (!s.m_41619_() && ItemStack.m_150942_(s, clanStack)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * HOTBAR FIRST:
     * - Scan hotbar 0..8 for first empty slot not in 'avoid'
     * - If none, scan 9..end for first empty slot not in 'avoid'
     * - Else return -1
     */
    private static int findEmptySlotAvoiding_HOTBAR_FIRST(Player player, boolean[] avoid) {
        Inventory inv = player.m_150109_();
        // The bound comes from the slot list f_35974_, and slots 0 to 8 are searched before slot 9
        // onward.
        int size = inv.f_35974_.size();

        // 1) HOTBAR only
        for (int i = 0; i < 9 && i < size; i++) {
            // Indexes beyond the avoid array count as allowed.
            if (i < avoid.length && avoid[i]) continue;
            if (inv.m_8020_(i).m_41619_()) return i;
        }
        // 2) Then the rest (9..end)
        for (int i = 9; i < size; i++) {
            if (i < avoid.length && avoid[i]) continue;
            if (inv.m_8020_(i).m_41619_()) return i;
        }
        return -1;
    }
}
