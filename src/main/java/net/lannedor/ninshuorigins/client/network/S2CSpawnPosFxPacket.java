/*
 * Tells the client to spawn a positioned effect. The server builds the packet with an effect id,
 * world coordinates, a multi-instance flag and a lifetime in ticks, and handle forwards them to
 * ClientPositionFx.spawn on the client main thread. encode and decode use the same field order:
 * id, x, y, z, flag, lifetime.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.fx.ClientPositionFx;

public class S2CSpawnPosFxPacket {
    private final ResourceLocation fxId;
    private final double x, y, z;
    private final boolean allowMulti;
    private final int lifetimeTicks;

    public S2CSpawnPosFxPacket(ResourceLocation fxId, double x, double y, double z, boolean allowMulti, int lifetimeTicks) {
        this.fxId = fxId;
        this.x = x; this.y = y; this.z = z;
        this.allowMulti = allowMulti;
        this.lifetimeTicks = lifetimeTicks;
    }

    // Constructor con lifetime por defecto -1
    public S2CSpawnPosFxPacket(ResourceLocation fxId, double x, double y, double z, boolean allowMulti) {
        // -1 is sent as is and handed to ClientPositionFx.spawn unchanged; this class gives it no
        // meaning of its own.
        this(fxId, x, y, z, allowMulti, -1);
    }

    public static void encode(S2CSpawnPosFxPacket msg, FriendlyByteBuf buf) {
        buf.m_130085_(msg.fxId);
        buf.writeDouble(msg.x);
        buf.writeDouble(msg.y);
        buf.writeDouble(msg.z);
        buf.writeBoolean(msg.allowMulti);
        buf.writeInt(msg.lifetimeTicks);
    }

    public static S2CSpawnPosFxPacket decode(FriendlyByteBuf buf) {
        ResourceLocation id = buf.m_130281_();
        double x = buf.readDouble();
        double y = buf.readDouble();
        double z = buf.readDouble();
        boolean allow = buf.readBoolean();
        int life = buf.readInt();
        return new S2CSpawnPosFxPacket(id, x, y, z, allow, life);
    }

    public static void handle(S2CSpawnPosFxPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the client main thread through enqueueWork; no side or player check happens
        // here.
        ctx.get().enqueueWork(() -> ClientPositionFx.spawn(msg.fxId, msg.x, msg.y, msg.z, msg.allowMulti, msg.lifetimeTicks));
        ctx.get().setPacketHandled(true);
    }
}
