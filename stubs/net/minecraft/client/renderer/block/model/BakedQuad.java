// Stand-in for Minecraft 1.20.1's BakedQuad, written from this mod's calls (models hold no quads here).
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    private final int tintIndex = -1;

    /** isTinted, getTintIndex */
    public boolean m_111304_() { return tintIndex != -1; }
    public int m_111305_() { return tintIndex; }
}
