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

    /** enabledFeatures: no features are told apart here. */
    public net.minecraft.world.flag.FeatureFlagSet m_247016_() { return net.minecraft.world.flag.FeatureFlags.f_244332_; }
}
