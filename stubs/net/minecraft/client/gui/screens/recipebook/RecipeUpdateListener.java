// Stand-in for Minecraft 1.20.1's RecipeUpdateListener, written from this mod's calls.
package net.minecraft.client.gui.screens.recipebook;

public interface RecipeUpdateListener {
    void recipesUpdated();

    RecipeBookComponent getRecipeBookComponent();

    /** getRecipeBookComponent by its SRG name */
    default RecipeBookComponent m_5564_() { return getRecipeBookComponent(); }
}
