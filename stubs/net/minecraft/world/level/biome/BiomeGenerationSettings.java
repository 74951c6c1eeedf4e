// Stand-in for Minecraft 1.20.1's BiomeGenerationSettings, written from this mod's calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.HolderGetter;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/** The features of a biome per generation step, in the order added (kept; nothing is generated). */
public class BiomeGenerationSettings {
    private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features;

    private BiomeGenerationSettings(Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features) { this.features = features; }

    public static class Builder {
        private final Map<GenerationStep.Decoration, List<ResourceKey<PlacedFeature>>> features = new EnumMap<>(GenerationStep.Decoration.class);

        /**
         * Both getters are ignored and carvers are never kept. Minecraft resolves each added key
         * through the placed-feature getter and throws on an unknown key, which this stub never
         * checks.
         */
        public Builder(HolderGetter<PlacedFeature> placedFeatures, HolderGetter<ConfiguredWorldCarver<?>> carvers) { }

        /** addFeature */
        public Builder m_255155_(GenerationStep.Decoration step, ResourceKey<PlacedFeature> feature) {
            features.computeIfAbsent(step, s -> new ArrayList<>()).add(feature);
            return this;
        }

        /** build */
        public BiomeGenerationSettings m_255380_() { return new BiomeGenerationSettings(new EnumMap<>(features)); }
    }
}
