// Stand-in for Minecraft 1.20.1's ClientPacketListener, written from this mod's calls. The client's connection and player list.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.Minecraft;

public class ClientPacketListener {
    /** getPlayerInfo: the local player is the one listed. */
    public PlayerInfo m_104949_(UUID id) {
        var player = Minecraft.m_91087_().f_91074_;
        return player != null && player.m_20148_().equals(id) ? new PlayerInfo(id) : null;
    }

    /** handleContainerContent: the local player's open menu of that id takes the contents the server sent. */
    public void handleContainerContent(int containerId, int stateId, java.util.List<net.minecraft.world.item.ItemStack> items, net.minecraft.world.item.ItemStack carried) {
        net.minecraft.world.inventory.AbstractContainerMenu menu = menu(containerId);
        if (menu != null) menu.m_182410_(stateId, items, carried);
    }

    /** handleContainerSetSlot: the carried stack (container -1) or one slot of the local player's open menu of that id. */
    public void handleContainerSetSlot(net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket packet) {
        net.minecraft.world.inventory.AbstractContainerMenu menu = menu(packet.getContainerId());
        if (packet.getContainerId() == -1) Minecraft.m_91087_().f_91074_.f_36096_.m_142503_(packet.getItem());
        else if (menu != null) menu.m_182406_(packet.getSlot(), packet.getStateId(), packet.getItem());
    }

    /** handleContainerSetData: a data slot of the local player's open menu of that id. */
    public void handleContainerSetData(int containerId, int id, int value) {
        net.minecraft.world.inventory.AbstractContainerMenu menu = menu(containerId);
        if (menu != null) menu.m_7511_(id, value);
    }

    /** handleMerchantOffers: the local player's open merchant menu of that id takes the offers the server sent. */
    public void handleMerchantOffers(int containerId, net.minecraft.world.item.trading.MerchantOffers offers) {
        if (menu(containerId) instanceof net.minecraft.world.inventory.MerchantMenu merchant) merchant.setOffers(offers);
    }

    private static net.minecraft.world.inventory.AbstractContainerMenu menu(int containerId) {
        var player = Minecraft.m_91087_().f_91074_;
        return player != null && player.f_36096_.f_38840_ == containerId ? player.f_36096_ : null;
    }

    /** enabledFeatures: no features are told apart here. */
    public net.minecraft.world.flag.FeatureFlagSet m_247016_() { return net.minecraft.world.flag.FeatureFlags.f_244332_; }
}
