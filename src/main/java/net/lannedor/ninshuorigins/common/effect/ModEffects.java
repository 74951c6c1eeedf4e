/*
 * Registers the mod's mob effects under the ninshuorigins namespace through a Forge
 * DeferredRegister, exposing ELECTRICITY as a RegistryObject.
 */
package net.lannedor.ninshuorigins.common.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "ninshuorigins");

    public static final RegistryObject<MobEffect> ELECTRICITY =
            EFFECTS.register("electricity", ElectricityEffect::new);

    /**
     * Must be called with an event bus before the tick handlers use ELECTRICITY.get().
     */
    public static void register(IEventBus bus) {
        EFFECTS.register(bus);
    }
}
