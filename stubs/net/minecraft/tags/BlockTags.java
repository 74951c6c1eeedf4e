// Stand-in for Minecraft 1.20.1's BlockTags, written from this mod's calls. No vanilla tag files are shipped, so these hold nothing.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13029_ = tag("f_13029_"), f_13035_ = tag("f_13035_"), f_13061_ = tag("f_13061_"),
            f_13070_ = tag("f_13070_"), f_13089_ = tag("f_13089_"), f_13106_ = tag("f_13106_"), f_144274_ = tag("f_144274_"),
            f_144282_ = tag("f_144282_"), f_144284_ = tag("f_144284_"), f_144285_ = tag("f_144285_");

    private static TagKey<Block> tag(String name) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", name)); }
}
