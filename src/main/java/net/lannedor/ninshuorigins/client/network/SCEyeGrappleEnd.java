/*
 * Ends an eye grapple on the client. The server sends the grapple UUID and whether the attacker
 * won, and handle passes both to ClientGrappleInput.onEnd on the client main thread. send targets
 * one player, while sendBoth builds a single message and sends it to both participants.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.entity.player.ClientGrappleInput;

public class SCEyeGrappleEnd {
    public final UUID grappleId;
    /**
     * True when the attacker won; passed unchanged to onEnd.
     */
    public final boolean attackerWon;

    public SCEyeGrappleEnd(UUID id, boolean attackerWon) {
        this.grappleId = id;
        this.attackerWon = attackerWon;
    }
    public static void encode(SCEyeGrappleEnd msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.grappleId);
        buf.writeBoolean(msg.attackerWon);
    }
    public static SCEyeGrappleEnd decode(FriendlyByteBuf buf) {
        return new SCEyeGrappleEnd(buf.m_130259_(), buf.readBoolean());
    }
    public static void handle(SCEyeGrappleEnd msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientGrappleInput.onEnd(msg.grappleId, msg.attackerWon));
        ctx.get().setPacketHandled(true);
    }
    // Envío a un jugador
    public static void send(ServerPlayer to, UUID id, boolean attackerWon) {
        // Sent over the player's own connection in the server-to-client direction.
        NinshuOrigins.PACKET_HANDLER.sendTo(new SCEyeGrappleEnd(id, attackerWon), to.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }

    // helper para ambos a la vez
    public static void sendBoth(UUID id, boolean attackerWon, ServerPlayer attacker, ServerPlayer victim) {
        SCEyeGrappleEnd msg = new SCEyeGrappleEnd(id, attackerWon);
        // A null participant is skipped, so the message still reaches the other one; the same
        // message object is reused for both sends.
        if (attacker != null) NinshuOrigins.PACKET_HANDLER.sendTo(msg, attacker.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        if (victim != null)   NinshuOrigins.PACKET_HANDLER.sendTo(msg, victim.f_8906_.f_9742_,   NetworkDirection.PLAY_TO_CLIENT);
    }
}
