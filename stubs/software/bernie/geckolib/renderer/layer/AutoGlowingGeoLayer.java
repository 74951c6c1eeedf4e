// Stand-in for GeckoLib 4's AutoGlowingGeoLayer, written from this mod's calls.
package software.bernie.geckolib.renderer.layer;

import net.minecraft.client.renderer.RenderType;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

/** The glow-mask pass; no glow texture exists here, so it has no render type. */
public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    protected RenderType getRenderType(T animatable) {
        return null;
    }
}
