/*
 * Spawns server-side particle bursts at one eye of a living entity when that eye is ripped or
 * healed, and eyeWorldPosition decides where they appear. That position starts from the entity's
 * eye position and adds offsets along the head's yaw and pitch, scaled by a per-entity model
 * scale. Sleeping entities take a separate path.
 */
package net.lannedor.ninshuorigins.common.utils;

import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.lannedor.ninshuorigins.common.entity.ninja.NinjaEntity;
import net.lannedor.ninshuorigins.common.particle.ModParticles;

/**
 * The class has only static helpers, and the private constructor blocks instantiation.
 */
public final class EyeParticleEffects {
    private EyeParticleEffects() { }

    /**
     * Eyes only react on the server, where nearby players receive the sent particles.
     */
    public static void eyeRipped(LivingEntity wearer, boolean rightEye) {
        if (!(wearer.m_9236_() instanceof ServerLevel level)) return;

        Vec3 pos = eyeWorldPosition(wearer, rightEye);

        // Each call sends a count of particles with the given per-axis spread and speed: a burst
        // of 15 custom rip particles followed by two smaller vanilla bursts.
        level.m_8767_(
                ModParticles.EYE_RIP.get(),
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                15,
                0.025,
                0.025,
                0.025,
                0.035
        );

        level.m_8767_(ParticleTypes.f_123798_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                5, 0.025, 0.025, 0.025, 0.025
        );

        level.m_8767_(ParticleTypes.f_123797_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                4, 0.035, 0.035, 0.035, 0.035
        );
    }

    /**
     * Follows the same pattern as eyeRipped, with healing particles: 20 custom particles with
     * wider spread and lower speed, then two vanilla bursts.
     */
    public static void eyeHealed(LivingEntity wearer, boolean rightEye) {
        if (!(wearer.m_9236_() instanceof ServerLevel level)) return;

        Vec3 pos = eyeWorldPosition(wearer, rightEye);

        level.m_8767_(
                ModParticles.EYE_HEALING.get(),
                pos.f_82479_,
                pos.f_82480_,
                pos.f_82481_,
                20,
                0.035,
                0.035,
                0.035,
                0.025
        );

        level.m_8767_(ParticleTypes.f_123810_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                7, 0.035, 0.035, 0.035, 0.015
        );

        level.m_8767_(ParticleTypes.f_123748_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                5, 0.045, 0.045, 0.045, 0.01
        );
    }

    /**
     * At scale 1.0 the offsets are 0.105 sideways, 0.255 forward and 0.035 down. For a player, at
     * scale 0.9375, that becomes about 0.098, 0.239 and 0.033.
     */
    public static Vec3 eyeWorldPosition(LivingEntity entity, boolean rightEye) {
        double modelScale = visualModelScale(entity);

        // Offsets are model-space distances, so multiply by the model scale
        // to get world-space distances.

        double eyeSeparation = 0.105 * modelScale;
        double eyeDepth = 0.255 * modelScale;
        double eyeLift = -0.035 * modelScale;

        double side = rightEye ? eyeSeparation : -eyeSeparation;

        // Sleeping entities lie flat, so the bed direction replaces the head yaw when there is
        // one. Only a sideways offset and a fixed 0.085-scaled lift are applied, and eyeDepth and
        // eyeLift are ignored.
        if (entity.m_20089_() == Pose.SLEEPING) {
            Direction bedDirection = entity.m_21259_();

            float bedYaw = bedDirection == null
                    ? entity.m_6080_()
                    : bedDirection.m_122435_();

            Vec3 look = Vec3.m_82498_(0.0F, bedYaw)
                    .m_82542_(1.0, 0.0, 1.0)
                    .m_82541_();

            // Rotating the flattened look vector by 90 degrees in the XZ plane gives the sideways
            // axis.
            Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);

            return entity.m_146892_()
                    .m_82520_(0.0, 0.085 * modelScale, 0.0)
                    .m_82549_(right.m_82490_(side));
        }

        float yaw = entity.m_6080_();
        float pitch = entity.m_146909_();

        // The awake case builds a head-aligned frame: forward from pitch and head yaw, a
        // horizontal sideways axis at yaw plus 90, and up as their cross product, so the eyes
        // follow the head as it tilts.
        Vec3 forward = Vec3.m_82498_(pitch, yaw).m_82541_();
        Vec3 right = Vec3.m_82498_(0.0F, yaw + 90.0F).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();

        return entity.m_146892_()
                .m_82549_(forward.m_82490_(eyeDepth))
                .m_82549_(right.m_82490_(side))
                .m_82549_(up.m_82490_(eyeLift));
    }

    /**
     * NinjaEntity uses 0.4 when m_6162_ is true and 0.95 otherwise; players use 0.9375, and every
     * other entity uses 1.0.
     */
    private static double visualModelScale(LivingEntity entity) {
        if (entity instanceof NinjaEntity ninja) {
            return ninja.m_6162_() ? 0.4D : 0.95D;
        }

        if (entity instanceof Player) {
            return 0.9375D;
        }
        return 1.0D;
    }
}
