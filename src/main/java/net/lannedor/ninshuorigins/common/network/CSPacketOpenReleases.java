package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.gui.release.ReleasesContainerProvider;

/**
 * Opens the releases menu (the mod's inventory) for the sender. The stack the sender holds on its
 * cursor on the server (a creative sender: the one its client held) is moved to the new menu, so
 * it stays held across the switch.
 */
public class CSPacketOpenReleases {
    private final ItemStack carried;

    public CSPacketOpenReleases() {
        this(ItemStack.f_41583_);
    }

    public CSPacketOpenReleases(ItemStack carried) {
        this.carried = carried;
    }

    public static void encode(CSPacketOpenReleases msg, FriendlyByteBuf buf) {
        buf.m_130055_(msg.carried);
    }

    public static CSPacketOpenReleases decode(FriendlyByteBuf buf) {
        return new CSPacketOpenReleases(buf.m_130267_());
    }

    public static void handle(CSPacketOpenReleases msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // Only a creative player may name the stack it holds, as its client keeps that stack.
            ItemStack held = msg.carried;
            if (!sender.m_7500_()) {
                held = sender.f_36096_.m_142621_();
                sender.f_36096_.m_142503_(ItemStack.f_41583_);
            }
            NetworkHooks.openScreen(sender, new ReleasesContainerProvider());
            sender.f_36096_.m_142503_(held);
        });
        ctx.get().setPacketHandled(true);
    }
}
