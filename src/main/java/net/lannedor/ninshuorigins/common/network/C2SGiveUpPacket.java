/*
 * Has no payload and lets a downed player give up. On the server thread, handle does nothing
 * unless the sender's "Downed" flag is true. It then deals 9999 damage through the source from
 * m_269291_().m_269264_(), resets the four downed-related variables and syncs them.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class C2SGiveUpPacket {
    public C2SGiveUpPacket() {}

    public C2SGiveUpPacket(FriendlyByteBuf buf) {}

    public void toBytes(FriendlyByteBuf buf) {}

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            if (sp == null) return;

            var vars = CapabilityUtils.getPlayerVariables(sp);

            // Boolean.TRUE.equals treats a missing or null "Downed" value as not downed, so such a
            // player is left alone.
            final boolean downed = Boolean.TRUE.equals(vars.getData("Downed", Boolean.class.getName()));
            if (!downed) return;

            sp.m_6469_(sp.m_269291_().m_269264_(), 9999F);

            // The damage call comes first. Then "Downed" is cleared, the timer is set to -1 and
            // both revive progress counters go to 0, and one sync after all four writes sends them
            // to the client.
            vars.setData("Downed", Boolean.class.getName(), false);
            vars.setData("Downed_Timer", Integer.class.getName(), -1);
            vars.setData("ReviveProgress", Integer.class.getName(), 0);
            vars.setData("SelfReviveProgress", Integer.class.getName(), 0);

            vars.sync(sp);
        });
        ctx.get().setPacketHandled(true);
    }
}
