/*
 * Sends a rhythm origin tick from the client to the server. There, handle passes it along with the
 * sending player to BenchPressTrainingHandler.handlePressInput on the server thread. The long is
 * written and read as-is, with no range check in this class.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;

public class C2SBenchPressInputPacket {
    private final long rhythmOriginTick;

    public C2SBenchPressInputPacket(long rhythmOriginTick) {
        this.rhythmOriginTick = rhythmOriginTick;
    }

    public static void encode(C2SBenchPressInputPacket msg, FriendlyByteBuf buf) {
        buf.writeLong(msg.rhythmOriginTick);
    }

    public static C2SBenchPressInputPacket decode(FriendlyByteBuf buf) {
        return new C2SBenchPressInputPacket(buf.readLong());
    }

    public static void handle(C2SBenchPressInputPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The work is queued rather than run inline so that the training handler runs on the
        // server thread; a packet with no sending player is skipped.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                BenchPressTrainingHandler.handlePressInput(player, msg.rhythmOriginTick);
            }
        });
        context.setPacketHandled(true);
    }
}
