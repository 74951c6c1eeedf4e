package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthVolcanoEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Draws EarthVolcanoEntity through GeckoLib's GeoEntityRenderer; the constructor builds one
 * EarthVolcanoModel that this renderer instance keeps for every volcano it draws.
 */
public class EarthVolcanoRenderer extends GeoEntityRenderer<EarthVolcanoEntity> {
    public EarthVolcanoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new EarthVolcanoModel());
    }
}
