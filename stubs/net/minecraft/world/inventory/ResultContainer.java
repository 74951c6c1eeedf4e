// Stand-in for Minecraft 1.20.1's ResultContainer, written from this mod's calls.
package net.minecraft.world.inventory;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

/** The one-slot container holding a crafting result. */
public class ResultContainer extends SimpleContainer {
    private Recipe<?> recipeUsed;

    public ResultContainer() { super(1); }

    /** setRecipeUsed */
    public void m_6029_(@Nullable Recipe<?> recipe) { this.recipeUsed = recipe; }

    /** setRecipeUsed(level, player, recipe): the recipe may be used (no recipe is locked here). */
    public boolean m_40135_(Level level, ServerPlayer player, Recipe<?> recipe) {
        m_6029_(recipe);
        return true;
    }

    /** awardUsedRecipes: no recipe book to unlock recipes in. */
    public void m_58395_(Player player, List<ItemStack> items) {}
}
