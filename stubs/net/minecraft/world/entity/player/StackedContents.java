// Stand-in for Minecraft 1.20.1's StackedContents, written from this mod's calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** The stacks offered to the recipe book (no recipe matching here). */
public class StackedContents {
    private final List<ItemStack> stacks = new ArrayList<>();

    /** accountStack */
    public void m_36491_(ItemStack stack) {
        if (!stack.m_41619_()) stacks.add(stack);
    }
}
