package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Finds the living entity a server player is aiming at. A segment is traced from the eyes along
 * the look vector for the given range and tested against entities inside a box around that path.
 * Dead entities, spectators and the player are skipped, and null is returned when nothing is hit.
 */
public final class LookTargetUtil {

    private LookTargetUtil() {}

    public static LivingEntity getLookedAtLivingEntity(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        Vec3 end = eye.m_82549_(look.m_82490_(range));

        // The player's box is stretched along the full look vector and inflated by 1, so the
        // candidate search covers the whole segment.
        AABB box = player.m_20191_()
                .m_82369_(look.m_82490_(range))
                .m_82400_(1.0D);

        EntityHitResult hit = ProjectileUtil.m_37304_(
                player.m_9236_(),
                player,
                eye,
                end,
                box,
                entity -> (entity instanceof LivingEntity living) && living.m_6084_() && living != player && !living.m_5833_()
        );

        if (hit != null && hit.m_82443_() instanceof LivingEntity living) {
            return living;
        }

        return null;
    }
}
