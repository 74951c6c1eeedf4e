// Stand-in for Minecraft 1.20.1's Enchantment, written from this mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;

public abstract class Enchantment {
    private final Rarity rarity;
    private final EnchantmentCategory category;
    private final EquipmentSlot[] slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity;
        this.category = category;
        this.slots = slots;
    }

    /** getMinCost */
    public int m_6183_(int level) { return 1 + level * 10; }

    /** getMaxCost */
    public int m_6175_(int level) { return m_6183_(level) + 5; }

    /** isTreasureOnly */
    public boolean m_6591_() { return false; }

    /** getMaxLevel */
    public int m_6586_() { return 1; }

    /**
     * Rarity carries no enchanting weight in this stub, unlike Minecraft's, where each rarity has
     * one.
     */
    public enum Rarity { COMMON, UNCOMMON, RARE, VERY_RARE }
}
