/*
 * Structure that places one present piece on the surface at the middle of its starting chunk, but
 * only while the machine's date is in December. In any other month it returns no start, so nothing
 * is placed.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public class ChristmasPresentStructure extends Structure {
    public static final Codec<ChristmasPresentStructure> CODEC = m_226607_(ChristmasPresentStructure::new);
    protected ChristmasPresentStructure(StructureSettings pSettings) {
        super(pSettings);
    }

    @Override
    public Optional<GenerationStub> m_214086_(GenerationContext context) {
        // The month comes from the system clock when a start is attempted, not from in-game time.
        if (!SeasonalWorldEvents.isDecember()) return Optional.empty();

        BlockPos chunkOrigin = context.f_226628_().m_45615_();
        // Adding 8 to x and z moves from the chunk origin to the chunk's middle column; an origin
        // at x 32, z -48 gives x 40, z -40.
        int x = chunkOrigin.m_123341_() + 8;
        int z = chunkOrigin.m_123343_() + 8;

        // y is read from the WORLD_SURFACE_WG heightmap at that column, so the piece sits on the
        // generated surface.
        int y = context.f_226622_().m_214096_(
                x,z,
                Heightmap.Types.WORLD_SURFACE_WG,
                context.f_226629_(),
                context.f_226624_()
        );

        BlockPos startPos = new BlockPos(x,y,z);

        // The stub adds a single SinglePresentPiece and no other pieces.
        return Optional.of(new GenerationStub(startPos,structurePiecesBuilder -> {
            structurePiecesBuilder.m_142679_(new SinglePresentPiece(startPos));
        }));
    }

    @Override
    public StructureType<?> m_213658_() {
        return ModStructures.CHRISTMAS_PRESENT.get();
    }
}
