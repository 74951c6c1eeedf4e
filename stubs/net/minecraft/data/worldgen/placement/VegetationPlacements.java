// Stand-in for Minecraft 1.20.1's VegetationPlacements, written from this mod's calls.
package net.minecraft.data.worldgen.placement;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public class VegetationPlacements {
    /** TREES_PLAINS */
    public static final ResourceKey<PlacedFeature> f_195421_ = ResourceKey.m_135785_(Registries.f_256988_, new ResourceLocation("trees_plains"));
}
