// Stand-in for Minecraft 1.20.1's WorldGenLevel, written from this mod's calls.
package net.minecraft.world.level;

/** The level a structure piece places its blocks in. */
public interface WorldGenLevel extends ServerLevelAccessor {
}
