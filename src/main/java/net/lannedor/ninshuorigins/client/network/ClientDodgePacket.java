/*
 * Carries one player UUID from the server to the client so the client can show that player's dodge
 * visuals. decode reads exactly what encode writes. handle looks up the player on the client's
 * main thread and passes it to DodgeVisualHandler.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.DodgeVisualHandler;

public class ClientDodgePacket {
    private final UUID playerId;

    public ClientDodgePacket(UUID playerId) {
        this.playerId = playerId;
    }

    /**
     * Writes only the UUID; decode must read fields in this same order.
     */
    public static void encode(ClientDodgePacket pkt, FriendlyByteBuf buf) {
        buf.m_130077_(pkt.playerId);
    }

    public static ClientDodgePacket decode(FriendlyByteBuf buf) {
        return new ClientDodgePacket(buf.m_130259_());
    }

    public static void handle(ClientDodgePacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The lookup and marking run as queued main-thread work, not on the network thread that
        // delivers the packet.
        ctx.get().enqueueWork(() -> {
            // Нам нужно получить игрока по UUID
            Player player =
                    Minecraft.m_91087_().f_91073_.m_46003_(pkt.playerId);
            // A UUID for a player the client level doesn't have is ignored.
            if (player != null) {
                DodgeVisualHandler.markDodged(player);
            }
        });
        // Marked handled right away, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }
}
