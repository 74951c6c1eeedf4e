/*
 * Carries an entity id, a transformed flag and a timer through a buffer. The decoded message is
 * passed to ClientHandlers.handleKetsuryuganTransform through the context's work queue.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncKetsuryuganTransformPacket {
    private final int entityId;
    private final boolean transformed;
    private final int timer;

    public SyncKetsuryuganTransformPacket(int entityId, boolean transformed, int timer) {
        this.entityId = entityId;
        this.transformed = transformed;
        this.timer = timer;
    }

    /**
     * Both ints are written as fixed four-byte values. decode must read the entity id, the flag
     * and the timer in exactly this order.
     */
    public static void encode(SyncKetsuryuganTransformPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.transformed);
        buf.writeInt(msg.timer);
    }

    public static SyncKetsuryuganTransformPacket decode(FriendlyByteBuf buf) {
        return new SyncKetsuryuganTransformPacket(
                buf.readInt(),
                buf.readBoolean(),
                buf.readInt()
        );
    }

    public static void handle(SyncKetsuryuganTransformPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The packet is marked handled immediately, while the handler itself runs later from the
        // queue.
        ctx.get().enqueueWork(() -> ClientHandlers.handleKetsuryuganTransform(msg));
        ctx.get().setPacketHandled(true);
    }

    public int getEntityId() { return entityId; }
    public boolean isTransformed() { return transformed; }
    public int getTimer() { return timer; }
}
