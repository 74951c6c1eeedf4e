// Stand-in for Minecraft 1.20.1's PlacedFeature, written from this mod's calls (a type only).
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
