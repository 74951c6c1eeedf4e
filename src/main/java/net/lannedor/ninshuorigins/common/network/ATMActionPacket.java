/*
 * Carries a client's request to deposit into or withdraw from the ATM menu it has open. Both
 * constructors clamp the amount at zero, and encode writes the action before the amount, which is
 * the order the reading constructor expects. On the server thread, handle checks that the sender's
 * open container is an ATMMenu. It then calls deposit or withdraw and afterwards the menu's
 * m_38946_.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.common.gui.atm.ATMMenu;

public class ATMActionPacket {

    public enum Action {DEPOSIT, WITHDRAW}

    private final Action action;
    private final int amount;

    public ATMActionPacket(Action action, int amount) {
        this.action = action;
        // A negative amount becomes 0 here and in the reading constructor, so a packet never holds
        // a negative amount; for example, -50 is stored as 0.
        this.amount = Math.max(0, amount);
    }

    public ATMActionPacket(FriendlyByteBuf buf) {
        this.action = buf.m_130066_(Action.class);
        this.amount = Math.max(0, buf.readInt());
    }

    public static void encode(ATMActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130068_(msg.action);
        buf.writeInt(msg.amount);
    }

    public static ATMActionPacket decode(FriendlyByteBuf buf) {
        return new ATMActionPacket(buf);
    }

    public static void handle(ATMActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // If the sender has any other container open, or none, the packet is dropped without
            // effect.
            if (!(player.f_36096_ instanceof ATMMenu menu)) {
                return;
            }

            switch (msg.action) {
                case DEPOSIT -> {
                    // Deposit takes only the player, so the packet's amount plays no part in this
                    // branch.
                    menu.deposit(player);
                    menu.m_38946_();
                }
                case WITHDRAW -> {
                    // A withdraw of 0 returns before the menu is touched, so m_38946_ is not
                    // called either.
                    if (msg.amount <= 0) {
                        return;
                    }
                    menu.withdraw(player, msg.amount);
                    menu.m_38946_();
                }
            }
        });
        context.setPacketHandled(true);
    }
}
