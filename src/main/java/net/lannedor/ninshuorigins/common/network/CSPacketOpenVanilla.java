package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * The client has left the releases screen for the vanilla inventory. The server closes its open
 * menu without telling the client (that would close the inventory screen just opened) and moves
 * the cursor stack to the player's own inventory menu.
 */
public class CSPacketOpenVanilla {
    private final ItemStack carried;

    public CSPacketOpenVanilla(ItemStack carried) {
        this.carried = carried;
    }

    public static void encode(CSPacketOpenVanilla msg, FriendlyByteBuf buf) {
        buf.m_130055_(msg.carried);
    }

    public static CSPacketOpenVanilla decode(FriendlyByteBuf buf) {
        return new CSPacketOpenVanilla(buf.m_130267_());
    }

    public static void handle(CSPacketOpenVanilla msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            if (sender.f_36096_ != sender.f_36095_) {
                ItemStack held = sender.f_36096_.m_142621_();
                sender.f_36096_.m_142503_(ItemStack.EMPTY);
                sender.f_36096_.m_6877_(sender);
                sender.f_36096_ = sender.f_36095_;
                sender.f_36096_.m_142503_(held);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
