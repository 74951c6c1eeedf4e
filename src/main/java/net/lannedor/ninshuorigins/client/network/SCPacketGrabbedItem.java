package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class SCPacketGrabbedItem {
    private final ItemStack stack;

    public SCPacketGrabbedItem(ItemStack stack) {
        this.stack = stack;
    }

    // Escribe el item en el buffer
    public static void encode(SCPacketGrabbedItem msg, FriendlyByteBuf buf) {
        // The item stack is the only field, so encode and decode stay in step.
        buf.m_130055_(msg.stack);
    }

    // Este método reconstruye el paquete en el cliente
    public static SCPacketGrabbedItem decode(FriendlyByteBuf buf) {
        return new SCPacketGrabbedItem(buf.m_130267_());
    }

    // LOGICA DE RECEPCION
    public static void handle(SCPacketGrabbedItem msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs on the client thread through enqueueWork, not on the network thread.
        context.enqueueWork(() -> {
            // Obtenemos el jugador local
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            // Without a local player the item is dropped and not kept for later.
            if (player != null) {
                // Ponemos el item directamente en la mano del cursor
                player.f_36096_.m_142503_(msg.stack);
            }
        });
        context.setPacketHandled(true);
    }
}
