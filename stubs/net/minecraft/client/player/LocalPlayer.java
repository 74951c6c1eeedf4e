// Stand-in for Minecraft 1.20.1's LocalPlayer, written from this mod's calls. The player on the client side.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;

public class LocalPlayer extends AbstractClientPlayer {
    public Input f_108618_ = new Input();

    private boolean wasShiftKeyDown;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    /** isShiftKeyDown: as the movement input has the sneak key. */
    @Override
    public boolean m_6144_() { return f_108618_ != null && f_108618_.f_108573_; }

    /**
     * aiStep: the keys set the movement input, Forge's MovementInputUpdateEvent may change it, then it drives the player
     * (serverAiStep); a change of sneaking goes to the server's player (sendPosition's shift key command).
     */
    @Override
    public void m_8107_() {
        f_108618_.tick(net.minecraft.client.Minecraft.m_91087_().f_91066_);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.MovementInputUpdateEvent(this, f_108618_));
        f_20900_ = f_108618_.f_108566_;
        f_20902_ = f_108618_.f_108567_;
        m_6862_(f_108618_.f_108572_);
        net.minecraft.server.level.ServerPlayer self = net.minecraft.client.multiplayer.MultiPlayerGameMode.serverPlayer(this);
        if (m_6144_() != wasShiftKeyDown && self != null) self.m_20260_(wasShiftKeyDown = m_6144_());
        super.m_8107_();
    }

    /** swing: the server's player swings too (the swing packet). */
    @Override
    public void swing(net.minecraft.world.InteractionHand hand) {
        super.swing(hand);
        net.minecraft.server.level.ServerPlayer self = net.minecraft.client.multiplayer.MultiPlayerGameMode.serverPlayer(this);
        if (self != null) self.m_6674_(hand);
    }

    /** displayClientMessage / sendSystemMessage: shown in the action bar (overlay) or the chat; printed, as the server's player prints. */
    @Override
    public void m_5661_(net.minecraft.network.chat.Component message, boolean overlay) { System.out.println(message.getString()); }

    @Override
    public void m_213846_(net.minecraft.network.chat.Component message) { System.out.println(message.getString()); }

    /** closeContainer: the server is told (its player closes the menu), then the client's menu and screen close. */
    @Override
    public void m_6915_() {
        net.minecraft.server.level.ServerPlayer self = net.minecraft.client.multiplayer.MultiPlayerGameMode.serverPlayer(this);
        if (self != null) self.doCloseContainer();
        clientSideCloseContainer();
    }

    /** clientSideCloseContainer: back to the player's own menu, and the screen closes. */
    public void clientSideCloseContainer() {
        super.m_6915_();
        net.minecraft.client.Minecraft.m_91087_().m_91152_(null);
    }
}
