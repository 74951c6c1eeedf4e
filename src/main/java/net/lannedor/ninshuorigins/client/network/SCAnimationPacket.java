/*
 * Asks the client to play an animation, identified by a string key, for the integer id carried as
 * playerId. The handler queues the work and, only on the client distribution, calls
 * ClientHandlers.playAnimationClient.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SCAnimationPacket {
    private final String key;
    private final int playerId;

    public SCAnimationPacket(String key, int playerId) {
        this.key = key;
        this.playerId = playerId;
    }

    public String getKey() { return key; }
    public int getPlayerId() { return playerId; }

    public static void encode(SCAnimationPacket msg, FriendlyByteBuf buf) {
        // Write order, key then id, must match the read order in decode.
        buf.m_130070_(msg.key);
        buf.writeInt(msg.playerId);
    }

    public static SCAnimationPacket decode(FriendlyByteBuf buf) {
        return new SCAnimationPacket(buf.m_130277_(), buf.readInt());
    }

    public static void handle(SCAnimationPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Solo ejecutar en cliente. Usamos DistExecutor para no cargar clases de cliente en el servidor.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // The call takes the id first, then the key.
                ClientHandlers.playAnimationClient(msg.getPlayerId(), msg.getKey());
            });
        });
        ctx.setPacketHandled(true);
    }
}
