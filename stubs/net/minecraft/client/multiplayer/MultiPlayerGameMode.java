// Stand-in for Minecraft 1.20.1's MultiPlayerGameMode, written from this mod's calls.
package net.minecraft.client.multiplayer;

/** The client's side of playing: whether a block is being broken (nothing is mined here). */
public class MultiPlayerGameMode {
    private boolean destroying;

    /** isDestroying */
    public boolean m_105296_() { return destroying; }

    /** handleInventoryButtonClick: the server's player presses the button in its open menu of that id. */
    public void m_105208_(int containerId, int buttonId) {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        for (net.minecraft.server.level.ServerPlayer player : server.m_6846_().m_11314_()) {
            net.minecraft.world.inventory.AbstractContainerMenu menu = player.f_36096_;
            if (menu != null && menu.f_38840_ == containerId && menu.m_6366_(player, buttonId)) menu.m_38946_();
        }
    }
}
