package net.lannedor.ninshuorigins.common.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps its own list and dimensions beside the parent's storage. The overridden dimension accessors
 * below return these; the item accessor returns the parent's storage.
 */
public class SimpleCraftingContainer extends TransientCraftingContainer implements CraftingContainer {
    private final List<ItemStack> items;
    private final int width;
    private final int height;

    public SimpleCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(menu, width, height);

        this.width = width;
        this.height = height;

        // The capacity is not the size, so the loop fills width * height empty stacks; for example
        // 3 x 3 gives 9 entries.
        this.items = new ArrayList<>(width * height);

        for (int i = 0; i < width * height; i++) {
            this.items.add(ItemStack.f_41583_);
        }
    }

    public int m_39347_() {
        return this.width;
    }

    public int m_39346_() {
        return this.height;
    }

    /**
     * Returns the parent's stacks, as a copy. Changes made by callers do not alter the container.
     */
    public List<ItemStack> m_280657_() {
        return super.m_280657_();
    }
}
