/*
 * Puts one biju mode jutsu in its own deferred register under the ninshu namespace, so its id is
 * ninshu:biju_mode, and attaches that register to the given event bus when init is called.
 */
package net.lannedor.ninshuorigins.common.registry.jutsu;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.lannedor.ninshuorigins.common.jutsu.NinshuJutsu;
import net.lannedor.ninshuorigins.common.jutsu.biju.BijuModeJutsu;
import net.lannedor.ninshuorigins.common.registry.JutsuRegistry;

public class Biju {

    /**
     * Declared above BIJU_MODE because static fields initialize in source order, and BIJU_MODE's
     * initializer calls register on this object.
     */
    private static final DeferredRegister<NinshuJutsu> registry =
            DeferredRegister.create(JutsuRegistry.REGISTRY_KEY, "ninshu");

    public static void init(IEventBus eventBus) {
        // Calling init loads the class first, so BIJU_MODE has already been added to the register
        // before it is handed to the bus here.
        registry.register(eventBus);
    }

    public static final RegistryObject<BijuModeJutsu> BIJU_MODE =
            registry.register("biju_mode", BijuModeJutsu::new);


}
