/*
 * Turns one fabric item and one tagged stack into a padded fabric item that keeps the fabric's
 * color. matches requires exactly one FabricItem and exactly one stack in the ItemTags.f_13167_
 * tag, with no other items. assemble looks only at the fabric: it creates a fresh PADDED_FABRIC
 * stack and copies FabricItem.getFabricColor into it with PaddedFabricItem.setFabricColor. The
 * serializer comes from the PADDED_FABRIC_CRAFTING entry in ModRecipes.
 */
package net.lannedor.ninshuorigins.common.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.misc.FabricItem;
import net.lannedor.ninshuorigins.common.item.misc.PaddedFabricItem;

public final class PaddedFabricCraftingRecipe extends CustomRecipe {

    public PaddedFabricCraftingRecipe(final ResourceLocation id, final CraftingBookCategory category) {
        super(id, category);
    }

    /**
     * Stacks are sorted by item class first and by tag second. A FabricItem is counted as fabric
     * even if it also carries the tag, and any stack that is neither ends the check with false. A
     * second fabric or a second tagged stack also fails immediately.
     */
    @Override
    public boolean matches(final CraftingContainer inventory, final Level level) {
        boolean foundFabric = false;
        boolean foundWool = false;

        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41619_()) {
                continue;
            }

            if (stack.m_41720_() instanceof FabricItem) {
                if (foundFabric) {
                    return false;
                }
                foundFabric = true;
            } else if (stack.m_204117_(ItemTags.f_13167_)) {
                if (foundWool) {
                    return false;
                }
                foundWool = true;
            } else {
                return false;
            }
        }

        return foundFabric && foundWool;
    }

    /**
     * Returns on the first FabricItem found. The tagged ingredient is never read, so the result's
     * color comes only from the fabric. If no fabric is present, the loop ends and
     * ItemStack.f_41583_ is returned.
     */
    @Override
    public ItemStack assemble(final CraftingContainer inventory, final RegistryAccess registryAccess) {
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            final ItemStack stack = inventory.m_8020_(slot);

            if (stack.m_41720_() instanceof FabricItem) {
                // The result is a new stack of the padded fabric item rather than a copy of the
                // fabric stack, so only the color is carried across.
                final ItemStack result = new ItemStack((ItemLike) ModItems.PADDED_FABRIC.get());
                PaddedFabricItem.setFabricColor(result, FabricItem.getFabricColor(stack));
                return result;
            }
        }

        return ItemStack.f_41583_;
    }

    /**
     * Two cells are the least the fabric and the tagged stack need; a 1x1 grid gives 1 and is
     * refused.
     */
    @Override
    public boolean m_8004_(final int width, final int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.PADDED_FABRIC_CRAFTING.get();
    }
}
