/*
 * A packet with no payload: when it arrives, the server replaces the sending player's carried
 * stack with ItemStack.f_41583_ on its f_36096_ menu.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * Creative trash button: the stack on the sender's cursor is destroyed. No payload.
 */
public class CSPacketDestroyCarriedItem {

    public CSPacketDestroyCarriedItem() {}

    public static void encode(CSPacketDestroyCarriedItem msg, FriendlyByteBuf buf) {}

    public static CSPacketDestroyCarriedItem decode(FriendlyByteBuf buf) {
        return new CSPacketDestroyCarriedItem();
    }

    public static void handle(CSPacketDestroyCarriedItem msg, Supplier<NetworkEvent.Context> ctx) {
        // Deferred to the server's main thread, since it changes the player's menu.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // The stack is replaced first, so the following m_38946_ call runs with the new
            // carried stack in place.
            sender.f_36096_.m_142503_(ItemStack.f_41583_);
            sender.f_36096_.m_38946_();
        });
        // The packet is marked as handled at once; the queued work runs later on the server
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
