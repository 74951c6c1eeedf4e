package net.lannedor.ninshuorigins.common.gui;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.TransientCraftingContainer;

/**
 * Keeps its own dimensions beside the parent's storage. The overridden dimension accessors below
 * return these; the items are the parent's.
 */
public class SimpleCraftingContainer extends TransientCraftingContainer implements CraftingContainer {
    private final int width;
    private final int height;

    public SimpleCraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(menu, width, height);

        this.width = width;
        this.height = height;
    }

    public int m_39347_() {
        return this.width;
    }

    public int m_39346_() {
        return this.height;
    }
}
