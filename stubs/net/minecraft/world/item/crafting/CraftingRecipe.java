// Stand-in for Minecraft 1.20.1's CraftingRecipe, written from this mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

/** A recipe of the crafting grid (its container is the grid). */
public interface CraftingRecipe extends Recipe<Container> {
    @Override
    default RecipeType<?> m_6671_() { return RecipeType.f_44107_; }
}
