// Stand-in for Minecraft 1.20.1's BiomeDefaultFeatures, written from this mod's calls.
package net.minecraft.data.worldgen;

import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.MobSpawnSettings;

/** The base game's feature and spawn lists; this game generates no world, so none is added. */
public class BiomeDefaultFeatures {
    /** addDefaultCarversAndLakes */
    public static void m_194720_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultCrystalFormations */
    public static void m_176857_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultMonsterRoom */
    public static void m_126806_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultUndergroundVariety */
    public static void m_126810_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultSprings */
    public static void m_126765_(BiomeGenerationSettings.Builder builder) { }
    /** addSurfaceFreezing */
    public static void m_126771_(BiomeGenerationSettings.Builder builder) { }
    /** addMossyStoneBlock */
    public static void m_126826_(BiomeGenerationSettings.Builder builder) { }
    /** addForestFlowers */
    public static void m_126706_(BiomeGenerationSettings.Builder builder) { }
    /** addFerns */
    public static void m_126828_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultOres */
    public static void m_126814_(BiomeGenerationSettings.Builder builder) { }
    /** addExtraGold */
    public static void m_126816_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultMushrooms */
    public static void m_126730_(BiomeGenerationSettings.Builder builder) { }
    /** addDefaultExtraVegetation */
    public static void m_126745_(BiomeGenerationSettings.Builder builder) { }
    /** farmAnimals */
    public static void m_126734_(MobSpawnSettings.Builder builder) { }
    /** commonSpawns */
    public static void m_126788_(MobSpawnSettings.Builder builder) { }
}
