// Stand-in for Minecraft 1.20.1's CustomRecipe, written from this mod's calls.
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A crafting recipe made in code. The mod names its grid methods both ways: m_5818_/m_5874_ (on any
 * container) hand the grid to matches/assemble.
 */
public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    /** category */
    public CraftingBookCategory m_245232_() { return category; }

    public abstract boolean matches(CraftingContainer container, Level level);

    public abstract ItemStack assemble(CraftingContainer container, RegistryAccess access);

    @Override
    public boolean m_5818_(Container container, Level level) {
        return container instanceof CraftingContainer grid && matches(grid, level);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return container instanceof CraftingContainer grid ? assemble(grid, access) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }

    @Override
    public ResourceLocation m_6423_() { return id; }
}
