/*
 * Declares the mod's enchantment deferred register under the "ninshuorigins" namespace, adds one
 * entry to it, and attaches it to a mod event bus when register is called.
 */
package net.lannedor.ninshuorigins.common.registry;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.item.enchantment.ChakraMendEnchantment;

public class EnchantmentRegistry {

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, "ninshuorigins");

    /**
     * Every EquipmentSlot value is passed as the enchantment's slots; the supplier runs only when
     * the register fires, so CHAKRA_MENDING.get() works only after that.
     */
    public static final RegistryObject<Enchantment> CHAKRA_MENDING = ENCHANTMENTS.register("chakra_mending",
            () -> new ChakraMendEnchantment(Enchantment.Rarity.RARE, EquipmentSlot.values()));

    public static void register(IEventBus eventBus) {
        ENCHANTMENTS.register(eventBus);
    }
}
