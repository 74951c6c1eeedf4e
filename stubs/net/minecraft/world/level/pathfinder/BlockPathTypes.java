// Stand-in for Minecraft 1.20.1's BlockPathTypes, written from this mod's calls.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    WATER, WATER_BORDER
}
