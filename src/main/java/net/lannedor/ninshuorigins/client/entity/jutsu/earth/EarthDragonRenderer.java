/*
 * Renders EarthDragonEntity through GeckoLib's GeoEntityRenderer, with one EarthDragonModel
 * created per renderer instance and used for every entity that renderer draws.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthDragonEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EarthDragonRenderer extends GeoEntityRenderer<EarthDragonEntity> {
    public EarthDragonRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new EarthDragonModel());
    }
}
