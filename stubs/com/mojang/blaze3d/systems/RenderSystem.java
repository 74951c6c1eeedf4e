// Stand-in for Minecraft 1.20.1's RenderSystem, written from this mod's calls. Every call does nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void m_157429_(float r, float g, float b, float a) {}
    public static void setShaderColor(float r, float g, float b, float a) { m_157429_(r, g, b, a); }
    public static void m_69478_() {}
    public static void enableBlend() { m_69478_(); }
    public static void m_69461_() {}
    public static void disableBlend() { m_69461_(); }
    public static void m_69453_() {}
    public static void defaultBlendFunc() { m_69453_(); }
    public static void m_69458_(boolean write) {}
    public static void depthMask(boolean write) { m_69458_(write); }
    public static void m_69482_() {}
    public static void enableDepthTest() { m_69482_(); }
    public static void m_69465_() {}
    public static void disableDepthTest() { m_69465_(); }
    private static final com.mojang.blaze3d.vertex.PoseStack MODEL_VIEW_STACK = new com.mojang.blaze3d.vertex.PoseStack();
    /**
     * The stack keeps pushes and transforms, but applyModelViewMatrix never uploads it, unlike
     * Minecraft, which sends it to the shaders.
     */
    public static com.mojang.blaze3d.vertex.PoseStack getModelViewStack() { return MODEL_VIEW_STACK; }
    public static void applyModelViewMatrix() {}
    public static void setShader(java.util.function.Supplier<net.minecraft.client.renderer.ShaderInstance> shader) {}
    public static void setShaderTexture(int unit, net.minecraft.resources.ResourceLocation texture) {}
    public static void blendFunc(com.mojang.blaze3d.platform.GlStateManager.SourceFactor source, com.mojang.blaze3d.platform.GlStateManager.DestFactor dest) {}
}
