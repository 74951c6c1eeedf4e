// Stand-in for Minecraft 1.20.1's BiomeSpecialEffects, written from this mod's calls.
package net.minecraft.world.level.biome;

import net.minecraft.sounds.Music;

/** A biome's colours, mood sound and music (kept; nothing is drawn or played). */
public class BiomeSpecialEffects {
    private final int waterColor, waterFogColor, skyColor, fogColor;
    private final Integer grassColorOverride, foliageColorOverride;
    private final AmbientMoodSettings ambientMoodSettings;
    private final Music backgroundMusic;

    private BiomeSpecialEffects(Builder b) {
        waterColor = b.waterColor; waterFogColor = b.waterFogColor; skyColor = b.skyColor; fogColor = b.fogColor;
        grassColorOverride = b.grassColorOverride; foliageColorOverride = b.foliageColorOverride;
        ambientMoodSettings = b.ambientMoodSettings; backgroundMusic = b.backgroundMusic;
    }

    public static class Builder {
        /**
         * A colour that is never set stays 0 in this stub, whereas Minecraft's build throws
         * IllegalStateException when the fog, water, water fog or sky colour is missing.
         */
        private int waterColor, waterFogColor, skyColor, fogColor;
        private Integer grassColorOverride, foliageColorOverride;
        private AmbientMoodSettings ambientMoodSettings;
        private Music backgroundMusic;

        /** waterColor */
        public Builder m_48034_(int color) { waterColor = color; return this; }
        /** waterFogColor */
        public Builder m_48037_(int color) { waterFogColor = color; return this; }
        /** skyColor */
        public Builder m_48040_(int color) { skyColor = color; return this; }
        /** grassColorOverride */
        public Builder m_48045_(int color) { grassColorOverride = color; return this; }
        /** foliageColorOverride */
        public Builder m_48043_(int color) { foliageColorOverride = color; return this; }
        /** fogColor */
        public Builder m_48019_(int color) { fogColor = color; return this; }
        /** ambientMoodSound */
        public Builder m_48027_(AmbientMoodSettings settings) { ambientMoodSettings = settings; return this; }
        /** backgroundMusic */
        public Builder m_48021_(Music music) { backgroundMusic = music; return this; }
        /** build */
        public BiomeSpecialEffects m_48018_() { return new BiomeSpecialEffects(this); }
    }
}
