/*
 * Carries an effect id, a position and a player UUID through a network buffer, and passes the
 * decoded message to ClientHandlers.handleSpawnFX. fromBytes and toBytes must keep the same field
 * order: the id, then three doubles, then the UUID.
 */
package net.lannedor.ninshuorigins.client.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public class SCPacketSpawnFX {

    private final ResourceLocation fxId;
    private final Vec3 pos;
    private final UUID playerId;

    public SCPacketSpawnFX(ResourceLocation fxId, Vec3 pos, UUID playerId) {
        this.fxId = fxId;
        this.pos = pos;
        this.playerId = playerId;
    }

    //Decode
    public static SCPacketSpawnFX fromBytes(FriendlyByteBuf buf) {
        ResourceLocation fxId = buf.m_130281_();
        Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());

        UUID playerId = buf.m_130259_();

        return new SCPacketSpawnFX(fxId, pos, playerId);
    }

    //Encode
    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130085_(fxId);

        // The three doubles must stay in the order that fromBytes passes them to the Vec3
        // constructor, or the position arrives scrambled.
        buf.writeDouble(pos.f_82479_);
        buf.writeDouble(pos.f_82480_);
        buf.writeDouble(pos.f_82481_);

        buf.m_130077_(playerId);
    }

    //Handle
    public static void handle(SCPacketSpawnFX msg, Supplier<NetworkEvent.Context> ctx) {
        // The handler runs later from the work queue, while the packet is marked handled at once.
        ctx.get().enqueueWork(() -> ClientHandlers.handleSpawnFX(msg));
        ctx.get().setPacketHandled(true);
    }

    public ResourceLocation getFxId() {
        return fxId;
    }

    public Vec3 getPos() {
        return pos;
    }

    public UUID getPlayerId() {
        return playerId;
    }
}
