// Stand-in for Minecraft 1.20.1's LocalPlayer, written from this mod's calls. The player on the client side.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input();

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    /** closeContainer: the server is told (its player closes the menu), then the client's menu and screen close. */
    @Override
    public void m_6915_() {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        net.minecraft.server.level.ServerPlayer self = server == null ? null : server.m_6846_().m_11259_(m_20148_());
        if (self != null) self.doCloseContainer();
        super.m_6915_();
        net.minecraft.client.Minecraft.m_91087_().m_91152_(null);
    }
}
