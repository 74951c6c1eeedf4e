// Stand-in for Minecraft 1.20.1's ArmorMaterials, written from this mod's calls.
package net.minecraft.world.item;

/** The vanilla armor materials the mod names, with their plain numbers. */
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15),
    IRON("iron", 15, new int[]{2, 5, 6, 2}, 9);

    /** Durability per piece before the multiplier, indexed boots, leggings, chestplate, helmet. */
    private static final int[] HEALTH_PER_SLOT = {13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;
    private final int enchantability;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantability) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantability = enchantability;
    }

    private static int index(ArmorItem.Type type) {
        return switch (type) { case BOOTS -> 0; case LEGGINGS -> 1; case CHESTPLATE -> 2; case HELMET -> 3; };
    }

    public int m_266425_(ArmorItem.Type type) { return HEALTH_PER_SLOT[index(type)] * durabilityMultiplier; }
    public int m_7366_(ArmorItem.Type type) { return defense[index(type)]; }
    public int m_6646_() { return enchantability; }
    public String m_6082_() { return name; }
    public float m_6651_() { return 0.0F; }
    public float m_6649_() { return 0.0F; }
}
