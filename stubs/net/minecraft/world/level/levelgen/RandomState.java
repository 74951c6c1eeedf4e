// Stand-in for Minecraft 1.20.1's RandomState, written from this mod's calls (a type only).
package net.minecraft.world.level.levelgen;

public final class RandomState {
}
