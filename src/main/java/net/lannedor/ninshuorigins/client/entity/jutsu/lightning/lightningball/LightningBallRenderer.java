/*
 * Draws lightning balls through GeckoLib with LightningBallModel's assets and attaches a
 * CustomAutoGlowingGeoLayer as an extra render pass.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.lightning.lightningball;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.client.item.renderlayers.CustomAutoGlowingGeoLayer;
import net.lannedor.ninshuorigins.common.entity.jutsu.lightning.LightningBall;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class LightningBallRenderer extends GeoEntityRenderer<LightningBall> {



    public LightningBallRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new LightningBallModel());
        // The layer is bound to this renderer instance, so it works from the same model and
        // animation state as the base pass.
        addRenderLayer(new CustomAutoGlowingGeoLayer(this));
    }











    
}
