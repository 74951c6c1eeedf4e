/*
 * Forwards a Susanoo wheel choice to SusanooWheelHandlers.toggleToStage on the server thread. The
 * choice is a single varint, written by encode and read by decode. It is clamped to 1..4 before
 * the call.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.gui.overlays.SusanooWheelHandlers;

public class CSPacketToggleSusanoo
{
    private final int stage;

    public CSPacketToggleSusanoo(int stage) {
        this.stage = stage;
    }

    public static void encode(CSPacketToggleSusanoo m, FriendlyByteBuf buf) {
        buf.writeVarInt(m.stage);
    }

    public static CSPacketToggleSusanoo decode(FriendlyByteBuf buf) {
        return new CSPacketToggleSusanoo(buf.readVarInt());
    }

    public static void handle(CSPacketToggleSusanoo msg, Supplier<NetworkEvent.Context> ctxSup) {
        NetworkEvent.Context ctx = ctxSup.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sp = ctx.getSender();
            if (sp == null || sp.level().isClientSide()) return;
            // Mth.clamp makes 0 or any negative stage 1 and 9 become 4, so toggleToStage only sees
            // 1 to 4.
            SusanooWheelHandlers.toggleToStage(sp, Mth.clamp(msg.stage, 1, 4));
        });
        ctx.setPacketHandled(true);
    }
}
