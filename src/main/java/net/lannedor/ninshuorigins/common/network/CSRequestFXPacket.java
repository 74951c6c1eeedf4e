/*
 * Relays an effect request from a client to the sender and to every player tracking it. The
 * payload is the effect's resource location, a position as three doubles and an entity id int.
 * handle builds an SCPacketSpawnFX from the id, position and sender UUID and sends it through
 * PACKET_HANDLER.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.lannedor.ninshuorigins.NinshuOrigins;
import net.lannedor.ninshuorigins.client.network.SCPacketSpawnFX;

public class CSRequestFXPacket
{
    private final ResourceLocation fxId;
    private final Vec3 pos;
    private final int entityId;

    public CSRequestFXPacket(ResourceLocation fxId, Vec3 pos, int entityId) {
        this.fxId = fxId;
        this.pos = pos;
        this.entityId = entityId;
    }

    /**
     * Reads the fields in the exact order toBytes writes them: id, x, y, z, then entity id.
     */
    public static CSRequestFXPacket fromBytes(FriendlyByteBuf buf) {
        ResourceLocation fxId = buf.readResourceLocation();
        Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        int entityId = buf.readInt();
        return new CSRequestFXPacket(fxId, pos, entityId);
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeResourceLocation(fxId);
        buf.writeDouble(pos.x);
        buf.writeDouble(pos.y);
        buf.writeDouble(pos.z);
        buf.writeInt(entityId);
    }

    public ResourceLocation getFxId() { return fxId; }
    public Vec3 getPos() { return pos; }
    public int getEntityId() { return entityId; }

    public static void handle(CSRequestFXPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer serverPlayer = ctx.get().getSender();
            if (serverPlayer == null) return;

            // The outgoing packet names the entity by the sender's UUID, taken from the
            // connection, rather than by this packet's entityId field.
            SCPacketSpawnFX s2cPacket = new SCPacketSpawnFX(packet.getFxId(), packet.getPos(), serverPlayer.getUUID());
            // TRACKING_ENTITY_AND_SELF includes the sender, so the requesting client also gets the
            // effect.
            NinshuOrigins.PACKET_HANDLER.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer), s2cPacket);
        });
        ctx.get().setPacketHandled(true);
    }
}
