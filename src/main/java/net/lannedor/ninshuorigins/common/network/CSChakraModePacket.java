/*
 * Toggles the sender's JinChakraMode_Active flag on the server. The packet has no payload, so
 * encode writes nothing and decode only builds an empty instance.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSChakraModePacket {

    public static void encode(CSChakraModePacket msg, FriendlyByteBuf buf) {}

    public static CSChakraModePacket decode(FriendlyByteBuf buf) {
        return new CSChakraModePacket();
    }

    public static void handle(CSChakraModePacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            Player player = context.getSender();
            if (player == null) return;

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            // Each packet inverts the stored value, so two packets in a row return the mode to
            // where it started. The unboxing cast expects a Boolean to be stored under that key.
            boolean next = !(boolean) vars.getData("JinChakraMode_Active", Boolean.class.getName());

            vars.setData("JinChakraMode_Active", Boolean.class.getName(), next);
        });
        context.setPacketHandled(true);
    }
}
