/*
 * Per-world saved data that stores a relation score between pairs of village ids, clamped to -100
 * through 100 and written under a Relation compound. Scores are stored per ordered pair, so a-to-b
 * and b-to-a can differ unless they are set symmetrically. Missing pairs read as 0, and a village
 * paired with itself reads as 100.
 */
package net.lannedor.ninshuorigins.common.worldgen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public class VillageRelationsData extends SavedData {
    public static final String DATA_NAME = "ninshuorigins_village_relations";
    /**
     * Keys are a_b strings built by key; villages 3 and 7 give "3_7", which is separate from
     * "7_3".
     */
    private final Map<String, Integer> relation = new HashMap<>();

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        CompoundTag rel = new CompoundTag();
        for (Map.Entry<String, Integer> e : relation.entrySet()) rel.m_128405_(e.getKey(), e.getValue());
        tag.m_128365_("Relation", rel);
        return tag;
    }

    public static VillageRelationsData load(CompoundTag tag) {
        VillageRelationsData data = new VillageRelationsData();
        // Without a Relation entry the data loads empty, so every pair of distinct villages reads
        // 0.
        if (tag.m_128441_("Relation")) {
            CompoundTag rel = tag.m_128469_("Relation");
            for (String k : rel.m_128431_()) data.relation.put(k, rel.m_128451_(k));
        }
        return data;
    }

    public static VillageRelationsData get(ServerLevel world) {
        // Uses load when saved data exists under DATA_NAME and the no-argument constructor when it
        // does not.
        return world.m_8895_().m_164861_(
                VillageRelationsData::load,
                VillageRelationsData::new,
                DATA_NAME
        );
    }

    private static String key(int a, int b) { return a + "_" + b; }

    public int getRelation(int aVillageId, int bVillageId) {
        // The self-relation is fixed at 100 and is never read from the map.
        if (aVillageId == bVillageId) return 100;
        return relation.getOrDefault(key(aVillageId, bVillageId), 0);
    }

    public void setRelation(int aVillageId, int bVillageId, int score, boolean symmetric) {
        // The score is clamped before storing, so 250 is stored as 100 and -300 as -100.
        score = clamp(score);
        relation.put(key(aVillageId, bVillageId), score);
        // When symmetric is false, only the a_b entry changes.
        if (symmetric) relation.put(key(bVillageId, aVillageId), score);
        m_77762_();
    }

    /**
     * The new score is the current value plus delta, clamped by setRelation; a score of 90 plus 30
     * is stored as 100.
     */
    public void addRelation(int aVillageId, int bVillageId, int delta, boolean symmetric) {
        int cur = getRelation(aVillageId, bVillageId);
        setRelation(aVillageId, bVillageId, cur + delta, symmetric);
    }

    public Diplomacy getDiplomacy(int aVillageId, int bVillageId) {
        int s = getRelation(aVillageId, bVillageId);
        // Both thresholds are inclusive: 60 is ALLY, -60 is ENEMY, and anything from -59 to 59 is
        // NEUTRAL.
        if (s >= 60) return Diplomacy.ALLY;
        if (s <= -60) return Diplomacy.ENEMY;
        return Diplomacy.NEUTRAL;
    }

    public enum Diplomacy { ALLY, NEUTRAL, ENEMY }

    private static int clamp(int v) {
        if (v > 100) return 100;
        if (v < -100) return -100;
        return v;
    }
}
