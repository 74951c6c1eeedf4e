// Stand-in for Minecraft 1.20.1's Items, written from this mod's calls.
package net.minecraft.world.item;

/** The vanilla items the mod names, as plain items, and the block items of the vanilla blocks whose items it reads. */
public class Items {
    public static final Item f_41852_ = plain();  // AIR
    public static final Item f_42127_ = plain();
    public static final Item f_42413_ = plain();
    public static final Item f_42414_ = plain();
    public static final Item f_42500_ = plain();
    public static final Item f_42590_ = plain();
    public static final Item f_42593_ = plain();
    public static final Item f_42713_ = plain();

    static { new BlockItem(net.minecraft.world.level.block.Blocks.f_49992_, new Item.Properties()); } // SAND's item (Items.SAND)

    private static Item plain() { return new Item(new Item.Properties()); }
}
