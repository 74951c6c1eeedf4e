// Stand-in for Minecraft 1.20.1's PlayerInfo, written from this mod's calls. A player-list entry.
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final UUID id;

    PlayerInfo(UUID id) { this.id = id; }

    /** getSkinLocation: no skin is downloaded, so the default one. */
    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(id); }
}
