/*
 * Gives an item a fixed integer coin value, which is 1 by default or set by the second
 * constructor, and totals a stack as value times count.
 */
package net.lannedor.ninshuorigins.common.item.currency;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Items that represent one ninja coin denomination.
 */
public class CurrencyItem extends Item {

    private int value = 0;

    public CurrencyItem(Properties properties) {
        super(properties);
        this.value = 1;
    }

    public CurrencyItem(Properties properties, int value) {
        super(properties);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Calculates total value of a stack of currency.
     */
    public static int getStackValue(ItemStack stack) {
        // Non-currency stacks count as 0, and a stack of 3 coins worth 5 each gives 15.
        if (stack.m_41720_() instanceof CurrencyItem currencyItem) {
            return currencyItem.getValue() * stack.m_41613_();
        }
        return 0;
    }
}
