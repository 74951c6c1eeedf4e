// Stand-in for Minecraft 1.20.1's DamageTypeTags, written from this mod's calls. Members come from the tag files on the classpath; Minecraft's own come with its jar, not this mod's.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268738_ = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "f_268738_"));
    /** BYPASSES_ARMOR, for the stand-in's LivingEntity */
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("minecraft", "bypasses_armor"));
    /** The members of Minecraft's own bypasses_armor tag file among the damage types the stand-in makes. */
    public static final java.util.List<ResourceKey<DamageType>> VANILLA_BYPASSES_ARMOR = java.util.stream.Stream
            .of("generic", "magic", "indirect_magic", "on_fire", "starve", "generic_kill", "out_of_world", "freeze")
            .map(name -> ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name))).toList();
}
