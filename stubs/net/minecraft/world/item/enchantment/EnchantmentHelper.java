// Stand-in for Minecraft 1.20.1's EnchantmentHelper, written from this mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

/** No vanilla enchantment is rebuilt here: no bonus, no curse, no after-effects. */
public class EnchantmentHelper {
    /** getDamageBonus */
    public static float m_44833_(ItemStack stack, MobType type) { return 0.0F; }

    public static float getDamageBonus(ItemStack stack, MobType type) { return m_44833_(stack, type); }

    /** doPostHurtEffects / doPostDamageEffects */
    public static void m_44823_(LivingEntity hurt, Entity attacker) {
    }

    public static void doPostHurtEffects(LivingEntity hurt, Entity attacker) { m_44823_(hurt, attacker); }

    public static void m_44896_(LivingEntity attacker, Entity target) {
    }

    public static void doPostDamageEffects(LivingEntity attacker, Entity target) { m_44896_(attacker, target); }

    /** hasBindingCurse */
    public static boolean m_44920_(ItemStack stack) { return false; }
}
