/*
 * Recolors a fluff item with one dye in a crafting grid, wherever the two stacks sit. matches
 * accepts a grid holding exactly one FluffItem and one DyeItem and nothing else. assemble finds
 * those two stacks again, reads the DyeColor from the dye and returns a single stack derived from
 * the fluff stack with FluffItem.setFluffColor applied. The serializer this recipe reports is the
 * FLUFF_DYEING entry in ModRecipes, which builds this class from its two-argument constructor.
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
import net.lannedor.ninshuorigins.common.item.misc.FluffItem;

public final class FluffDyeingRecipe extends CustomRecipe {

    public FluffDyeingRecipe(final ResourceLocation id, final CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Scans every slot, skipping stacks for which m_41619_ is true, and rejects the grid as soon
     * as it meets a second fluff, a second dye or any other item. Only after the full scan does it
     * require both to have been seen. Fluff plus red dye matches, fluff plus two dyes fails at the
     * second dye, and a lone fluff fails at the final check.
     */
    @Override
    public boolean matches(final CraftingContainer inventory, final Level level) {
        boolean foundFluff = false;
        boolean foundDye = false;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() instanceof FluffItem) {
                if (foundFluff) {
                    return false;
                }
                foundFluff = true;
            } else if (stack.m_41720_() instanceof DyeItem) {
                if (foundDye) {
                    return false;
                }
                foundDye = true;
            } else {
                return false;
            }
        }

        return foundFluff && foundDye;
    }

    /**
     * This loop skips no slot and keeps the last fluff and the last dye it sees; a grid that
     * passed matches holds just one of each. If either is missing it returns ItemStack.f_41583_.
     */
    @Override
    public ItemStack assemble(final CraftingContainer inventory, final RegistryAccess registryAccess) {
        ItemStack fluff = ItemStack.f_41583_;
        DyeColor color = null;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41720_() instanceof FluffItem) {
                fluff = stack;
            } else if (stack.m_41720_() instanceof DyeItem dyeItem) {
                color = dyeItem.m_41089_();
            }
        }

        if (fluff.m_41619_() || color == null) {
            return ItemStack.f_41583_;
        }

        // The result is built from fluff.m_41777_() rather than from the grid stack itself, and
        // m_41764_(1) and the new color are applied to that result.
        final ItemStack result = fluff.m_41777_();
        result.m_41764_(1);
        FluffItem.setFluffColor(result, color);
        return result;
    }

    /**
     * Any grid with at least two cells can hold both ingredients: 2x1 gives 2 and passes, while
     * 1x1 gives 1 and fails.
     */
    @Override
    public boolean m_8004_(final int width, final int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.FLUFF_DYEING.get();
    }
}
