/*
 * Asks the server to make one of the player's clans the primary clan, with the clan id sent as the
 * buffer's m_130130_ value. On the server thread, handle resolves the id with Clan.get. It rejects
 * an unknown id, NONE, or a clan the player lacks DNA for with a red not_owned message. Otherwise
 * it calls EntityUtils.setPrimaryClan and shows a gold confirmation only when that returns true.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.data.Clan;
import net.lannedor.ninshuorigins.common.utils.EntityUtils;

public final class C2SSetMainClanPacket {
    private final int clanId;

    public C2SSetMainClanPacket(int clanId) {
        this.clanId = clanId;
    }

    public static void encode(C2SSetMainClanPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.clanId);
    }

    public static C2SSetMainClanPacket decode(FriendlyByteBuf buffer) {
        return new C2SSetMainClanPacket(buffer.m_130242_());
    }

    public static void handle(C2SSetMainClanPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            Clan.Enum selectedClan = Clan.get(packet.clanId);
            // The conditions are checked left to right, so hasClanDNA is reached only with a
            // non-null player and a real clan other than NONE.
            if (player == null || selectedClan == null || selectedClan == Clan.Enum.NONE
                    || !EntityUtils.hasClanDNA(player, selectedClan)) {
                // A missing sender has no one to message, so only a real player gets the red
                // rejection.
                if (player != null) {
                    player.m_5661_(Component.m_237115_("message.ninshuorigins.main_clan.not_owned")
                            .m_130940_(ChatFormatting.RED), true);
                }
                return;
            }

            // When setPrimaryClan returns false, nothing is shown and no message is sent.
            if (EntityUtils.setPrimaryClan(player, selectedClan)) {
                // The clan's enum name, with underscores turned into spaces, fills the translation
                // argument; for example, FOO_BAR is shown as "FOO BAR".
                player.m_5661_(Component.m_237110_("message.ninshuorigins.main_clan.selected",
                        selectedClan.name().replace('_', ' ')).m_130940_(ChatFormatting.GOLD), true);
            }
        });
        context.setPacketHandled(true);
    }
}
