/*
 * Toggles the ChakraControl flag in the sender's player variables when a client presses a key.
 * handle queues pressAction with the sender. pressAction changes nothing unless m_5776_ of the
 * player's m_9236_ is false and m_46805_ holds for the player's m_20183_. When both hold, it
 * inverts the stored Boolean and calls sync.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSPacketChakraControlPressed {

    int type;
    int pressedMS;

    public CSPacketChakraControlPressed(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(CSPacketChakraControlPressed msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.type);
        buf.writeInt(msg.pressedMS);
    }

    public static CSPacketChakraControlPressed decode(FriendlyByteBuf buf) {
        return new CSPacketChakraControlPressed(
                buf.readInt(), buf.readInt()
        );
    }

    public static void handle(CSPacketChakraControlPressed msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> pressAction(context.getSender(), msg.type, msg.pressedMS));
        context.setPacketHandled(true);
    }

    public static void pressAction(Player player, int type, int pressedMS) {
        if (!player.m_9236_().m_5776_()) {
            if (player.m_9236_().m_46805_(player.m_20183_())) {
                Player_Capability.PlayerVariables playerVariables = CapabilityUtils.getPlayerVariables(player);
                // The stored value is cast straight to boolean, so ChakraControl must already hold
                // a Boolean. Each press flips it from false to true and back.
                playerVariables.setData("ChakraControl", Boolean.class.getName(),
                        !(boolean) playerVariables.getData("ChakraControl", Boolean.class.getName()));
                playerVariables.sync(player);
            }
        }
    }
}
