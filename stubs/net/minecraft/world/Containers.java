// Stand-in for Minecraft 1.20.1's Containers, written from this mod's calls.
package net.minecraft.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Drops stacks into the level as item entities. */
public class Containers {
    /** dropItemStack */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (!stack.isEmpty()) level.addFreshEntity(new ItemEntity(level, x, y, z, stack.copy()));
        stack.setCount(0);
    }

    /** dropContents: every stack of the container, at the block's centre. */
    public static void m_19002_(Level level, BlockPos pos, Container container) {
        for (int i = 0; i < container.m_6643_(); i++) {
            m_18992_(level, pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D, container.m_8020_(i));
        }
    }
}
