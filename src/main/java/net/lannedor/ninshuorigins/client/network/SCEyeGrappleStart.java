/*
 * Starts an eye grapple on the client. The packet carries the grapple UUID plus integer attacker
 * and victim ids, and handle hands them to ClientGrappleInput.onStart on the client main thread.
 * Wire order is UUID, attacker id, victim id.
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

public class SCEyeGrappleStart {
    public final UUID grappleId;
    /**
     * Integer ids; only the grapple itself is keyed by UUID.
     */
    public final int attackerId;
    public final int victimId;

    public SCEyeGrappleStart(UUID id, int attackerId, int victimId) {
        this.grappleId = id;
        this.attackerId = attackerId;
        this.victimId = victimId;
    }

    public static void encode(SCEyeGrappleStart msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.grappleId);
        buf.writeInt(msg.attackerId);
        buf.writeInt(msg.victimId);
    }

    public static SCEyeGrappleStart decode(FriendlyByteBuf buf) {
        // Constructor arguments follow the write order: UUID, attacker, victim.
        return new SCEyeGrappleStart(buf.m_130259_(), buf.readInt(), buf.readInt());
    }

    public static void handle(SCEyeGrappleStart msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientGrappleInput.onStart(msg.grappleId, msg.attackerId, msg.victimId));
        ctx.get().setPacketHandled(true);
    }

    // Send helper (para usarlo desde servidor)
    public static void send(ServerPlayer to, UUID grappleId, int attackerId, int victimId) {
        // Only one recipient per call, so notifying both sides takes one send for each player.
        NinshuOrigins.PACKET_HANDLER.sendTo(
                new SCEyeGrappleStart(grappleId, attackerId, victimId),
                to.f_8906_.f_9742_,
                NetworkDirection.PLAY_TO_CLIENT
        );
    }
}
