/*
 * Handles the client reporting that an eye screen was closed. On the server thread, when the open
 * EyeContainer's id equals the reported id, it asks DojutsuUtils to give the eye item back.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.gui.eye.EyeContainer;
import net.lannedor.ninshuorigins.common.utils.DojutsuUtils;

public class CSEyeScreenClosed {
    private final String eyeId;

    public CSEyeScreenClosed(String eyeId) {
        this.eyeId = eyeId;
    }

    public static void encode(CSEyeScreenClosed msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.eyeId);
    }

    public static CSEyeScreenClosed decode(FriendlyByteBuf buf) {
        return new CSEyeScreenClosed(buf.m_130277_());
    }

    public static void handle(CSEyeScreenClosed msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;


            // "EyeBandage" closes are ignored before the menu check, so nothing is returned for
            // them.
            if ("EyeBandage".equals(msg.eyeId)) return;
            // Only the eye whose menu is open, opened by using (and spending) that eye item, is given back.
            if (!(player.f_36096_ instanceof EyeContainer menu) || !msg.eyeId.equals(menu.getEyeId())) return;

            DojutsuUtils.returnEyeItemOnEscape(player, msg.eyeId);
        });

        ctx.get().setPacketHandled(true);
    }
}
