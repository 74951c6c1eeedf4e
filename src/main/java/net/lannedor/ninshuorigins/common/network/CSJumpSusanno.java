/*
 * Relays a Susanoo jump request. The client sends an entity's numeric id, and the server thread
 * looks that id up in the sender's level and triggers the jump on it.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.entity.geo.susanoo.SusanooEntity;

public class CSJumpSusanno
{
    private final int entityId;

    public CSJumpSusanno(int entityId)
    {
        this.entityId = entityId;
    }

    public static void encode(CSJumpSusanno msg, FriendlyByteBuf buf)
    {
        buf.writeInt(msg.entityId);
    }

    public static CSJumpSusanno decode(FriendlyByteBuf buf)
    {
        return new CSJumpSusanno(buf.readInt());
    }

    public static void handle(CSJumpSusanno msg, Supplier<NetworkEvent.Context> ctx)
    {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;

            Entity e = sender.m_9236_().m_6815_(msg.entityId);
            // Nothing happens unless the id resolves to a SusanooEntity and sender.m_20365_(e)
            // holds, so an unknown or mismatched id is ignored.
            if (e instanceof SusanooEntity susanno && sender.m_20365_(e)) {
                susanno.setJumpingFromPacket();
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
