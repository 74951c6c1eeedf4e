/*
 * Defines an enchantment for breakable items with a fixed top level and two integer values that
 * both grow by 25 per level.
 */
package net.lannedor.ninshuorigins.common.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public class ChakraMendEnchantment extends Enchantment {

    public ChakraMendEnchantment(Rarity rarity, EquipmentSlot[] equipmentSlots) {
        super(rarity, EnchantmentCategory.BREAKABLE, equipmentSlots);
    }

    public int m_6183_(int level) { return level * 25; }

    /**
     * Adds 50 to m_6183_, so level 3 yields 75 there and 125 here, and the gap stays 50 at every
     * level.
     */
    public int m_6175_(int level) { return this.m_6183_(level) + 50; }

    public boolean m_6591_() { return true; }

    @Override
    public int m_6586_() { // max level
        return 5;
    }

}
