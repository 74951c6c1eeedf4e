// Stand-in for Minecraft 1.20.1's DyeItem, written from this mod's calls.
package net.minecraft.world.item;

public class DyeItem extends Item {
    private final DyeColor dyeColor;

    public DyeItem(DyeColor dyeColor, Item.Properties properties) {
        super(properties);
        this.dyeColor = dyeColor;
    }

    /** getDyeColor */
    public DyeColor m_41089_() { return dyeColor; }
}
