// Stand-in for Minecraft 1.20.1's RecipeBookMenu, written from this mod's calls.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.item.crafting.Recipe;

/** A menu with a crafting grid the recipe book can fill. */
public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
    public RecipeBookMenu(@Nullable MenuType<?> type, int containerId) {
        super(type, containerId);
    }

    /** fillCraftSlotsStackedContents / clearCraftingContent / recipeMatches */
    public abstract void m_5816_(StackedContents contents);

    public abstract void m_6650_();

    public abstract boolean m_6032_(Recipe<? super C> recipe);

    /** getResultSlotIndex / getGridWidth / getGridHeight / getSize / getRecipeBookType */
    public abstract int m_6636_();

    public abstract int m_6635_();

    public abstract int m_6656_();

    public abstract int m_6653_();

    public abstract RecipeBookType m_5867_();
}
