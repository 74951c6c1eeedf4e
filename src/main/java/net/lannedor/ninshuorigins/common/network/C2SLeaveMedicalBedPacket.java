/*
 * A packet with no payload: when it arrives, the server asks MedicalBedRestHandler, on the main
 * thread, to stop the sending player's rest.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.block.decorative.MedicalBedRestHandler;

/**
 * Sent by the rest screen when the player chooses to get up. It carries no payload.
 */
public class C2SLeaveMedicalBedPacket {

    public C2SLeaveMedicalBedPacket() {}

    /**
     * Nothing is written, so decode reads nothing and just makes a fresh instance.
     */
    public static void encode(C2SLeaveMedicalBedPacket msg, FriendlyByteBuf buf) {}

    public static C2SLeaveMedicalBedPacket decode(FriendlyByteBuf buf) {
        return new C2SLeaveMedicalBedPacket();
    }

    public static void handle(C2SLeaveMedicalBedPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // Deferred to the server thread, since MedicalBedRestHandler acts on player state.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // With no sending player there is nobody to stop, so the request is ignored.
            if (sender == null) return;
            MedicalBedRestHandler.requestStop(sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
