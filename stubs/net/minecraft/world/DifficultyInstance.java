// Stand-in for Minecraft 1.20.1's DifficultyInstance, written from this mod's calls.
package net.minecraft.world;

public class DifficultyInstance {
}
