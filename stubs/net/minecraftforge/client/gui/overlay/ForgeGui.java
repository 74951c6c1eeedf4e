// Stand-in for Forge 47's ForgeGui, written from this mod's calls.
package net.minecraftforge.client.gui.overlay;

public class ForgeGui extends net.minecraft.client.gui.Gui {
    public ForgeGui(net.minecraft.client.Minecraft minecraft) { super(minecraft); }
}
