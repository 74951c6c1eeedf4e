/*
 * Toggles Sage Mode on the server when the client reports the key press. The mode and its
 * transition direction are stored in the player's capability variables. handle queues pressAction,
 * which reads Sage_Mode and NatureChakra, flips the mode, records when the transition began, and
 * syncs. The packet is two ints, written and read in the same order.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketSageModePressed {

    int type, pressedMS;
    public CSPacketSageModePressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(CSPacketSageModePressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketSageModePressed decode(FriendlyByteBuf buf) {
        return new CSPacketSageModePressed(
                buf.readInt(),
                buf.readInt()
        );
    }

    /**
     * enqueueWork runs pressAction on the server main thread rather than the network thread.
     */
    public static void handle(CSPacketSageModePressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
        context.setPacketHandled(true);
    }


    public static void pressAction(Player player, int type, int pressedMS) {
        if (player.m_9236_().m_5776_()) return;
        ServerLevel serverLevel = (ServerLevel) player.m_9236_();

        if(!serverLevel.m_46805_(player.m_20183_())) return;

        Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
        boolean currentlyActive = (boolean) vars.getData("Sage_Mode", Boolean.class.getName());
        int chakra = (int) vars.getData("NatureChakra", Integer.class.getName());
        // now is read once and stored as SageModeTransitionStart for either toggle direction.
        long now = serverLevel.m_46467_();

        // With no nature chakra, force Sage Mode off, reset transitions and sync
        if (chakra <= 0) {
            vars.setData("Sage_Mode", Boolean.class.getName(), false);
            vars.setData("TransitioningIn", Boolean.class.getName(), false);
            vars.setData("TransitioningOut", Boolean.class.getName(), false);
            vars.setData("SageModeTransitionStart", Long.class.getName(), 0L);
            vars.sync(player);
            return;
        }

        // Sage_Mode flips at once, and exactly one of TransitioningIn or TransitioningOut records
        // the direction. For example, a press while inactive gives Sage_Mode true, TransitioningIn
        // true and TransitioningOut false.
        if (!currentlyActive) {
            vars.setData("Sage_Mode", Boolean.class.getName(), true);
            vars.setData("TransitioningIn", Boolean.class.getName(), true);
            vars.setData("TransitioningOut", Boolean.class.getName(), false);
        } else {
            vars.setData("Sage_Mode", Boolean.class.getName(), false);
            vars.setData("TransitioningIn", Boolean.class.getName(), false);
            vars.setData("TransitioningOut", Boolean.class.getName(), true);
        }
        // Both directions restart the transition clock, whereas the zero-chakra path above stores
        // 0L.
        vars.setData("SageModeTransitionStart", Long.class.getName(), now);

        vars.sync(player);
    }

}
