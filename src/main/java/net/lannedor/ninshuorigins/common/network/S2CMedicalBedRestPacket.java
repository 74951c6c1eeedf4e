package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.network.ClientMedicalBedRest;

/**
 * Tells a client whether its player now rests in a medical bed, which opens or closes the rest
 * screen.
 */
public class S2CMedicalBedRestPacket {
    private final boolean resting;

    public S2CMedicalBedRestPacket(boolean resting) {
        this.resting = resting;
    }

    public static void encode(S2CMedicalBedRestPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.resting);
    }

    public static S2CMedicalBedRestPacket decode(FriendlyByteBuf buf) {
        return new S2CMedicalBedRestPacket(buf.readBoolean());
    }

    public static void handle(S2CMedicalBedRestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientMedicalBedRest.setResting(msg.resting));
        ctx.get().setPacketHandled(true);
    }
}
