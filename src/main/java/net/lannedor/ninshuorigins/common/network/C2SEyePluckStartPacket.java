/*
 * Carries one flag from client to server and, on the server thread, asks EyePluckHandler to start
 * a pluck on the sending player for the chosen eye.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EyePluckHandler;

/**
 * Sent once the eye pluck key has been held long enough. leftEye picks which eye is pulled.
 */
public class C2SEyePluckStartPacket {
    private final boolean leftEye;

    public C2SEyePluckStartPacket(boolean leftEye) {
        this.leftEye = leftEye;
    }

    public static void encode(C2SEyePluckStartPacket msg, FriendlyByteBuf buf) {
        // encode and decode have to write and read the same single boolean, or the decoded eye
        // would be wrong.
        buf.writeBoolean(msg.leftEye);
    }

    public static C2SEyePluckStartPacket decode(FriendlyByteBuf buf) {
        return new C2SEyePluckStartPacket(buf.readBoolean());
    }

    public static void handle(C2SEyePluckStartPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the call to the server's main thread, because the network thread must
        // not touch player state.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // getSender can be null when no player sent the packet, in which case the request is
            // dropped.
            if (sender == null) return;
            EyePluckHandler.tryStartPluckLiving(sender, msg.leftEye);
        });
        // Marked as handled right away, before the queued work runs.
        ctx.get().setPacketHandled(true);
    }
}
