/*
 * Sends the eye bandage side a client picks to the server. The server then starts the bandage
 * treatment for that player on the main thread.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.item.geckolib.armor.EyeBandageItem;

public class CSEyeBandageSelect {
    private final int side;

    public CSEyeBandageSelect(int side) {
        this.side = side;
    }

    public static void encode(CSEyeBandageSelect message, FriendlyByteBuf buffer) {
        // The side travels as one byte. Only values in -128..127 survive, because larger ints are
        // cut to their low 8 bits and readByte sign-extends them.
        buffer.writeByte(message.side);
    }

    public static CSEyeBandageSelect decode(FriendlyByteBuf buffer) {
        return new CSEyeBandageSelect(buffer.readByte());
    }

    public static void handle(CSEyeBandageSelect message,
                              Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            EyeBandageItem.beginTreatment(player, message.side);
            player.m_6915_();
        });
        context.setPacketHandled(true);
    }
}
