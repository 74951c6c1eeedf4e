/*
 * Crafts one fabric from a 2 by 2 square of yarn spools that all share one color; the fabric gets
 * that color. matches rejects any other item or a color mismatch, and tracks the bounding box of
 * the filled cells. assemble then reads the color from the first spool it finds. The generic
 * overrides cast their container, so they expect a crafting grid.
 */
package net.lannedor.ninshuorigins.common.recipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.lannedor.ninshuorigins.common.item.ModItems;
import net.lannedor.ninshuorigins.common.item.misc.FabricItem;
import net.lannedor.ninshuorigins.common.item.misc.YarnSpoolItem;

public final class FabricCraftingRecipe extends CustomRecipe {
    public FabricCraftingRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    public boolean matches(CraftingContainer container, Level level) {
        DyeColor color = null;
        int filled = 0;
        // Minimums start at the grid width and height and maximums at -1, so the first filled cell
        // sets all four bounds.
        int minX = container.m_39347_();
        int minY = container.m_39346_();
        int maxX = -1;
        int maxY = -1;

        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (!(stack.m_41720_() instanceof YarnSpoolItem)) return false;
            DyeColor stackColor = YarnSpoolItem.getYarnColor(stack);
            if (color == null) color = stackColor;
            else if (color != stackColor) return false;

            // Turns the flat index into a column and row using the grid width; in a 3-wide grid,
            // index 4 is column 1, row 1.
            int x = i % container.m_39347_();
            int y = i / container.m_39347_();
            minX = Math.min(minX, x);
            minY = Math.min(minY, y);
            maxX = Math.max(maxX, x);
            maxY = Math.max(maxY, y);
            filled++;
        }

        // Four items in a box exactly two columns by two rows must fill it. In a 3 by 3 grid,
        // slots 0, 1, 3 and 4 match, while slots 0, 1, 2 and 3 span three columns and fail.
        return filled == 4 && maxX - minX == 1 && maxY - minY == 1;
    }

    public ItemStack assemble(CraftingContainer container, RegistryAccess access) {
        // Relies on matches having passed, so the first spool's color decides the result; with no
        // spool present, the empty stack is returned.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_41720_() instanceof YarnSpoolItem) {
                ItemStack result = new ItemStack(ModItems.FABRIC.get());
                FabricItem.setFabricColor(result, YarnSpoolItem.getYarnColor(stack));
                return result;
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        // A 2 by 2 square needs a grid at least that size.
        return width >= 2 && height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.FABRIC_CRAFTING.get();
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
