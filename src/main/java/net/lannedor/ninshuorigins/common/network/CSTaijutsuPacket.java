/*
 * Handles a client-to-server request that toggles the player's taijutsu flag. The packet carries
 * no payload, so encode writes nothing and decode just builds a fresh instance. On the server's
 * main thread, the speed-training handler gets the first chance to act; only when it declines is
 * TaijutsuActive flipped in the player's capability and synced back.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.block.taijutsuspeedtraining.TaijutsuSpeedTrainingHandler;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSTaijutsuPacket {

    public CSTaijutsuPacket() { }

    public static void encode(CSTaijutsuPacket msg, FriendlyByteBuf buf) { }
    public static CSTaijutsuPacket decode(FriendlyByteBuf buf) { return new CSTaijutsuPacket(); }

    public static void handle(CSTaijutsuPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();

        context.enqueueWork(() -> {
            // getSender is null when the packet did not arrive from a server-side player
            // connection, so the toggle is skipped.
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // If in training mode, don't activate taijutsu mode
            if (TaijutsuSpeedTrainingHandler.handleModeToggle(player)) {
                return; // Training mode handled it
            }

            // Normal taijutsu mode behavior
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            boolean active = (boolean) vars.getData("TaijutsuActive", Boolean.class.getName());

            // Flips the stored value, so false becomes true; sync must follow or the client keeps
            // showing the old state.
            vars.setData("TaijutsuActive", Boolean.class.getName(), !active);
            vars.sync(player);
        });

        context.setPacketHandled(true);
    }

}
