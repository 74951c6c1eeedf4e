/*
 * Recolors one fabric item with one dye, in any arrangement on the crafting grid. matches allows
 * exactly one fabric and one dye and nothing else. assemble copies the fabric, keeping its other
 * data, and sets the dye's color on a single item. The generic overrides cast their container, so
 * they expect a crafting grid.
 */
package net.lannedor.ninshuorigins.common.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.misc.FabricItem;

public final class FabricDyeingRecipe extends CustomRecipe {
    public FabricDyeingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        boolean fabric = false;
        boolean dye = false;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41720_() instanceof FabricItem) {
                // A second fabric or a second dye rejects the grid, so exactly one of each may be
                // present.
                if (fabric) return false;
                fabric = true;
            } else if (stack.m_41720_() instanceof DyeItem) {
                if (dye) return false;
                dye = true;
            } else {
                return false;
            }
        }
        return fabric && dye;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        ItemStack fabric = ItemStack.f_41583_;
        DyeColor color = null;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            // Empty slots are neither fabric nor dye, so this loop needs no empty check; the last
            // fabric and dye seen are the ones used.
            if (stack.m_41720_() instanceof FabricItem) {
                fabric = stack;
            } else if (stack.m_41720_() instanceof DyeItem dye) {
                color = dye.m_41089_();
            }
        }
        // Returns the empty stack if the grid lacks a fabric or a dye, as when it never matched.
        if (fabric.m_41619_() || color == null) return ItemStack.f_41583_;
        ItemStack result = fabric.m_41777_();
        // The copy is cut to one item, since the fabric slot may hold a larger stack and one craft
        // dyes one fabric.
        result.m_41764_(1);
        FabricItem.setFabricColor(result, color);
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // The recipe is shapeless, so any grid with at least two cells, such as 1 by 2, can hold
        // the fabric and the dye.
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.FABRIC_DYEING.get();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return assemble((CraftingContainer) container, access);
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return matches((CraftingContainer) container, level);
    }
}
