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

    /** useOn: places the block (place: the block's state for the context if it can survive there, placeBlock, then setPlacedBy) and uses one item. */
    @Override
    public net.minecraft.world.InteractionResult m_6225_(net.minecraft.world.item.context.UseOnContext context) {
        net.minecraft.world.item.context.BlockPlaceContext ctx = new net.minecraft.world.item.context.BlockPlaceContext(context);
        if (!ctx.m_43725_().m_8055_(ctx.m_8083_()).m_60629_(ctx)) return net.minecraft.world.InteractionResult.FAIL; // canPlace
        net.minecraft.world.level.block.state.BlockState state = block.m_5573_(ctx);
        if (state == null || !state.m_60710_(ctx.m_43725_(), ctx.m_8083_()) || !m_7429_(ctx, state)) return net.minecraft.world.InteractionResult.FAIL;
        ItemStack stack = ctx.m_43722_();
        block.m_6402_(ctx.m_43725_(), ctx.m_8083_(), ctx.m_43725_().m_8055_(ctx.m_8083_()), ctx.m_43723_(), stack);
        if (ctx.m_43723_() == null || !ctx.m_43723_().m_150110_().f_35937_) stack.m_41774_(1);
        return net.minecraft.world.InteractionResult.m_19078_(ctx.m_43725_().f_46443_);
    }

    /** placeBlock: the state goes into the level at the placing position. */
    protected boolean m_7429_(net.minecraft.world.item.context.BlockPlaceContext context, net.minecraft.world.level.block.state.BlockState state) {
        return context.m_43725_().m_7731_(context.m_8083_(), state, 11);
    }
}
