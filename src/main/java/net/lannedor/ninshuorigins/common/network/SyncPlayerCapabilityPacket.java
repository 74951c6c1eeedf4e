/*
 * Pushes a player's capability variables to the client as an NBT compound plus the entity ID they
 * belong to. Unlike the other sync packets, it serializes through writeNBTPacket. The tag is
 * written before the ID and read back in that order, then applied on the client thread.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.utils.NetworkUtils;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;

public class SyncPlayerCapabilityPacket {
    private final CompoundTag tag;
    private final int entityID;

    public SyncPlayerCapabilityPacket(FriendlyByteBuf buf) {
        this.tag = buf.m_130261_();
        this.entityID = buf.readInt();
    }

    public SyncPlayerCapabilityPacket(Player_Capability.PlayerVariables data, int entityID) {
        // The cast throws ClassCastException if writeNBTPacket returns a tag that is not a
        // compound.
        this.tag = (CompoundTag) data.writeNBTPacket();
        this.entityID = entityID;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130079_(tag);
        buf.writeInt(entityID);
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                NetworkUtils.updatePlayerCapability(entityID, tag);
            });
        });
        context.setPacketHandled(true);
    }
}
