/*
 * Carries a quest id from client to server, where QuestUtil.removeQuest runs for the sending
 * player on the main server thread.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

/**
 * The sender abandons an active quest, by quest id.
 */
public class RemoveQuestPacket {
    private final String questId;

    public RemoveQuestPacket(String questId) {
        this.questId = questId;
    }

    public static void encode(RemoveQuestPacket msg, FriendlyByteBuf buf) {
        // The id is the whole payload; decode reads it back as the same string.
        buf.m_130070_(msg.questId);
    }

    public static RemoveQuestPacket decode(FriendlyByteBuf buf) {
        return new RemoveQuestPacket(buf.m_130277_());
    }

    public static void handle(RemoveQuestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // Without a sender there is no player to remove the quest from, so nothing happens.
            if (sender == null) return;
            QuestUtil.removeQuest(sender, msg.questId);
        });
        ctx.get().setPacketHandled(true);
    }
}
