package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

/**
 * The sender claims the reward of a completed quest, by quest id.
 */
public class ClaimQuestRewardPacket {
    private final String questId;

    public ClaimQuestRewardPacket(String questId) {
        this.questId = questId;
    }

    public static void encode(ClaimQuestRewardPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.questId);
    }

    public static ClaimQuestRewardPacket decode(FriendlyByteBuf buf) {
        return new ClaimQuestRewardPacket(buf.m_130277_());
    }

    public static void handle(ClaimQuestRewardPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            if (sender == null) return;
            // claimReward checks that the quest is complete and unclaimed, and syncs.
            QuestUtil.claimReward(sender, msg.questId);
        });
        ctx.get().setPacketHandled(true);
    }
}
