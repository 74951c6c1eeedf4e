// Stand-in for Minecraft 1.20.1's ArmorMaterial, written from this mod's calls.
package net.minecraft.world.item;

public interface ArmorMaterial {
    /** getDurabilityForType / getDefenseForType / getEnchantmentValue */
    int m_266425_(ArmorItem.Type type);

    int m_7366_(ArmorItem.Type type);

    int m_6646_();

    /** getName / getToughness / getKnockbackResistance */
    String m_6082_();

    float m_6651_();

    float m_6649_();
}
