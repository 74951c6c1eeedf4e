// Stand-in for Minecraft 1.20.1's Sheets, written from this mod's calls.
package net.minecraft.client.renderer;

public class Sheets {
    private static final RenderType TRANSLUCENT_CULL_BLOCK = RenderType.m_110473_(new net.minecraft.resources.ResourceLocation("textures/atlas/blocks.png"));

    /** translucentCullBlockSheet */
    public static RenderType m_110790_() { return TRANSLUCENT_CULL_BLOCK; }
}
