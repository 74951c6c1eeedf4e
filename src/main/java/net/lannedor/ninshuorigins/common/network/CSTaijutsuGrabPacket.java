/*
 * Sends a grab request from client to server with no payload. On arrival, the handler queues work
 * for the server's main thread, and there the sending player, if one is known, is handed to
 * TaijutsuGrabHandler.tryStartGrab.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.entity.player.TaijutsuGrabHandler;

/**
 * Attack and use pressed together: the sender tries to grab the target in front of it. No payload.
 */
public class CSTaijutsuGrabPacket {

    public CSTaijutsuGrabPacket() {}

    public static void encode(CSTaijutsuGrabPacket msg, FriendlyByteBuf buf) {}

    public static CSTaijutsuGrabPacket decode(FriendlyByteBuf buf) {
        return new CSTaijutsuGrabPacket();
    }

    public static void handle(CSTaijutsuGrabPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            TaijutsuGrabHandler.tryStartGrab(sender);
        });
        // The packet is marked handled at once, outside the queued lambda, so the grab itself runs
        // later on the main thread.
        ctx.get().setPacketHandled(true);
    }
}
