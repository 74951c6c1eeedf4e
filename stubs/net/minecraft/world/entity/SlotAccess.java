// Stand-in for Minecraft 1.20.1's SlotAccess, written from this mod's calls.
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

/** One slot to read and write. */
public interface SlotAccess {
    /** set: true when the stack was put in. */
    boolean m_142104_(ItemStack stack);
}
