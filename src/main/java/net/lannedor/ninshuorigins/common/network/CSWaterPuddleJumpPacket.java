package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.item.release.nature.WaterReleaseItem.WaterReplacement;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * Jump pressed while hidden in a water puddle: the sender starts to come out. No payload.
 */
public class CSWaterPuddleJumpPacket {

    public CSWaterPuddleJumpPacket() {}

    public static void encode(CSWaterPuddleJumpPacket msg, FriendlyByteBuf buf) {}

    public static CSWaterPuddleJumpPacket decode(FriendlyByteBuf buf) {
        return new CSWaterPuddleJumpPacket();
    }

    public static void handle(CSWaterPuddleJumpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            WaterReplacement.beginExitPuddle(sender);
            // The client stops sending once it sees the exit flag.
            CapabilityUtils.getPlayerVariables(sender).sync(sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
