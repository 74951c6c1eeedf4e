/*
 * Reports whether the client is blocking. The client sends one boolean, and on the server thread
 * handle stores it as the sender's "isBlocking" capability value and syncs it back.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSBlockPacket {
    private final boolean isBlocking;

    public CSBlockPacket(boolean isBlocking) {
        this.isBlocking = isBlocking;
    }

    public static void encode(CSBlockPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.isBlocking);
    }

    public static CSBlockPacket decode(FriendlyByteBuf buf) {
        return new CSBlockPacket(buf.readBoolean());
    }

    public static void handle(CSBlockPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            Player player = context.getSender();
            // A packet with no sending player changes nothing.
            if (player == null) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // The flag is stored as received, then synced so the client copy of "isBlocking"
            // matches what the server holds.
            vars.setData("isBlocking", Boolean.class.getName(), msg.isBlocking);
            vars.sync(player);
        });
        context.setPacketHandled(true);
    }
}
