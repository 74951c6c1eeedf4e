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

    /** safeTake: takes up to count (at most max) when the player may, then onTake. */
    public ItemStack m_150647_(int count, int max, Player player) {
        if (!m_8010_(player)) return ItemStack.f_41583_;
        ItemStack taken = m_6201_(Math.min(count, max));
        if (!taken.isEmpty()) {
            if (getItem().isEmpty()) set(ItemStack.f_41583_);
            m_142406_(player, taken);
        }
        return taken;
    }
}
