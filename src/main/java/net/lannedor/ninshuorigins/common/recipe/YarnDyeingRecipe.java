/*
 * Recolors a yarn spool with one dye in a crafting grid. matches accepts exactly one YarnSpoolItem
 * and one DyeItem and nothing else. assemble reads the dye's DyeColor and writes it with
 * YarnSpoolItem.setYarnColor onto a single stack derived from the spool. The serializer is the
 * YARN_DYEING entry in ModRecipes.
 */
package net.lannedor.ninshuorigins.common.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.misc.YarnSpoolItem;

public final class YarnDyeingRecipe extends CustomRecipe {

    public YarnDyeingRecipe(final ResourceLocation id, final CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Non-empty slots must each be a spool or a dye, with at most one of each. The result is true
     * only if both turned up. Spool plus green dye passes; two spools fail at the second; dye
     * alone fails at the end.
     */
    @Override
    public boolean matches(final CraftingContainer inventory, final Level level) {
        boolean foundSpool = false;
        boolean foundDye = false;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() instanceof YarnSpoolItem) {
                if (foundSpool) {
                    return false;
                }

                foundSpool = true;
            } else if (stack.m_41720_() instanceof DyeItem) {
                if (foundDye) {
                    return false;
                }

                foundDye = true;
            } else {
                return false;
            }
        }

        return foundSpool && foundDye;
    }

    /**
     * Walks all slots without the m_41619_ skip and keeps the last spool and last dye seen. A grid
     * that passed matches has just one of each; with either missing, ItemStack.f_41583_ is
     * returned.
     */
    @Override
    public ItemStack assemble(final CraftingContainer inventory, final RegistryAccess registryAccess) {
        ItemStack spool = ItemStack.f_41583_;
        DyeColor color = null;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41720_() instanceof YarnSpoolItem) {
                spool = stack;
            } else if (stack.m_41720_() instanceof DyeItem dyeItem) {
                color = dyeItem.m_41089_();
            }
        }

        if (spool.m_41619_() || color == null) {
            return ItemStack.f_41583_;
        }

        // The new color is set on a stack built from spool.m_41777_() after m_41764_(1), so the
        // grid's spool stack is not the one written to.
        final ItemStack result = spool.m_41777_();
        result.m_41764_(1);
        YarnSpoolItem.setYarnColor(result, color);
        return result;
    }

    /**
     * A grid qualifies if it has at least two cells: 2x2 gives 4 and passes, while 1x1 gives 1 and
     * fails.
     */
    @Override
    public boolean m_8004_(final int width, final int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.YARN_DYEING.get();
    }
}
