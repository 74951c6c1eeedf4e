// Stand-in for Minecraft 1.20.1's RecipeType, written from this mod's calls.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = new RecipeType<>() {
        @Override public String toString() { return "crafting"; }
    };
}
