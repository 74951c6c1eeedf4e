/*
 * Syncs the Exploding Palm active flag and cooldown from server to client. After decoding, handle
 * queues a client-only call to ExplodingPalmClientHandler.handle, which writes both values into
 * the local player's persistent data.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class SCExplodingPalmSync {

    private final boolean isActive;
    private final int cooldown;

    public SCExplodingPalmSync(boolean isActive, int cooldown) {
        this.isActive = isActive;
        this.cooldown = cooldown;
    }

    /**
     * Boolean first, then int; decode reads them back in this order.
     */
    public static void encode(SCExplodingPalmSync msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isActive);
        buf.writeInt(msg.cooldown);
    }

    public static SCExplodingPalmSync decode(FriendlyByteBuf buf) {
        boolean isActive = buf.readBoolean();
        int cooldown = buf.readInt();
        return new SCExplodingPalmSync(isActive, cooldown);
    }

    public static void handle(SCExplodingPalmSync msg, Supplier<NetworkEvent.Context> contextSupplier) {
        // unsafeRunWhenOn with a nested supplier means the client handler class is only touched on
        // the client distribution.
        contextSupplier.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ExplodingPalmClientHandler.handle(msg.isActive, msg.cooldown)));
        contextSupplier.get().setPacketHandled(true);
    }
}
