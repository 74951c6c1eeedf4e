/*
 * Packs eight key flags into one byte from client to server; on the server thread the handler
 * passes them unchanged to SasukeWingFlightHandler for the sending player.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.events.SasukeWingFlightHandler;

/**
 * The movement keys held during wing flight, sent every tick while it is wanted; endFlight asks
 * the server to stop it.
 */
public class CSActivateSasukeWingFlight {
    private final boolean forward;
    private final boolean backward;
    private final boolean left;
    private final boolean right;
    private final boolean jump;
    private final boolean crouch;
    private final boolean sprint;
    private final boolean endFlight;

    public CSActivateSasukeWingFlight(boolean forward, boolean backward, boolean left, boolean right,
                                      boolean jump, boolean crouch, boolean sprint, boolean endFlight) {
        this.forward = forward;
        this.backward = backward;
        this.left = left;
        this.right = right;
        this.jump = jump;
        this.crouch = crouch;
        this.sprint = sprint;
        this.endFlight = endFlight;
    }

    /**
     * The eight flags go as one byte, forward in the lowest bit.
     */
    public static void encode(CSActivateSasukeWingFlight msg, FriendlyByteBuf buf) {
        // Each flag owns one bit: forward 1, backward 2, left 4, right 8, jump 16, crouch 32,
        // sprint 64, endFlight 128. For example, forward plus sprint gives 1 | 64 = 65.
        int bits = (msg.forward ? 1 : 0) | (msg.backward ? 2 : 0) | (msg.left ? 4 : 0) | (msg.right ? 8 : 0)
                | (msg.jump ? 16 : 0) | (msg.crouch ? 32 : 0) | (msg.sprint ? 64 : 0) | (msg.endFlight ? 128 : 0);
        // writeByte keeps the low 8 bits; endFlight alone, 128, goes out as the signed byte -128.
        buf.writeByte(bits);
    }

    public static CSActivateSasukeWingFlight decode(FriendlyByteBuf buf) {
        // readUnsignedByte returns 0 to 255, so that -128 comes back as 128 and the endFlight bit
        // survives the mask test.
        int bits = buf.readUnsignedByte();
        // The masks and the argument order have to match encode and the constructor exactly, or
        // the flags would land in the wrong fields.
        return new CSActivateSasukeWingFlight((bits & 1) != 0, (bits & 2) != 0, (bits & 4) != 0, (bits & 8) != 0,
                (bits & 16) != 0, (bits & 32) != 0, (bits & 64) != 0, (bits & 128) != 0);
    }

    public static void handle(CSActivateSasukeWingFlight msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Without a sending player there is no flight to steer, so the packet does nothing.
            if (sender == null) return;
            SasukeWingFlightHandler.requestWingFlightFromPacket(sender, msg.forward, msg.backward, msg.left,
                    msg.right, msg.jump, msg.crouch, msg.sprint, msg.endFlight);
        });
        ctx.get().setPacketHandled(true);
    }
}
