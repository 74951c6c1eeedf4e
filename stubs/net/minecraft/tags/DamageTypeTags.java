// Stand-in for Minecraft 1.20.1's DamageTypeTags, written from this mod's calls. No vanilla tag files are shipped, so this holds nothing.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268738_ = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "f_268738_"));
    /** BYPASSES_ARMOR, for the stand-in's LivingEntity */
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "bypasses_armor"));
}
