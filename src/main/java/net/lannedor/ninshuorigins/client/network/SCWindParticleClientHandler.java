/*
 * Draws a straight stream of particles into the client level, from a start position along a
 * direction vector. At each step it spawns a short vertical column of three particle kinds that
 * drift along the direction's x and z. Some steps also add a fourth kind.
 */
package net.lannedor.ninshuorigins.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class SCWindParticleClientHandler {
    public static void handle(Vec3 position, Vec3 direction) {
        Level world = Minecraft.m_91087_().f_91073_;
        if (world != null) {
            double range = 50.0;

            // i takes 33 values (0, 1.5, … 48). Each point is position + direction × i, so the
            // spacing is 1.5 times the direction's length.
            for (double i = 0; i < range; i += 1.5) {
                Vec3 particlePos = position.m_82549_(direction.m_82490_(i));

                // Five passes per step: the first two kinds spread vertically, from −1.0 to 1.0
                // and from −0.8 to 0.8. The third kind is spawned five times at one point one unit
                // up. The upward velocity is a fixed 0.1.
                for (int j = -2; j <= 2; j++) {
                    world.m_7106_(ParticleTypes.f_123796_,
                            particlePos.f_82479_,
                            particlePos.f_82480_ + (j * 0.5),
                            particlePos.f_82481_,
                            direction.f_82479_ * 0.3,
                            0.1,
                            direction.f_82481_ * 0.3);

                    world.m_7106_(ParticleTypes.f_123759_,
                            particlePos.f_82479_,
                            particlePos.f_82480_ + (j * 0.4),
                            particlePos.f_82481_,
                            direction.f_82479_ * 0.5,
                            0.1,
                            direction.f_82481_ * 0.5);
                    world.m_7106_(ParticleTypes.f_123766_,
                            particlePos.f_82479_,
                            particlePos.f_82480_ + 1.00,
                            particlePos.f_82481_,
                            direction.f_82479_ * 0.7,
                            0.1,
                            direction.f_82481_ * 0.7);
                }

                // Steps of 1.5 add up exactly as doubles, so this matches at 0, 15, 30 and 45.
                // That gives 4 extra particles beyond the 495 above.
                if (i % 5 == 0) {
                    world.m_7106_(ParticleTypes.f_123813_,
                            particlePos.f_82479_,
                            particlePos.f_82480_ + 1.00,
                            particlePos.f_82481_,
                            direction.f_82479_ * 1.0,
                            0.2,
                            direction.f_82481_ * 1.0);
                }
            }
        }
    }
}
