// Stand-in for Minecraft 1.20.1's ChunkAccess, written from this mod's calls (a type in signatures only).
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}
