// Stand-in for Minecraft 1.20.1's ChunkStatus, written from this mod's calls (no world generation: every chunk is full).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** FULL */
    public static final ChunkStatus f_62326_ = new ChunkStatus();
}
