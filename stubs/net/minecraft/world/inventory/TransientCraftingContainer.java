// Stand-in for Minecraft 1.20.1's TransientCraftingContainer, written from this mod's calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.ItemStack;

/** A width x height grid of stacks; setting a slot tells the menu. */
public class TransientCraftingContainer implements CraftingContainer {
    private final List<ItemStack> items;
    private final int width;
    private final int height;
    private final AbstractContainerMenu menu;

    public TransientCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        this.items = new ArrayList<>(Collections.nCopies(width * height, ItemStack.f_41583_));
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    @Override public int m_6643_() { return items.size(); }

    @Override public boolean m_7983_() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    /**
     * A negative slot gives the empty stack in this stub, unlike Minecraft, which checks only the
     * upper bound and throws on a negative index.
     */
    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }

    @Override public ItemStack m_8016_(int slot) {
        ItemStack s = m_8020_(slot);
        if (slot >= 0 && slot < items.size()) items.set(slot, ItemStack.f_41583_);
        return s;
    }

    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack taken = ContainerHelper.m_18969_(items, slot, count);
        if (taken.isEmpty()) return taken;
        if (items.get(slot).isEmpty()) items.set(slot, ItemStack.f_41583_);
        menu.m_6199_(this);
        return taken;
    }

    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        menu.m_6199_(this);
    }

    @Override public void m_6596_() { }

    @Override public boolean m_6542_(Player player) { return true; }

    @Override public void m_6211_() { Collections.fill(items, ItemStack.f_41583_); }

    @Override public int m_39347_() { return width; }

    @Override public int m_39346_() { return height; }

    @Override public List<ItemStack> m_280657_() { return List.copyOf(items); }

    /** fillStackedContents */
    public void m_5809_(StackedContents contents) {
        for (ItemStack s : items) contents.m_36491_(s);
    }
}
