/*
 * Sets or clears the Charge_NatureChakra flag from a client key press.
 * CSPacketChargeChakraPressed.ChakraChargeEvents reads that flag each second to grow NatureChakra
 * and count meditation progress. handle queues pressAction with the sender. pressAction stops when
 * m_5776_ of m_9236_ is true and writes only when m_46805_ holds at m_20183_.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketChargeNatureChakraPressed {

    private final int type;
    private final int pressedMS;

    public CSPacketChargeNatureChakraPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(CSPacketChargeNatureChakraPressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketChargeNatureChakraPressed decode(FriendlyByteBuf buf) {
        return new CSPacketChargeNatureChakraPressed(
                buf.readInt(),
                buf.readInt()
        );
    }

    public static void handle(CSPacketChargeNatureChakraPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
        context.setPacketHandled(true);
    }

    public static void pressAction(Player player, int type, int pressedMS) {
        if (player.m_9236_().m_5776_()) return;
        if (player.m_9236_().m_46805_(player.m_20183_())) {
            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);

            // Type 0 starts charging; every other value, not just 1, stops it.
            boolean charging = (type == 0);
            vars.setData("Charge_NatureChakra", Boolean.class.getName(), charging);

            vars.sync(player);
        }
    }
}
