/*
 * Recolors a padded fabric item with one dye, wherever the two stacks sit in the grid. matches
 * accepts exactly one PaddedFabricItem and one DyeItem and nothing else. assemble takes the dye's
 * DyeColor and writes it with PaddedFabricItem.setFabricColor onto a single stack derived from the
 * padded fabric. The serializer is the PADDED_FABRIC_DYEING entry in ModRecipes. The padded fabric
 * made by PaddedFabricCraftingRecipe can be recolored here later.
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
import net.lannedor.ninshuorigins.common.item.misc.PaddedFabricItem;

public final class PaddedFabricDyeingRecipe extends CustomRecipe {

    public PaddedFabricDyeingRecipe(final ResourceLocation id, final CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Stacks for which m_41619_ is true are ignored. Each remaining stack must be either padded
     * fabric or dye, and a repeat of either kind fails at once. Padded fabric with blue dye
     * passes; padded fabric with an extra stick fails at the stick.
     */
    @Override
    public boolean matches(final CraftingContainer inventory, final Level level) {
        boolean foundFabric = false;
        boolean foundDye = false;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() instanceof PaddedFabricItem) {
                if (foundFabric) {
                    return false;
                }
                foundFabric = true;
            } else if (stack.m_41720_() instanceof DyeItem) {
                if (foundDye) {
                    return false;
                }
                foundDye = true;
            } else {
                return false;
            }
        }

        return foundFabric && foundDye;
    }

    /**
     * Every slot is visited without the m_41619_ skip, and later matches overwrite earlier ones.
     * The guard below is what yields ItemStack.f_41583_ when either ingredient is absent.
     */
    @Override
    public ItemStack assemble(final CraftingContainer inventory, final RegistryAccess registryAccess) {
        ItemStack fabric = ItemStack.f_41583_;
        DyeColor color = null;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41720_() instanceof PaddedFabricItem) {
                fabric = stack;
            } else if (stack.m_41720_() instanceof DyeItem dyeItem) {
                color = dyeItem.m_41089_();
            }
        }

        if (fabric.m_41619_() || color == null) {
            return ItemStack.f_41583_;
        }

        // The color is written on a stack built from fabric.m_41777_() with m_41764_(1) applied,
        // not on the stack held in the grid.
        final ItemStack result = fabric.m_41777_();
        result.m_41764_(1);
        PaddedFabricItem.setFabricColor(result, color);
        return result;
    }

    /**
     * Needs room for both ingredients: a 1x2 grid gives 2 and passes, while a single cell fails.
     */
    @Override
    public boolean m_8004_(final int width, final int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.PADDED_FABRIC_DYEING.get();
    }
}
