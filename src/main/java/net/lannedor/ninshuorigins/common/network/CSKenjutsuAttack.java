/*
 * Carries one KenjutsuUtils.AttackType from client to server and runs that attack for the sending
 * player. encode writes the type with m_130068_ and decode reads it back with m_130066_ for the
 * same enum class, so both ends must agree on its constants. handle defers the work to the main
 * game thread and drops a message that has no sender.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.utils.KenjutsuUtils;

public class CSKenjutsuAttack {

    private final KenjutsuUtils.AttackType type;

    public CSKenjutsuAttack(KenjutsuUtils.AttackType type) {
        this.type = type;
    }

    public static void encode(CSKenjutsuAttack msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.type);
    }

    public static CSKenjutsuAttack decode(FriendlyByteBuf buf) {
        return new CSKenjutsuAttack(buf.m_130066_(KenjutsuUtils.AttackType.class));
    }

    public static void handle(CSKenjutsuAttack msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            KenjutsuUtils.performAttack(player, msg.type);
        });
        context.setPacketHandled(true);
    }
}
