// Stand-in for Minecraft 1.20.1's Gui (the in-game HUD), written from this mod's calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    private final Minecraft minecraft;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }

    /** getFont */
    public Font m_93082_() { return minecraft.f_91062_; }
}
