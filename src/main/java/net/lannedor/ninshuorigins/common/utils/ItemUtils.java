/*
 * Inventory helpers: consuming items from a player's stack unless the player is in creative mode,
 * and granting an item on the server only when neither the inventory nor the release capability
 * already holds that item type. Lookups wrap the player's inventory in a Forge item handler and
 * scan every slot.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.PlayerInvWrapper;
import net.lannedor.ninshuorigins.common.capability.Release_Capability;

public class ItemUtils {

    public static void shrinkPlayerItem(Player player, ItemStack stack) {
        shrinkPlayerItem(player, stack, 1);
    }

    /**
     * Shrinks the caller's stack in place by count; a null player, empty stack or count of zero or
     * less does nothing, and creative players keep the item.
     */
    public static void shrinkPlayerItem(Player player, ItemStack stack, int count) {
        if (player == null) return;
        if (stack == null || stack.m_41619_()) return;
        if (count <= 0) return;

        if (player.m_7500_()) return;

        stack.m_41774_(count);
    }

    /**
     * Inserts the item into the inventory ONLY if the player doesn't already have it
     * either in the inventory OR in Release_Capability.Releases
     */
    public static void giveItemIfNotHas(Player player, ItemStack stack) {
        if (player == null) return;
        if (stack == null || stack.m_41619_()) return;

        // Granting happens only on the server side; on the client the call returns without
        // touching the inventory.
        if (player.m_9236_().m_5776_()) return;

        if (playerHasItemOrRelease(player, stack)) return;

        IItemHandler inv = new PlayerInvWrapper(player.m_150109_());

        // A copy is inserted so the caller's stack is left unchanged; each insertItem returns the
        // remainder, which is fed into the next slot until nothing is left.
        ItemStack toInsert = stack.m_41777_();

        for (int slot = 0; slot < inv.getSlots(); slot++) {
            toInsert = inv.insertItem(slot, toInsert, false);
            if (toInsert.m_41619_()) {
                player.m_150109_().m_6596_();
                return;
            }
        }

        // Whatever did not fit in any slot is dropped into the world by the player instead of
        // being lost.
        if (!toInsert.m_41619_()) {
            player.m_36176_(toInsert, false);
        }

        player.m_150109_().m_6596_();
    }

    public static boolean playerHasItemOrRelease(Player player, ItemStack wanted) {
        if (player == null) return false;
        if (wanted == null || wanted.m_41619_()) return false;

        if (playerHasInventoryItem(player, wanted)) return true;

        // Falls back to the release capability; a player without that capability counts as not
        // having the item.
        return player.getCapability(Release_Capability.RELEASES)
                .map(releases -> releases.containsItem(wanted))
                .orElse(false);
    }

    public static boolean playerHasInventoryItem(Player player, ItemStack wanted) {
        if (player == null) return false;
        if (wanted == null || wanted.m_41619_()) return false;

        IItemHandler inv = new PlayerInvWrapper(player.m_150109_());

        for (int slot = 0; slot < inv.getSlots(); slot++) {
            ItemStack inSlot = inv.getStackInSlot(slot);
            if (isSameItem(inSlot, wanted)) return true;
        }

        return false;
    }

    /**
     * Compares only the item type, so stacks with different counts or tags still match.
     */
    private static boolean isSameItem(ItemStack first, ItemStack second) {
        if (first == null || first.m_41619_()) return false;
        if (second == null || second.m_41619_()) return false;

        return first.m_41720_() == second.m_41720_();
    }
}
