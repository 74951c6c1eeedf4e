/*
 * Carries a world position from server to client as three doubles; on arrival the client handler
 * spawns a crow swarm centred there. encode and decode must keep the same x, y, z order, since the
 * buffer holds no field names.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.lannedor.ninshuorigins.client.entity.summons.crow.ClientCrowGenjutsuHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Shows the crow genjutsu swarm at a position on the receiving client.
 */
public class SCCrowGenjutsuPacket {
    private final double x, y, z;

    public SCCrowGenjutsuPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static void encode(SCCrowGenjutsuPacket msg, FriendlyByteBuf buf) {
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
    }

    public static SCCrowGenjutsuPacket decode(FriendlyByteBuf buf) {
        // Java evaluates arguments left to right, so the three reads fill x, y and z in the order
        // encode wrote them.
        return new SCCrowGenjutsuPacket(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public static void handle(SCCrowGenjutsuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The second argument, 5, is fixed here and not sent in the packet; the spawn runs on the
        // main client thread through enqueueWork.
        ctx.get().enqueueWork(() -> ClientCrowGenjutsuHandler.spawnCrowSwarm(new Vec3(msg.x, msg.y, msg.z), 5));
        ctx.get().setPacketHandled(true);
    }
}
