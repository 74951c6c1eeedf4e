// Stand-in for Minecraft 1.20.1's GameRenderer, written from this mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    private PostChain postEffect; // read by the mod's GameRendererAccessor mixin
    private boolean effectActive;

    public Camera m_109153_() { return mainCamera; }

    /** getPositionTexShader: no shaders here. */
    public static ShaderInstance m_172817_() { return null; }

    /** loadEffect: no shader is read here; the effect only counts as loaded and active. */
    public void m_109128_(net.minecraft.resources.ResourceLocation id) { postEffect = new PostChain(); effectActive = true; }

    /** shutdownEffect */
    public void m_109086_() { postEffect = null; effectActive = false; }
}
