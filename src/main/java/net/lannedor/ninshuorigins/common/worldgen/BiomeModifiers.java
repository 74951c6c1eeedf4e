/*
 * Defines one biome modifier, keyed ninshuorigins:ninja_spawn_modifier, that adds ninja spawns to
 * dry overworld biomes. bootstrap registers its contents through a BootstapContext.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import java.util.List;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.Tags;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.ForgeBiomeModifiers;
import net.minecraftforge.registries.ForgeRegistries;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class BiomeModifiers {
    public static final ResourceKey<BiomeModifier> SPAWN_NINJA = registerKey("ninja_spawn_modifier");

    public static void bootstrap(BootstapContext<BiomeModifier> context) {
        // Biomes are fetched through the context's holder getter, so the biome tag resolves
        // against the registry being bootstrapped.
        HolderGetter<Biome> biomeRegistry = context.m_255420_(Registries.f_256952_);

        // The SpawnerData arguments are weight 70 and a group size of 1 to 4. Each spawn that
        // picks this entry places one to four ninjas in biomes tagged IS_DRY_OVERWORLD.
        context.m_255272_(SPAWN_NINJA, new ForgeBiomeModifiers.AddSpawnsBiomeModifier(
                biomeRegistry.m_254956_(Tags.Biomes.IS_DRY_OVERWORLD),
                List.of(new MobSpawnSettings.SpawnerData((EntityType) ModEntities.NINJA.get(), 70, 1, 4)))
        );
    }

    /**
     * Every key is namespaced under ninshuorigins in the Forge biome modifier registry, so
     * ninja_spawn_modifier becomes ninshuorigins:ninja_spawn_modifier.
     */
    private static ResourceKey<BiomeModifier> registerKey(String name){
        return ResourceKey.m_135785_(ForgeRegistries.Keys.BIOME_MODIFIERS,
                new ResourceLocation("ninshuorigins", name));
    }
}
