// Stand-in for Forge 47's ForgeGui, written from this mod's calls.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui extends net.minecraft.client.gui.Gui {
    public ForgeGui(net.minecraft.client.Minecraft minecraft) { super(minecraft); }

    /** render: each overlay in order (GuiOverlayManager's, the host's OVERLAYS) unless RenderGuiOverlayEvent.Pre cancels it, then RenderGuiEvent.Post. */
    public void m_280421_(net.minecraft.client.gui.GuiGraphics graphics, float partialTick) {
        com.mojang.blaze3d.platform.Window window = net.minecraft.client.Minecraft.m_91087_().m_91268_();
        for (NamedGuiOverlay overlay : net.minecraftforge.fml.ExampleHost.OVERLAYS)
            if (!net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiOverlayEvent.Pre(window, graphics, partialTick, overlay)))
                overlay.overlay().render(this, graphics, partialTick, window.m_85445_(), window.m_85446_());
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.RenderGuiEvent.Post(window, graphics, partialTick));
    }
}
