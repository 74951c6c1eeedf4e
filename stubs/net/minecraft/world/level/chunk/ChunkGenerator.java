// Stand-in for Minecraft 1.20.1's ChunkGenerator, written from this mod's calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** Makes the terrain; this game generates none, so there is no generator of its own. */
public abstract class ChunkGenerator {
    /** getFirstOccupiedHeight */
    public abstract int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState randomState);
}
