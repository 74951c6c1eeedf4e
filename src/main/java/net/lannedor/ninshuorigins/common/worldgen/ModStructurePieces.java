/*
 * Holds this mod's deferred registry for structure piece types. register must be given the mod
 * event bus before SINGLE_PRESENT can be read with get.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModStructurePieces {
    public static final DeferredRegister<StructurePieceType> STRUCTURE_PIECES = DeferredRegister.create(Registries.f_256786_, "ninshuorigins");
    /**
     * The piece type's loader is the SinglePresentPiece constructor that takes a serialization
     * context and a tag, which rebuilds saved pieces.
     */
    public static final RegistryObject<StructurePieceType> SINGLE_PRESENT = STRUCTURE_PIECES.register("single_present",
            () -> SinglePresentPiece::new);

    public static void register(IEventBus eventBus){
        STRUCTURE_PIECES.register(eventBus);
    }
}
