// Stand-in for Minecraft 1.20.1's FeatureFlagSet, written from this mod's calls. No features are told apart here.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
