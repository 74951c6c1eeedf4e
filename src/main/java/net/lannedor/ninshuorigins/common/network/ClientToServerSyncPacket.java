package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

/**
 * The client's copy of its synced player variables, sent after it changed them on its own (a
 * dash). The server takes none of them, since CSChangeCap already settled the dash on the server,
 * and answers with its own copy, which the client's copy then follows.
 */
public class ClientToServerSyncPacket {
    private final CompoundTag tag;

    public ClientToServerSyncPacket(Player_Capability.PlayerVariables vars) {
        this((CompoundTag) vars.writeNBTPacket());
    }

    private ClientToServerSyncPacket(CompoundTag tag) {
        this.tag = tag;
    }

    public static void encode(ClientToServerSyncPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.tag);
    }

    public static ClientToServerSyncPacket decode(FriendlyByteBuf buf) {
        return new ClientToServerSyncPacket(buf.m_130261_());
    }

    public static void handle(ClientToServerSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            CapabilityUtils.getPlayerVariables(sender).sync(sender);
        });
        ctx.get().setPacketHandled(true);
    }
}
