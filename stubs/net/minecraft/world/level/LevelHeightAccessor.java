// Stand-in for Minecraft 1.20.1's LevelHeightAccessor, written from this mod's calls (a type only).
package net.minecraft.world.level;

public interface LevelHeightAccessor {
}
