// Stand-in for GeckoLib 4's AutoGlowingTexture, written from this mod's calls.
package software.bernie.geckolib.cache.texture;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/** The glow-mask texture of a texture; none is made here, so there is no render type. */
public class AutoGlowingTexture {
    public static RenderType getRenderType(ResourceLocation texture) {
        return null;
    }
}
