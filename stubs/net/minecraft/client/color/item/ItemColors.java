// Stand-in for Minecraft 1.20.1's ItemColors, written from this mod's calls (no item is tinted here).
package net.minecraft.client.color.item;

import net.minecraft.world.item.ItemStack;

public class ItemColors {
    /** getColor: -1, no tint. */
    public int m_92676_(ItemStack stack, int tintIndex) { return -1; }
}
