package net.lannedor.ninshuorigins.client.geo;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * Emissive render type for a glow texture given directly, instead of GeckoLib's AutoGlowingTexture,
 * which derives a "_glowmask" texture from the base one.
 */
public class CustomAutoGlowingTexture {

    /**
     * Only the glow texture is drawn, full bright.
     */
    public static RenderType getRenderType(ResourceLocation texture, ResourceLocation glowTexture) {
        return RenderType.m_110488_(glowTexture);
    }
}
