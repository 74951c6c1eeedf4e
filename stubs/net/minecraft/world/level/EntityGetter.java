// Stand-in for Minecraft 1.20.1's EntityGetter, written from this mod's calls.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

/** Entity look-ups of a level (the rest of them stand in LevelAccessor here). */
public interface EntityGetter {
    List<? extends Player> m_6907_();

    /** getPlayerByUUID */
    @Nullable
    default Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** getNearestEntity: the one of the list nearest to (x, y, z) that the conditions accept for the looker. */
    @Nullable
    default <T extends LivingEntity> T m_45982_(List<? extends T> entities, TargetingConditions conditions, @Nullable LivingEntity looker, double x, double y, double z) {
        T best = null;
        double bestDist = Double.MAX_VALUE;
        for (T e : entities) {
            if (!conditions.m_26885_(looker, e)) continue;
            double d = e.m_20275_(x, y, z);
            if (d < bestDist) { best = e; bestDist = d; }
        }
        return best;
    }
}
