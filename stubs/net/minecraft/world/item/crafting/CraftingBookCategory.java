// Stand-in for Minecraft 1.20.1's CraftingBookCategory, written from this mod's calls.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC
}
