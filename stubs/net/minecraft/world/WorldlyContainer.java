// Stand-in for Minecraft 1.20.1's WorldlyContainer, written from this mod's calls.
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

/** A container whose slots hoppers reach per face. */
public interface WorldlyContainer extends Container {
    /** getSlotsForFace */
    int[] m_7071_(Direction side);

    /** canPlaceItemThroughFace */
    boolean m_7155_(int slot, ItemStack stack, @Nullable Direction side);

    /** canTakeItemThroughFace */
    boolean m_7157_(int slot, ItemStack stack, Direction side);
}
