/*
 * Server-to-client message whose encode writes nothing and decode reads nothing, so its arrival is
 * itself the signal; handle then opens the screen on the client.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.ClientScreens;

/**
 * Tells a client to open the proficiency selection screen. It carries no payload.
 */
public class S2COpenProficiencyScreen {

    public S2COpenProficiencyScreen() {}

    public static void encode(S2COpenProficiencyScreen msg, FriendlyByteBuf buf) {}

    public static S2COpenProficiencyScreen decode(FriendlyByteBuf buf) {
        return new S2COpenProficiencyScreen();
    }

    public static void handle(S2COpenProficiencyScreen msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves the screen opening onto the main client thread instead of the network
        // thread.
        ctx.get().enqueueWork(ClientScreens::openProficiencyScreen);
        // Tells Forge the message was consumed.
        ctx.get().setPacketHandled(true);
    }
}
