/*
 * A packet with no payload: on the server thread it opens, through NetworkHooks, the menu that
 * MainMenuContainerProvider supplies for the sending player.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.lannedor.ninshuorigins.common.gui.mainmenu.MainMenuContainerProvider;

/**
 * Main menu key pressed: the server opens the main menu for the sender. No payload.
 */
public class CSPacketOpenMainMenu {

    public CSPacketOpenMainMenu() {}

    /**
     * Nothing is written, so decode has nothing to read and returns a new instance.
     */
    public static void encode(CSPacketOpenMainMenu msg, FriendlyByteBuf buf) {}

    public static CSPacketOpenMainMenu decode(FriendlyByteBuf buf) {
        return new CSPacketOpenMainMenu();
    }

    public static void handle(CSPacketOpenMainMenu msg, Supplier<NetworkEvent.Context> ctx) {
        // Screens have to be opened from the server's main thread, so the work is queued there.
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // openScreen builds the menu on the server and tells the client which screen to show.
            NetworkHooks.openScreen(sender, new MainMenuContainerProvider());
        });
        ctx.get().setPacketHandled(true);
    }
}
