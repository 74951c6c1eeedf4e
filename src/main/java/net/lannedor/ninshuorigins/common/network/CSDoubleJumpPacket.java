/*
 * Records on the server whether the sending player may double jump, storing the client's flag as
 * CanDoubleJump in the player variables.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public class CSDoubleJumpPacket {
    private final boolean canDoubleJump;

    public CSDoubleJumpPacket(boolean canDoubleJump) {
        this.canDoubleJump = canDoubleJump;
    }

    public static void encode(CSDoubleJumpPacket msg, FriendlyByteBuf buffer) {
        buffer.writeBoolean(msg.canDoubleJump);
    }

    public static CSDoubleJumpPacket decode(FriendlyByteBuf buffer) {
        return new CSDoubleJumpPacket(buffer.readBoolean());
    }

    public static void handle(CSDoubleJumpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sender = ctx.get().getSender();
            // A missing sender leaves the data untouched, but the packet is still marked handled.
            if (sender != null) {
                Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(sender);
                vars.setData("CanDoubleJump", Boolean.class.getName(), msg.canDoubleJump);
                // Only false is synced back here. Setting true updates the server copy alone, so
                // the client sees it only when something else syncs the variables.
                if (!msg.canDoubleJump) {
                    vars.sync(sender);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
