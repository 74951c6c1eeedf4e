// Stand-in for Minecraft 1.20.1's BlockItem, written from this mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item of a block; making one links the block to it (Block.m_5456_). */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    /** getBlock */
    public Block m_40614_() { return block; }

    /** placeBlock: the state goes into the level at the placing position. */
    protected boolean m_7429_(net.minecraft.world.item.context.BlockPlaceContext context, net.minecraft.world.level.block.state.BlockState state) {
        return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }
}
