// Stand-in for Minecraft 1.20.1's Heightmap, written from this mod's calls.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types { WORLD_SURFACE_WG, MOTION_BLOCKING_NO_LEAVES }
}
