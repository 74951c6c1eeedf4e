/*
 * Carries three doubles from server to client; handle spawns three particles near that point on
 * the client thread, each scattered by draws from the client level's random source. Nothing is
 * kept between packets, so the trail comes only from repeated sends.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Position of a demon lantern, sent to tracking clients every fourth tick; the client leaves a
 * few flames there.
 */
public class SCPacketDemonLanternFX {
    private final double x, y, z;

    public SCPacketDemonLanternFX(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(SCPacketDemonLanternFX msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    /**
     * Reads x, y, z in the order encode wrote them.
     */
    public static SCPacketDemonLanternFX decode(FriendlyByteBuf buf) {
        return new SCPacketDemonLanternFX(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SCPacketDemonLanternFX msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The work runs on the main client thread, where the current client level can be read.
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            // The client may have no level loaded when the queued work runs; then nothing is
            // spawned.
            if (level == null) return;
            for (int i = 0; i < 3; i++) {
                // Horizontal coordinates shift by (r - 0.5) * 0.4 and the vertical by r * 0.4,
                // with a fresh r for each; for r = 0.75 the x offset is 0.1 and a y draw of 0.75
                // lifts it 0.3, and the last three arguments give a slight upward drift of 0.02.
                level.m_7106_(ParticleTypes.f_123744_,
                        msg.x + (level.f_46441_.m_188500_() - 0.5) * 0.4,
                        msg.y + level.f_46441_.m_188500_() * 0.4,
                        msg.z + (level.f_46441_.m_188500_() - 0.5) * 0.4,
                        0.0, 0.02, 0.0);
            }
        });
        // Marks the packet handled at once; the particles are only queued at this point.
        ctx.get().setPacketHandled(true);
    }
}
