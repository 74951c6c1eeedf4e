// Stand-in for Minecraft 1.20.1's Biome, written from this mod's calls.
package net.minecraft.world.level.biome;

public class Biome {
    private boolean hasPrecipitation;
    private float temperature, downfall;
    private BiomeGenerationSettings generationSettings;
    private MobSpawnSettings mobSpawnSettings;
    private BiomeSpecialEffects specialEffects;

    public Biome() { }

    /** Collects a biome's settings (kept; no world is generated from them). */
    public static class BiomeBuilder {
        private final Biome biome = new Biome();

        /** hasPrecipitation */
        public BiomeBuilder m_264558_(boolean value) { biome.hasPrecipitation = value; return this; }
        /** temperature */
        public BiomeBuilder m_47609_(float value) { biome.temperature = value; return this; }
        /** downfall */
        public BiomeBuilder m_47611_(float value) { biome.downfall = value; return this; }
        /** generationSettings */
        public BiomeBuilder m_47601_(BiomeGenerationSettings value) { biome.generationSettings = value; return this; }
        /** mobSpawnSettings */
        public BiomeBuilder m_47605_(MobSpawnSettings value) { biome.mobSpawnSettings = value; return this; }
        /** specialEffects */
        public BiomeBuilder m_47603_(BiomeSpecialEffects value) { biome.specialEffects = value; return this; }
        /** build */
        public Biome m_47592_() { return biome; }
    }
}
