// Stand-in for Minecraft Forge 47's ForgeBiomeModifiers, written from this mod's calls.
package net.minecraftforge.common.world;

import java.util.List;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;

public final class ForgeBiomeModifiers {
    /** Adds the spawns to the biomes of the set (kept; no biome is modified). */
    public record AddSpawnsBiomeModifier(HolderSet<Biome> biomes, List<MobSpawnSettings.SpawnerData> spawners) implements BiomeModifier {
    }
}
