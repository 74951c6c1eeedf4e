/*
 * Structure piece that puts one present box block at a single position. Its bounding box is one
 * block, so it writes only during the generation call whose area contains that position.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.lannedor.ninshuorigins.common.block.ModBlocks;

public class SinglePresentPiece extends StructurePiece {
    /**
     * Both constructors take this from ModBlocks.PRESENTBOX instead of saving it in NBT, so loaded
     * pieces get it the same way new ones do.
     */
    private final BlockState state;

    public SinglePresentPiece(BlockPos startPos) {
        // Uses gen depth 0 and a one-block BoundingBox at startPos.
        super(ModStructurePieces.SINGLE_PRESENT.get(),0,new BoundingBox(startPos));
        this.state = ModBlocks.PRESENTBOX.get().m_49966_();
    }

    public SinglePresentPiece(StructurePieceSerializationContext context, CompoundTag compoundTag) {
        // The superclass restores the type and bounding box from the tag. No other fields are
        // read, matching the empty save method below.
        super(ModStructurePieces.SINGLE_PRESENT.get(),compoundTag);
        this.state = ModBlocks.PRESENTBOX.get().m_49966_();
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext pContext, CompoundTag pTag) {
        // no extra data to save
    }

    @Override
    public void m_213694_(WorldGenLevel pLevel, StructureManager pStructureManager, ChunkGenerator pGenerator, RandomSource pRandom, BoundingBox pBox, ChunkPos pChunkPos, BlockPos pPivot) {
        BlockPos pos = this.f_73383_.m_162394_();

        // pBox is the area this call may write. Returning when the position lies outside it keeps
        // the piece from writing into chunks that are not being generated.
        if (!pBox.m_71051_(pos)) return;

        this.m_73434_(pLevel,state,pos.m_123341_(),pos.m_123342_(),pos.m_123343_(),pBox);
    }

    @Override
    public StructurePieceType m_210000_() {
        return ModStructurePieces.SINGLE_PRESENT.get();
    }
}
