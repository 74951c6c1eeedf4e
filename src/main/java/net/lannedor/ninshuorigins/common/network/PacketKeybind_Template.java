/*
 * Carries a key identifier and how long it was pressed from client to server, then forwards both,
 * with the sending player, to pressAction on the server thread.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

public class PacketKeybind_Template {

    int type, pressedMS;

    public PacketKeybind_Template(int type, int pressedMS) {
        this.type = type;
        this.pressedMS = pressedMS;
    }

    public static void encode(PacketKeybind_Template msg, FriendlyByteBuf buffer) {
        buffer.writeInt(msg.type);
        buffer.writeInt(msg.pressedMS);
    }

    public static PacketKeybind_Template decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments left to right, so the first int read becomes type and the
        // second becomes pressedMS, matching the write order in encode.
        return new PacketKeybind_Template(buffer.readInt(), buffer.readInt());
    }

    public static void handle(PacketKeybind_Template msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            pressAction(context.getSender(), msg.type, msg.pressedMS);
        });
        context.setPacketHandled(true);
    }

    public static void pressAction(Player entity, int type, int pressedMS) { }
}
