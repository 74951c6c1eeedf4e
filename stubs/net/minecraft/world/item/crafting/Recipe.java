// Stand-in for Minecraft 1.20.1's Recipe, written from this mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** matches / assemble / canCraftInDimensions / getResultItem */
    boolean m_5818_(C container, Level level);

    ItemStack m_5874_(C container, RegistryAccess access);

    boolean m_8004_(int width, int height);

    ItemStack m_8043_(RegistryAccess access);

    /** getId / getGroup / getSerializer / getType */
    ResourceLocation m_6423_();

    default String m_6076_() { return ""; }

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();
}
