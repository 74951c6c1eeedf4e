// Stand-in for Minecraft 1.20.1's MobSpawnSettings, written from this mod's calls.
package net.minecraft.world.level.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

/** The spawns of a biome, by category (kept; nothing spawns from them). */
public class MobSpawnSettings {
    private final Map<MobCategory, List<SpawnerData>> spawners;

    private MobSpawnSettings(Map<MobCategory, List<SpawnerData>> spawners) { this.spawners = spawners; }

    public static class SpawnerData {
        private final EntityType<?> type;
        private final int weight, minCount, maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            // The type is kept as given here, unlike Minecraft, which replaces a type of the MISC
            // category with the pig.
            this.type = type; this.weight = weight; this.minCount = minCount; this.maxCount = maxCount;
        }
    }

    public static class Builder {
        private final Map<MobCategory, List<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

        /** addSpawn */
        public Builder m_48376_(MobCategory category, SpawnerData data) {
            spawners.computeIfAbsent(category, c -> new ArrayList<>()).add(data);
            return this;
        }

        /** build */
        public MobSpawnSettings m_48381_() { return new MobSpawnSettings(new EnumMap<>(spawners)); }
    }
}
