// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl, written from this mod's calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A player's connection: a menu's slot reaches the player's client when it is the integrated game's one; other vanilla packets go nowhere. */
public class ServerGamePacketListenerImpl {
    /** connection */
    public final net.minecraft.network.Connection f_9742_ = new net.minecraft.network.Connection();
    private final MinecraftServer server;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) {
        if (packet instanceof net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket slot && player.client() != null) player.client().handleContainerSetSlot(slot);
    }

    /** handleSelectTrade: the offer chosen on the client's merchant screen fills the payment slots of the open merchant menu. */
    public void handleSelectTrade(int item) {
        if (player.f_36096_ instanceof net.minecraft.world.inventory.MerchantMenu menu && menu.m_6875_(player)) {
            menu.setSelectionHint(item);
            menu.tryMoveItems(item);
        }
    }

    /** teleport: moves the player there, and its client's player (the player position packet). */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.moveTo(x, y, z, yRot, xRot);
        if (player.localPlayer() != null) player.localPlayer().moveTo(x, y, z, yRot, xRot);
    }
}
