/*
 * Sends the current progress of an eye grapple to one client; handle forwards the grapple UUID and
 * progress value to ClientGrappleInput.onUpdate on the client main thread. The UUID is written
 * before the int and read back the same way.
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

public class SCEyeGrappleUpdate {
    public final UUID grappleId;
    /**
     * Raw int sent as is; its range and meaning are set by the server sender and onUpdate.
     */
    public final int progress;

    public SCEyeGrappleUpdate(UUID id, int progress) {
        this.grappleId = id; this.progress = progress;
    }

    public static void encode(SCEyeGrappleUpdate msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.grappleId); buf.writeInt(msg.progress);
    }
    public static SCEyeGrappleUpdate decode(FriendlyByteBuf buf) {
        return new SCEyeGrappleUpdate(buf.m_130259_(), buf.readInt());
    }

    public static void handle(SCEyeGrappleUpdate msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> ClientGrappleInput.onUpdate(msg.grappleId, msg.progress));
        ctx.get().setPacketHandled(true);
    }
    // Envío con NetworkDirection.PLAY_TO_CLIENT
    public static void send(ServerPlayer to, UUID id, int progress) {
        // One recipient per call, over that player's connection.
        NinshuOrigins.PACKET_HANDLER.sendTo(new SCEyeGrappleUpdate(id, progress), to.f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
    }
}
