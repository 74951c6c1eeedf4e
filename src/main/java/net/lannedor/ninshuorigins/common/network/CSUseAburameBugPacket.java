/*
 * Carries the name of a bug chosen on the Aburame wheel from client to server. The server looks
 * the name up as an AburameBugType and asks AburameReleaseItem to use that bug for the sender.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.helper.AburameBugType;
import net.lannedor.ninshuorigins.common.item.release.clan.AburameReleaseItem;

/**
 * A bug picked on the Aburame wheel, by name (e.g. "kikaichu").
 */
public class CSUseAburameBugPacket {
    private final String bug;

    public CSUseAburameBugPacket(String bug) {
        this.bug = bug;
    }

    public static void encode(CSUseAburameBugPacket msg, FriendlyByteBuf buf) {
        // The name is the whole payload, written as a string and read back in the same order by
        // decode.
        buf.m_130070_(msg.bug);
    }

    public static CSUseAburameBugPacket decode(FriendlyByteBuf buf) {
        return new CSUseAburameBugPacket(buf.m_130277_());
    }

    public static void handle(CSUseAburameBugPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Only a packet that came over a player connection has a sender; otherwise the wheel
            // pick is dropped.
            if (sender == null) return;
            AburameReleaseItem.useBugFromWheel(sender, sender.m_9236_(), AburameBugType.byName(msg.bug));
        });
        ctx.get().setPacketHandled(true);
    }
}
