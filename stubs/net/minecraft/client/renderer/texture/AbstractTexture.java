// Stand-in for Minecraft 1.20.1's AbstractTexture, written from this mod's calls.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    /** setFilter: does nothing here. */
    public void m_117960_(boolean blur, boolean mipmap) {}
}
