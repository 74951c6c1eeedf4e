// Stand-in for Minecraft 1.20.1's SpawnGroupData, written from this mod's calls.
package net.minecraft.world.entity;

public interface SpawnGroupData {
}
