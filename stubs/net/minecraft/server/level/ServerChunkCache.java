// Stand-in for Minecraft 1.20.1's ServerChunkCache, written from this mod's calls. The level holds its blocks itself, so loading a chunk does nothing.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;

public class ServerChunkCache {
    /** getChunk(x, z, status, load) */
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) { return null; }
}
