/*
 * Renders TaisaTransformation entities through GeckoLib's GeoEntityRenderer, using a single
 * TaisaTransformationModel that the constructor creates for this renderer instance and reuses for
 * every draw.
 */
package net.lannedor.ninshuorigins.client.entity.misc;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.misc.TaisaTransformation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TaisaTransformationRenderer extends GeoEntityRenderer<TaisaTransformation> {
    public TaisaTransformationRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TaisaTransformationModel());
    }
}
