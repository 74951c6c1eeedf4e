/*
 * Exposes the player's accessory capability as a Container, with no storage of its own. Each call
 * fetches the capability again through CapabilityUtils.getAccessories, and every write through
 * m_6836_ syncs it to the player, so the other mutators, which all go through m_6836_, sync too.
 */
package net.lannedor.ninshuorigins.common.gui.accessory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Bridges accessory capability stack handler with the Minecraft Inventory system
 */

public class AccessoryInventory implements Container {
    private final Player player;

    public AccessoryInventory(Player player) {
        this.player = player;
    }

    @Override
    public int m_6643_() {
        return CapabilityUtils.getAccessories(player).getSlotCount();
    }

    @Override
    public boolean m_7983_() {
        // Stops at the first non-empty slot; a size of 0 counts as empty.
        for (int i = 0; i < this.m_6643_(); i++) {
            if (!m_8020_(i).m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int index) {
        return CapabilityUtils.getAccessories(player).getStackAtIndex(index);
    }

    @Override
    public void m_6836_(int index, ItemStack stack) {
        CapabilityUtils.getAccessories(player).setStackAtIndex(stack, index);
        CapabilityUtils.getAccessories(player).sync(player);
    }

    @Override
    public ItemStack m_7407_(int index, int count) {
        ItemStack stack = this.m_8020_(index);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }

        // Takes count items; the write syncs once and m_6596_ syncs again.
        ItemStack result = stack.m_41620_(count);
        this.m_6836_(index, stack.m_41619_() ? ItemStack.f_41583_ : stack);
        this.m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int index) {
        ItemStack stack = this.m_8020_(index);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }

        // Removes the whole stack and returns it, with the sync coming from m_6836_.
        this.m_6836_(index, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6211_() {
        // Clears slot by slot, so a capability with n slots is synced n times.
        for (int i = 0; i < this.m_6643_(); i++) {
            this.m_6836_(i, ItemStack.f_41583_);
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        return true; // Allow any player to access
    }

    @Override
    public void m_6596_() {
        CapabilityUtils.getAccessories(player).sync(player);
    }
}
