// Stand-in for Minecraft 1.20.1's AbstractClientPlayer, written from this mod's calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public abstract class AbstractClientPlayer extends net.minecraft.world.entity.player.Player {
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, BlockPos.f_121853_, 0.0F, profile); }

    /** getSkinTextureLocation: no skins are downloaded, so the default skin for the player's UUID. */
    public net.minecraft.resources.ResourceLocation m_108560_() { return net.minecraft.client.resources.DefaultPlayerSkin.m_118627_(m_20148_()); }
}
