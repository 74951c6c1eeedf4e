/*
 * Sends a position from server to client so the client plays the explosion effect there; the three
 * coordinates travel as 24 bytes of doubles in x, y, z order.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Plays the explosion release ground effect at a position on the receiving client.
 */
public class SCExplosionFXPacket {
    private final double x, y, z;

    public SCExplosionFXPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(SCExplosionFXPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static SCExplosionFXPacket decode(FriendlyByteBuf buf) {
        // Reads in the same order encode wrote, since Java evaluates these arguments left to
        // right.
        return new SCExplosionFXPacket(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SCExplosionFXPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The effect runs later on the main client thread, not on the network thread that decoded
        // the packet.
        ctx.get().enqueueWork(() -> ClientExplosionFX.playExplosion(msg.x, msg.y, msg.z));
        ctx.get().setPacketHandled(true);
    }
}
