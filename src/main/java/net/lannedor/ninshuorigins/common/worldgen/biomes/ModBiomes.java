/*
 * Builds one custom biome under the key ninshuorigins:mount_myoboku_biome. testBiome fills a mob
 * spawn builder and a generation builder from vanilla BiomeDefaultFeatures helpers, adds a
 * GAMAKICHI spawn entry and one direct vegetation placement, then wraps both in a Biome. boostrap
 * hands that result to the bootstrap context. globalOverworldGeneration is a shared helper that
 * applies a fixed set of six default feature calls to any generation builder.
 */
package net.lannedor.ninshuorigins.common.worldgen.biomes;

import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.data.worldgen.BootstapContext;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Musics;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.lannedor.ninshuorigins.common.entity.ModEntities;

public class ModBiomes {
    /**
     * The key is typed to Biome, so it resolves only against biome entries; other code refers to
     * this biome through it rather than through the raw id.
     */
    public static final ResourceKey<Biome> MOUNT_MYOBOKU_BIOME = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("ninshuorigins", "mount_myoboku_biome"));

    /**
     * The context is passed on to testBiome because building the generation settings needs lookups
     * from it, so the biome can only be built inside a bootstrap call.
     */
    public static void boostrap(BootstapContext<Biome> context){
        context.m_255272_(MOUNT_MYOBOKU_BIOME, testBiome(context));
    }

    public static void globalOverworldGeneration(BiomeGenerationSettings.Builder builder) {
        BiomeDefaultFeatures.m_194720_(builder);
        BiomeDefaultFeatures.m_176857_(builder);
        BiomeDefaultFeatures.m_126806_(builder);
        BiomeDefaultFeatures.m_126810_(builder);
        BiomeDefaultFeatures.m_126765_(builder);
        BiomeDefaultFeatures.m_126771_(builder);
    }

    /**
     * Both settings builders must be fully populated before the Biome builder below takes their
     * built results, since later additions would not reach the biome.
     */
    public static Biome testBiome(BootstapContext<Biome> context) {
        MobSpawnSettings.Builder mobSpawnSettings = new MobSpawnSettings.Builder();
        // SpawnerData takes weight 2 and a group size of 3 to 5.
        mobSpawnSettings.m_48376_(MobCategory.CREATURE,  new MobSpawnSettings.SpawnerData(ModEntities.GAMAKICHI.get(), 2, 3, 5));
        BiomeDefaultFeatures.m_126734_(mobSpawnSettings);
        BiomeDefaultFeatures.m_126788_(mobSpawnSettings);
        // The generation builder takes two holder lookups from the context, so every feature added
        // below is resolved through the same bootstrap lookup.
        BiomeGenerationSettings.Builder biomeGenSettings = new BiomeGenerationSettings.Builder(context.m_255420_(Registries.f_256988_), context.m_255420_(Registries.f_257003_));
        // The shared overworld features go in first, and the biome-specific helpers are appended
        // after them.
        globalOverworldGeneration(biomeGenSettings);
        BiomeDefaultFeatures.m_126826_(biomeGenSettings);
        BiomeDefaultFeatures.m_126706_(biomeGenSettings);
        BiomeDefaultFeatures.m_126828_(biomeGenSettings);
        BiomeDefaultFeatures.m_126814_(biomeGenSettings);
        BiomeDefaultFeatures.m_126816_(biomeGenSettings);
        // This placement is added straight to the VEGETAL_DECORATION step instead of through a
        // BiomeDefaultFeatures helper.
        biomeGenSettings.m_255155_(GenerationStep.Decoration.VEGETAL_DECORATION, VegetationPlacements.f_195421_);
        BiomeDefaultFeatures.m_126730_(biomeGenSettings);
        BiomeDefaultFeatures.m_126745_(biomeGenSettings);
        return new Biome.BiomeBuilder()
                .m_264558_(true)
                .m_47611_(0.8F)
                .m_47609_(0.7F)
                .m_47601_(biomeGenSettings.m_255380_())
                .m_47605_(mobSpawnSettings.m_48381_())
                .m_47603_(new BiomeSpecialEffects.Builder()
                        .m_48034_(0xE82E3B)
                        .m_48037_(0xBF1B26)
                        .m_48040_(0x30C918)
                        .m_48045_(0x7F03FC)
                        .m_48043_(0xD203FC)
                        .m_48019_(0x22A1E6)
                        .m_48027_(AmbientMoodSettings.f_47387_)
                        .m_48021_(Musics.f_11651_)
                        .m_48018_())
                .m_47592_();
    }
}
