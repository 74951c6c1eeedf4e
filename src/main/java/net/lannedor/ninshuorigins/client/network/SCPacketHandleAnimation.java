package net.lannedor.ninshuorigins.client.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.data.tailedbeast.TailedBeastData;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class SCPacketHandleAnimation {

    int type;
    String animName;
    String UUID;

    public SCPacketHandleAnimation(int type, String animName, String UUID) {
        this.type = type;
        this.animName = animName;
        this.UUID = UUID;
    }

    public SCPacketHandleAnimation(int type, String animName) {
        this.type = type;
        this.animName = animName;
        this.UUID = TailedBeastData.NONE.toString();
    }

    /**
     * Field order here must match decode exactly: int, then animName, then UUID.
     */
    public static void encode(SCPacketHandleAnimation msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.type);
        buffer.m_130070_(msg.animName);
        buffer.m_130070_(msg.UUID);
    }

    public static SCPacketHandleAnimation decode(FriendlyByteBuf friendlyByteBuf) {
        return new SCPacketHandleAnimation(friendlyByteBuf.readInt(), friendlyByteBuf.m_130277_(), friendlyByteBuf.m_130277_());
    }

    public static void handle(SCPacketHandleAnimation message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is read on the network thread but used on the queued work. On the client it
        // is null, and handleAction returns early.
        context.enqueueWork(()-> handleAction(context.getSender(), message.type, message.animName, message.UUID));
        context.setPacketHandled(true);
    }

    // Handles the packet on the enqueued thread: server-side only and in a loaded area,
    // then toggles the player's ChakraControl flag.
    public static void handleAction(Player player, int type, String animName, String targetUUID) {
        // No sender (e.g. received on the client): nothing to do.
        if (player == null) return;

        // Only handle on server.
        if(player.m_9236_().m_5776_()) return;

        // If player's block position is not loaded, ignore the packet.
        if (!player.m_9236_().m_46805_(player.m_20183_())) return;

        // Fetch the persistent player variables from capability and flip the ChakraControl flag.
        Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);

        // type, animName and targetUUID are not used. The stored value is cast to a primitive
        // boolean, so it must be a Boolean, not null.
        playerVariables.setData("ChakraControl", Boolean.class.getName(), !((boolean) playerVariables.getData("ChakraControl", Boolean.class.getName())));
    }
}
