// Stand-in for Minecraft 1.20.1's BiomeTags, written from this mod's calls. No vanilla tag files are shipped, so these hold nothing.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> f_207603_ = tag("f_207603_"), f_207604_ = tag("f_207604_");

    private static TagKey<Biome> tag(String name) { return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation("minecraft", name)); }
}
