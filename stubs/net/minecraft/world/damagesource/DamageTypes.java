// Stand-in for Minecraft 1.20.1's DamageTypes, written from this mod's calls.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    /** FELL_OUT_OF_WORLD */
    ResourceKey<DamageType> f_268724_ = key("out_of_world");
    /** PLAYER_ATTACK */
    ResourceKey<DamageType> f_268464_ = key("player_attack");
    /** FREEZE */
    ResourceKey<DamageType> f_268444_ = key("freeze");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
