/*
 * Switches chakra charging on or off from a client key press, and a nested event subscriber
 * refills chakra while the flags are set. pressAction writes Charge_Chakra, true for type 0 and
 * false for type 1, under the same m_5776_ and m_46805_ checks as the other press handlers.
 * ChakraChargeEvents reads that flag and Charge_NatureChakra, which
 * CSPacketChargeNatureChakraPressed sets. It runs on the server every 20 player ticks and raises
 * Chakra and NatureChakra toward their maxima.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;
import net.lannedor.ninshuorigins.common.utils.QuestUtil;

public class CSPacketChargeChakraPressed {

    int type;
    int pressedMS;

    public CSPacketChargeChakraPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(CSPacketChargeChakraPressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketChargeChakraPressed decode(FriendlyByteBuf buf) {
        return new CSPacketChargeChakraPressed(
                buf.readInt(), buf.readInt()
        );
    }

    public static void handle(CSPacketChargeChakraPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
        context.setPacketHandled(true);
    }

    public static void pressAction(Player player, int type, int pressedMS) {
        if (!player.m_9236_().m_5776_()) {
            if (player.m_9236_().m_46805_(player.m_20183_())) {
                Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);

                // Any type other than 0 or 1 leaves the flag unchanged but still syncs.
                if (type == 0) {
                    playerVariables.setData("Charge_Chakra", Boolean.class.getName(), Boolean.valueOf(true));
                } else if (type == 1) {
                    playerVariables.setData("Charge_Chakra", Boolean.class.getName(), Boolean.valueOf(false));
                }

                playerVariables.sync(player);
            }
        }
    }

    /**
     * Registered on the Forge event bus through the annotation, so the handler runs for every
     * player on every tick.
     */
    @Mod.EventBusSubscriber
    public static class ChakraChargeEvents {

        @SubscribeEvent
        public static void onChakraChargePlayerTickEvent(TickEvent.PlayerTickEvent event) {
            // Only the server side's END phase passes, so each player is handled once per tick.
            if (event.side == LogicalSide.CLIENT) return;
            if (event.phase != TickEvent.Phase.END) return;
            // Charge once per second
            if (event.player.f_19797_ % 20 != 0) return;

            Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(event.player);

            boolean updated = false;

            // The flags and chakra values are cast directly, so these keys must hold Boolean and
            // Integer values for every player that ticks.
            if ((boolean) playerVariables.getData("Charge_Chakra", Boolean.class.getName())) {
                int chakra = (int) playerVariables.getData("Chakra", Integer.class.getName());
                int maxChakra = (int) playerVariables.getData("MaxChakra", Integer.class.getName());

                // Adds 5% of MaxChakra, truncated to int. For example, with max 100, chakra 90
                // becomes 95, while chakra 96 would reach 101 and is set to 100 instead.
                if (chakra + (int) ((float) maxChakra * 0.05f) < maxChakra) {
                    int chakraAmount = chakra + (int) ((float) maxChakra * 0.05f);
                    // When the sum is zero or less, chakra becomes 1. For example, chakra 0 with
                    // max 10 adds a truncated 0 and ends at 1.
                    if (chakraAmount <= 0) chakraAmount = 1;
                    playerVariables.setData("Chakra", Integer.class.getName(), chakraAmount);
                } else playerVariables.setData("Chakra", Integer.class.getName(), maxChakra);

                updated = true;
            }

            if ((boolean) playerVariables.getData("Charge_NatureChakra", Boolean.class.getName())) {
                int natureChakra = (int) playerVariables.getData("NatureChakra", Integer.class.getName());
                int maxNatureChakra = (int) playerVariables.getData("MaxNatureChakra", Integer.class.getName());

                // Quest progress counts every charging second, even when NatureChakra is already
                // full.
                QuestUtil.addProgress(event.player, "meditation", 1);
                QuestUtil.addProgress(event.player, "meditation_2", 1);

                // The rate is 0.5% per second; max 1000 adds 5. Any max below 200 adds 0, so only
                // the step up to 1 moves a value of 0.
                if (natureChakra + (int) ((float) maxNatureChakra * 0.005f) < maxNatureChakra) {
                    int natureChakraAmount = natureChakra + (int) ((float) maxNatureChakra * 0.005f);
                    if (natureChakraAmount <= 0) natureChakraAmount = 1;
                    playerVariables.setData("NatureChakra", Integer.class.getName(), natureChakraAmount);
                } else playerVariables.setData("NatureChakra", Integer.class.getName(), maxNatureChakra);

                updated = true;
            }

            // One sync covers both updates, and none is sent when neither flag is set.
            if (updated) playerVariables.sync(event.player);
        }
    }
}
