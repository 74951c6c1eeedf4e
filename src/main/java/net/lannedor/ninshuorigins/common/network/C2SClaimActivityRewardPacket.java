/*
 * Lets a client claim one of two activity reward tiers. The reward code is sent as the buffer's
 * m_130130_ value. The server-side claim maps the code to a claim id, an activity XP threshold and
 * a Ryo payout. It checks the threshold and whether that tier was already claimed, adds the Ryo
 * with a cap, records the claim and syncs the capability.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public final class C2SClaimActivityRewardPacket {
    /**
     * These are the only reward codes claim accepts; any other value returns before the player's
     * data is read.
     */
    public static final int BLUE_REWARD = 1;
    public static final int RED_REWARD = 2;

    private final int reward;

    public C2SClaimActivityRewardPacket(int reward) {
        this.reward = reward;
    }

    public static void encode(C2SClaimActivityRewardPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.reward);
    }

    public static C2SClaimActivityRewardPacket decode(FriendlyByteBuf buffer) {
        return new C2SClaimActivityRewardPacket(buffer.m_130242_());
    }

    public static void handle(C2SClaimActivityRewardPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> claim(context.getSender(), packet.reward));
        context.setPacketHandled(true);
    }

    private static void claim(ServerPlayer player, int reward) {
        if (player == null) {
            return;
        }

        String claimId;
        int requiredActivityXp;
        int ryoReward;
        // Blue needs 55 activity XP and pays 5000 Ryo under claim id "1". Red needs 100 and pays
        // 10000 under claim id "2".
        if (reward == BLUE_REWARD) {
            claimId = "1";
            requiredActivityXp = 55;
            ryoReward = 5000;
        } else if (reward == RED_REWARD) {
            claimId = "2";
            requiredActivityXp = 100;
            ryoReward = 10000;
        } else {
            return;
        }

        Player_Capability.PlayerVariables variables = CapabilityUtils.getPlayerVariables(player);
        int activityXp = (Integer) variables.getData("ActivityXP", Integer.class.getName());
        // Both checks run before any write. Too little XP or a tier already claimed leaves Ryo and
        // the claim record unchanged and sends no sync. For example, 60 XP can claim blue but not
        // red.
        if (activityXp < requiredActivityXp || QuestUtil.hasClaimed(variables, claimId)) {
            return;
        }

        int currentRyo = (Integer) variables.getData("Ryo", Integer.class.getName());
        // The sum is taken in long and capped at Integer.MAX_VALUE. For example, 2,147,480,000 +
        // 5000 = 2,147,485,000 is stored as 2,147,483,647 instead of wrapping negative.
        long increasedRyo = (long) currentRyo + (long) ryoReward;
        variables.setData("Ryo", Integer.class.getName(), (int) Math.min(Integer.MAX_VALUE, increasedRyo));

        // The claim is recorded after the Ryo is paid and before the single sync, so the client
        // gets both changes together.
        QuestUtil.claim(variables, claimId);
        variables.sync(player);
    }
}
