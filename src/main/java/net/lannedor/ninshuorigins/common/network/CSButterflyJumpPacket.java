/*
 * Carries one jump-held flag from client to server. On the server thread it is stored in the
 * sending player's persistent data under the public JUMP_HELD_TAG key, so other code can read it
 * there.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CSButterflyJumpPacket {

    public static final String JUMP_HELD_TAG = "AkimichiButterflyJumpHeld";

    private final boolean jumpHeld;

    public CSButterflyJumpPacket(boolean jumpHeld) {
        this.jumpHeld = jumpHeld;
    }

    public static void encode(CSButterflyJumpPacket msg, FriendlyByteBuf buffer) {
        buffer.writeBoolean(msg.jumpHeld);
    }

    public static CSButterflyJumpPacket decode(FriendlyByteBuf buffer) {
        return new CSButterflyJumpPacket(buffer.readBoolean());
    }

    public static void handle(CSButterflyJumpPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The write is queued onto the main server thread instead of running on the network
        // thread. A packet without a sending player is dropped, but it is still marked handled.
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender == null) {
                return;
            }

            sender.getPersistentData().m_128379_(JUMP_HELD_TAG, msg.jumpHeld);
        });
        ctx.setPacketHandled(true);
    }
}
