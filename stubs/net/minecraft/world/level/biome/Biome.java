// Stand-in for Minecraft 1.20.1's Biome, written from this mod's calls.
package net.minecraft.world.level.biome;

public class Biome {
}
