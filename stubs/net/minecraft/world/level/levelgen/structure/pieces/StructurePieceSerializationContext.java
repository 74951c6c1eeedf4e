// Stand-in for Minecraft 1.20.1's StructurePieceSerializationContext, written from this mod's calls (a type only).
package net.minecraft.world.level.levelgen.structure.pieces;

public class StructurePieceSerializationContext {
}
