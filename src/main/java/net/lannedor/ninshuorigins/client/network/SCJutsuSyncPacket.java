/*
 * Syncs one keyed integer value from server to client. Unlike the other packets here, encode and
 * handle are instance methods; handle captures this packet's key and value and, on the client
 * distribution only, passes them to ClientHandlers.handleJutsuSync on the main thread.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SCJutsuSyncPacket {
    private final String key;
    private final int value;

    public SCJutsuSyncPacket(String key, int value) {
        this.key = key;
        this.value = value;
    }

    // Decodifica desde bytes
    public static SCJutsuSyncPacket decode(FriendlyByteBuf buf) {
        // Key read first, then value, mirroring encode.
        String key = buf.m_130277_();
        int value = buf.readInt();
        return new SCJutsuSyncPacket(key, value);
    }

    // Método para encode
    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(key);
        buf.writeInt(value);
    }

    // Método para manejo (la lógica solo se ejecuta en cliente)
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(
                        Dist.CLIENT,
                        () -> () -> ClientHandlers.handleJutsuSync(key, value)
                )
        );
        // Set on the same context object the work was queued on above.
        context.setPacketHandled(true);
    }
}
