/*
 * Carries an entity id from client to server; on the server thread it looks that entity up in the
 * sender's level and, if it is a RiderJumpingEntity, asks it to jump for the sender.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.entity.RiderJumpingEntity;

/**
 * The rider asks the mount with this entity id to jump.
 */
public class CSJumpRidingEntity {
    private final int entityId;

    public CSJumpRidingEntity(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(CSJumpRidingEntity msg, FriendlyByteBuf buf) {
        // The id is written as a plain int, and decode has to read it back with readInt.
        buf.writeInt(msg.entityId);
    }

    public static CSJumpRidingEntity decode(FriendlyByteBuf buf) {
        return new CSJumpRidingEntity(buf.readInt());
    }

    public static void handle(CSJumpRidingEntity msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // The lookup uses the sender's own level, so only an entity present there can be
            // found.
            Entity e = sender.m_9236_().m_6815_(msg.entityId);
            // A null result or any other type of entity fails this instanceof check, so nothing
            // happens.
            if (e instanceof RiderJumpingEntity mount) {
                // The sender is passed along, leaving the mount to decide whether this rider may
                // make it jump.
                mount.tryRiderJump(sender);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
