// Stand-in for Minecraft 1.20.1's FeatureFlags, written from this mod's calls. No features are told apart here.
package net.minecraft.world.flag;

public class FeatureFlags {
    /** DEFAULT_FLAGS */
    public static final FeatureFlagSet f_244332_ = new FeatureFlagSet();
}
