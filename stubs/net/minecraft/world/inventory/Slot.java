// Stand-in for Minecraft 1.20.1's Slot, written from this mod's calls.
package net.minecraft.world.inventory;

import com.mojang.datafixers.util.Pair;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** One place of a container shown in a menu. */
public class Slot {
    private final int slot;
    /** container */
    public final Container f_40218_;
    /** index (in the menu), x, y: both names are read */
    public int f_40219_;
    public int index;
    public final int f_40220_;
    public final int f_40221_;
    public final int x;
    public final int y;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
        this.x = x;
        this.y = y;
    }

    /** getItem / hasItem / set / setChanged */
    public ItemStack m_7993_() { return f_40218_.m_8020_(slot); }

    public ItemStack getItem() { return m_7993_(); }

    public boolean m_6657_() { return !getItem().isEmpty(); }

    public boolean hasItem() { return m_6657_(); }

    /** Forge: the slot's place in its container */
    public int getSlotIndex() { return slot; }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    public void set(ItemStack stack) { m_5852_(stack); }

    public void m_6654_() { f_40218_.m_6596_(); }

    /** Forge's initialize: set without the usual change handling. */
    public void initialize(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** getNoItemIcon: the atlas and sprite drawn when empty; none by default. */
    @Nullable
    public Pair<ResourceLocation, ResourceLocation> m_7543_() { return null; }

    /** mayPlace / mayPickup / isActive */
    public boolean m_5857_(ItemStack stack) { return true; }

    public boolean m_8010_(Player player) { return true; }

    public boolean mayPickup(Player player) { return m_8010_(player); }

    public boolean m_6659_() { return true; }

    public boolean isActive() { return m_6659_(); }

    /** getMaxStackSize / getMaxStackSize(stack) */
    public int m_6641_() { return 64; }

    public int m_5866_(ItemStack stack) { return Math.min(m_6641_(), stack.m_41741_()); }

    /** remove: takes up to n from the slot. */
    public ItemStack m_6201_(int n) { return f_40218_.m_7407_(slot, n); }

    /** onTake */
    public void m_142406_(Player player, ItemStack stack) { m_6654_(); }

    /** onQuickCraft: nothing counts crafted items here. */
    public void m_40234_(ItemStack result, ItemStack original) {
    }

    /** allowModification */
    public boolean m_150651_(Player player) { return m_8010_(player) && m_5857_(getItem()); }

    /** tryRemove: up to count (at most max) when the player may pick up, and may change the slot or takes all of it. */
    public java.util.Optional<ItemStack> tryRemove(int count, int max, Player player) {
        if (!m_8010_(player) || !m_150651_(player) && max < getItem().m_41613_()) return java.util.Optional.empty();
        ItemStack taken = m_6201_(Math.min(count, max));
        if (taken.isEmpty()) return java.util.Optional.empty();
        if (getItem().isEmpty()) set(ItemStack.f_41583_);
        return java.util.Optional.of(taken);
    }

    /** safeTake: tryRemove, then onTake. */
    public ItemStack m_150647_(int count, int max, Player player) {
        java.util.Optional<ItemStack> taken = tryRemove(count, max, player);
        taken.ifPresent(stack -> m_142406_(player, stack));
        return taken.orElse(ItemStack.f_41583_);
    }

    /** safeInsert: up to n of the stack go in where it may be placed, as far as the slot has room; the rest is returned. */
    public ItemStack safeInsert(ItemStack stack, int n) {
        if (stack.isEmpty() || !m_5857_(stack)) return stack;
        ItemStack there = getItem();
        int k = Math.min(Math.min(n, stack.m_41613_()), m_5866_(stack) - there.m_41613_());
        if (there.isEmpty()) set(stack.m_41620_(k));
        else if (ItemStack.m_150942_(there, stack)) {
            stack.m_41774_(k);
            there.m_41769_(k);
            set(there);
        }
        return stack;
    }
}
