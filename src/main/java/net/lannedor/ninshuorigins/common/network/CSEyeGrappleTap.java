/*
 * Carries a grapple id from client to server; on the server thread, EyeGrappleSystem.onTap is told
 * that the sending player pressed once in that grapple.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.item.dna.eyes.EyeGrappleSystem;

/**
 * One mash press in the eye grapple with the given id.
 */
public class CSEyeGrappleTap {
    private final UUID grappleId;

    public CSEyeGrappleTap(UUID grappleId) {
        this.grappleId = grappleId;
    }

    public static void encode(CSEyeGrappleTap msg, FriendlyByteBuf buf) {
        // encode and decode handle the id with m_130077_ and m_130259_; the write and the read
        // have to stay matched.
        buf.m_130077_(msg.grappleId);
    }

    public static CSEyeGrappleTap decode(FriendlyByteBuf buf) {
        return new CSEyeGrappleTap(buf.m_130259_());
    }

    public static void handle(CSEyeGrappleTap msg, Supplier<NetworkEvent.Context> ctx) {
        // Runs on the server's main thread rather than the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // The id and the sender go through as received, so any check that the sender belongs
            // to this grapple is left to onTap.
            EyeGrappleSystem.onTap(sender, msg.grappleId);
        });
        ctx.get().setPacketHandled(true);
    }
}
