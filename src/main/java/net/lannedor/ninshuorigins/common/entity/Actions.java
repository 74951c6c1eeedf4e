/*
 * Builds a server-side mob behaviour that teleports a mob behind a target. It walks backwards
 * along the target's facing line and tries each vertical offset at each point. The first spot with
 * room to stand wins, the callback sees the old position, and then the mob is turned to face the
 * target.
 */
package net.lannedor.ninshuorigins.common.entity;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public final class Actions {
    private Actions() {}

    /**
     * Teleport mob to the target's back. Uses the target's forward vector and picks a safe landing
     * spot along that line.
     */
    public static <T extends Mob> BiConsumer<T, LivingEntity> teleportBehind(
            double backDistance,
            double[] verticalAdjusts,
            int maxTriesAlongBackLine,
            Consumer<BlockPos> onBeforeTeleport) {
        return (mob, target) -> {
            if (mob.m_9236_().f_46443_) return;

            Level level = mob.m_9236_();
            // The target's look vector is normalized, so backDistance is in blocks: with 2 and the
            // target facing +Z, the first candidate is 2 blocks toward -Z.
            Vec3 look = target.m_20154_().m_82541_();
            Vec3 baseBehind = target.m_20182_().m_82546_(look.m_82490_(backDistance));

            // At least one try runs even when maxTriesAlongBackLine is zero or negative. Each try
            // moves 0.5 farther back, so three tries test offsets of 0, 0.5 and 1.0.
            for (int i = 0; i < Math.max(1, maxTriesAlongBackLine); i++) {
                double step = 0.5 * Math.max(0, i);
                Vec3 candidate = baseBehind.m_82546_(look.m_82490_(step));

                // A null or empty array falls back to a single offset of 0.
                for (double vy : (verticalAdjusts == null || verticalAdjusts.length == 0) ? new double[]{0.0} : verticalAdjusts) {
                    Vec3 spot = candidate.m_82520_(0.0, vy, 0.0);
                    if (isSafeTeleportSpot(level, mob, spot)) {
                        BlockPos old = mob.m_20183_();
                        if (onBeforeTeleport != null) onBeforeTeleport.accept(old);
                        mob.m_6021_(spot.f_82479_, spot.f_82480_, spot.f_82481_);
                        mob.m_21563_().m_24960_(target, 180.0F, 180.0F);
                        // Stops at the first safe spot; if none is found the mob does not move.
                        return;
                    }
                }
            }
        };
    }

    // A spot is safe if the moved bounding box is free, the feet block is passable and the block below is solid.
    private static boolean isSafeTeleportSpot(Level level, Mob mob, Vec3 pos) {
        // The mob's box is shifted by the difference between the candidate and its current
        // position, and that shifted box must collide with nothing.
        if (!level.m_45756_(mob, mob.m_20191_().m_82383_(pos.m_82546_(mob.m_20182_())))) return false;
        BlockPos feet = BlockPos.m_274446_(pos);
        BlockPos below = feet.m_7495_();
        BlockState feetState = level.m_8055_(feet);
        if (!feetState.m_60812_(level, feet).m_83281_()) return false;
        BlockState belowState = level.m_8055_(below);
        // A solid floor is required, so the mob cannot land in midair.
        return !belowState.m_60812_(level, below).m_83281_();
    }
}
