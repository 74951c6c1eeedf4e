/*
 * Toggles whether the player's hair is shown when the client sends this empty packet, then tells
 * the player the outcome. On the server thread it reads Hair_Active from the capability, inverts
 * it, stores it, syncs it to the client and sends a message that matches the new value.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.capability.Player_Capability;
import net.lannedor.ninshuorigins.common.utils.CapabilityUtils;

public final class CSToggleHairPacket {

    public CSToggleHairPacket() {}
    public CSToggleHairPacket(FriendlyByteBuf buffer) {}

    public void toBytes(FriendlyByteBuf buffer) {}

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return; // safety check

            Player_Capability.PlayerVariables vars = CapabilityUtils.getPlayerVariables(player);
            if (vars == null) return; // safety check

            // Retrieve old state safely
            Object storedValue = vars.getData("Hair_Active", Boolean.class.getName());
            // A missing or non-Boolean value counts as active, so the first toggle for a fresh
            // player stores false and hides the hair, while a stored false becomes true.
            boolean currentlyActive = !(storedValue instanceof Boolean) || (Boolean) storedValue;

            // Toggle hair
            boolean newActive = !currentlyActive;
            vars.setData("Hair_Active", Boolean.class.getName(), newActive);
            vars.sync(player);

            // Notify player
            player.m_5661_(Component.m_237113_(newActive ? "§aHair enabled." : "§cHair hidden."), true);
        });
        context.setPacketHandled(true);
    }
}
