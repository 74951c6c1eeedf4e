/*
 * Deferred registry for the mod's structure types, attached to the mod event bus by register.
 * CHRISTMAS_PRESENT ties the christmas_present id to ChristmasPresentStructure's codec.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModStructures {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.f_256938_, "ninshuorigins");
    public static final RegistryObject<StructureType<ChristmasPresentStructure>> CHRISTMAS_PRESENT = STRUCTURE_TYPES.register(
            "christmas_present",
            () -> () -> ChristmasPresentStructure.CODEC
    );

    public static void register(IEventBus eventBus){
        STRUCTURE_TYPES.register(eventBus);
    }
}
