/*
 * A slot over an item handler that only accepts the mod's coin items.
 */
package net.lannedor.ninshuorigins.common.gui.wallet;

import javax.annotation.Nonnull;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;
import net.lannedor.ninshuorigins.common.item.ModItems;

public class RyoSlot extends SlotItemHandler
{
    public RyoSlot(IItemHandler itemHandler, int index, int x, int y)
    {
        super(itemHandler, index, x, y);
    }

    /**
     * Compares the stack's item by identity against five coin registry entries. Any other item,
     * including the air item of an empty stack, is refused.
     */
    @Override
    public boolean m_5857_(@Nonnull ItemStack stack) {
        // Solo le monete (yen e ryo) sono ammesse nel portafoglio
        return stack.m_41720_() == ModItems.YEN_TEN.get()
                || stack.m_41720_() == ModItems.YEN_TWENTY.get()
                || stack.m_41720_() == ModItems.YEN_FIFTY.get()
                || stack.m_41720_() == ModItems.YEN_FIVE.get()
                || stack.m_41720_() == ModItems.RYO.get();
    }
}
