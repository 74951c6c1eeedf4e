/*
 * Supplies the stats for each armor material of the mod through the ArmorMaterial methods.
 * Durability and protection are looked up per slot: slotIndex turns the slot into an index from 0
 * to 3, and that index reads both BASE_DURABILITY and the entry's protection array. Every entry
 * returns the same sound and repair ingredient constants. The name method puts the mod namespace
 * in front of the entry's name.
 */
package net.lannedor.ninshuorigins.common.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Armor materials named by the armor entries in ModItems. Each one holds plain values: a name, a
 * durability multiplier, protection per piece (boots, leggings, chestplate, helmet), enchantability,
 * toughness and knockback resistance. TEST gives no protection.
 */
public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * Worked durability: AKATSUKI boots last 13 * 25 = 325, and its chestplate lasts 16 * 25 =
     * 400.
     */
    AKATSUKI("akatsuki", 25, new int[]{2, 5, 6, 2}, 15, 0.0F, 0.0F),
    ANBUCHEST("anbuchest", 25, new int[]{2, 5, 6, 2}, 15, 0.0F, 0.0F),
    HASHIRAMA("hashirama", 33, new int[]{3, 6, 8, 3}, 15, 2.0F, 0.0F),
    HEADBANDS("headbands", 15, new int[]{1, 2, 3, 1}, 12, 0.0F, 0.0F),
    HOLLO("hollo", 15, new int[]{1, 2, 3, 1}, 12, 0.0F, 0.0F),
    JAY("jay", 15, new int[]{1, 2, 3, 1}, 12, 0.0F, 0.0F),
    JONIN("jonin", 20, new int[]{2, 4, 5, 2}, 15, 0.0F, 0.0F),
    KAGE("kage", 33, new int[]{3, 6, 8, 3}, 15, 2.0F, 0.0F),
    KAGELEG("kageleg", 33, new int[]{3, 6, 8, 3}, 15, 2.0F, 0.0F),
    /**
     * KAGUYA is the only entry with nonzero knockback resistance. Its chestplate lasts 16 * 37 =
     * 592.
     */
    KAGUYA("kaguya", 37, new int[]{3, 6, 8, 3}, 15, 3.0F, 0.1F),
    KONOHA("konoha", 20, new int[]{2, 4, 5, 2}, 15, 0.0F, 0.0F),
    LEE("lee", 20, new int[]{2, 4, 5, 2}, 15, 0.0F, 0.0F),
    LEGWEIGHT("legweight", 20, new int[]{2, 4, 5, 2}, 15, 0.0F, 0.0F),
    NARSAS("narsas", 25, new int[]{2, 5, 6, 2}, 15, 0.0F, 0.0F),
    NARSASGEN("narsasgen", 15, new int[]{1, 2, 3, 1}, 12, 0.0F, 0.0F),
    OBITO("obito", 33, new int[]{3, 6, 8, 3}, 15, 2.0F, 0.0F),
    OROCHIMARU("orochimaru", 25, new int[]{2, 5, 6, 2}, 15, 0.0F, 0.0F),
    /**
     * A multiplier of 0 gives every TEST piece a durability of 0.
     */
    TEST("test", 0, new int[]{0, 0, 0, 0}, 0, 0.0F, 0.0F),
    UCHIHA("uchiha", 25, new int[]{2, 5, 6, 2}, 15, 0.0F, 0.0F);

    /**
     * Base durability per piece, in the order boots, leggings, chestplate, helmet. A piece lasts
     * this times the material's multiplier.
     */
    private static final int[] BASE_DURABILITY = new int[]{13, 15, 16, 11};

    private final String name;
    private final int durabilityMultiplier;
    /**
     * Indexed by slotIndex, so the array needs four values. The array passed in is stored as it
     * is, not copied.
     */
    private final int[] protection;
    private final int enchantability;
    private final float toughness;
    private final float knockbackResistance;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] protection, int enchantability, float toughness, float knockbackResistance) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protection = protection;
        this.enchantability = enchantability;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
    }

    /**
     * For example, a HASHIRAMA helmet gets 11 * 33 = 363.
     */
    public int m_266425_(ArmorItem.Type type) {
        return BASE_DURABILITY[slotIndex(type)] * this.durabilityMultiplier;
    }

    /**
     * For example, KAGE leggings read protection[1], which is 6.
     */
    public int m_7366_(ArmorItem.Type type) {
        return this.protection[slotIndex(type)];
    }

    public int m_6646_() {
        return this.enchantability;
    }

    public SoundEvent m_7344_() {
        return SoundEvents.f_11675_;
    }

    public Ingredient m_6230_() {
        return Ingredient.f_43901_;
    }

    /**
     * For example, KAGUYA gives "ninshuorigins:kaguya".
     */
    public String m_6082_() {
        return "ninshuorigins:" + this.name;
    }

    public float m_6651_() {
        return this.toughness;
    }

    public float m_6649_() {
        return this.knockbackResistance;
    }

    /**
     * These indices must follow the order of BASE_DURABILITY and of every protection array. If one
     * changes without the others, a slot gets the wrong stats.
     */
    private static int slotIndex(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 0;
            case LEGGINGS -> 1;
            case CHESTPLATE -> 2;
            case HELMET -> 3;
        };
    }
}
