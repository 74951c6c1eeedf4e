/*
 * Sends quest status to the client and picks which overlay message to show. The buffer constructor
 * must read a string followed by three ints in exactly the order toBytes writes them. handle then
 * switches on type on the client's main thread.
 */
package net.lannedor.ninshuorigins.common.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import net.lannedor.ninshuorigins.client.gui.overlays.QuestProgressionOverlay;

public class QuestProgressOverlayPacket {
    private final String questName;
    private final int progress;
    private final int maxProgress;
    private final int type;

    public QuestProgressOverlayPacket(String questName, int progress, int maxProgress, int type) {
        this.questName = questName;
        this.progress = progress;
        this.maxProgress = maxProgress;
        this.type = type;
    }

    public QuestProgressOverlayPacket(FriendlyByteBuf buf) {
        this.questName = buf.m_130277_();
        this.progress = buf.readInt();
        this.maxProgress = buf.readInt();
        this.type = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(questName);
        buf.writeInt(progress);
        buf.writeInt(maxProgress);
        buf.writeInt(type);
    }

    public static void handle(QuestProgressOverlayPacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            // Type 1 shows completion and type 2 shows failure, both using only the name. Any
            // other value, such as 0, shows progress like 3 of 10 from progress and maxProgress.
            switch (msg.type) {
                case 1 -> QuestProgressionOverlay.showComplete(msg.questName);
                case 2 -> QuestProgressionOverlay.showFailed(msg.questName);
                default -> QuestProgressionOverlay.showProgress(msg.questName, msg.progress, msg.maxProgress);
            }
        });
        ctx.setPacketHandled(true);
    }
}
