/*
 * Asks the server to step the bench press weight up or down. The constructor reduces the direction
 * to its sign, encode sends it as one byte, and handle passes it with the sender to
 * BenchPressTrainingHandler.handleWeightChange.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.block.benchpress.BenchPressTrainingHandler;

public class C2SBenchPressWeightPacket {
    private final int direction;

    public C2SBenchPressWeightPacket(int direction) {
        // signum maps any input to -1, 0 or 1, so the value fits the single byte written by
        // encode; for example, 5 becomes 1 and -3 becomes -1.
        this.direction = Integer.signum(direction);
    }

    public static void encode(C2SBenchPressWeightPacket msg, FriendlyByteBuf buf) {
        buf.writeByte(msg.direction);
    }

    public static C2SBenchPressWeightPacket decode(FriendlyByteBuf buf) {
        // The decoded byte goes back through the constructor, so any received byte outside -1..1
        // is clamped again; for example, 7 becomes 1.
        return new C2SBenchPressWeightPacket(buf.readByte());
    }

    public static void handle(C2SBenchPressWeightPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                BenchPressTrainingHandler.handleWeightChange(player, msg.direction);
            }
        });
        context.setPacketHandled(true);
    }
}
