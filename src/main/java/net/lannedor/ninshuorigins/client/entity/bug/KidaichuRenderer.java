/*
 * Draws KidaichuEntity through GeckoLib using a new KidaichuModel, leaving all of the superclass
 * rendering unchanged.
 */
package net.lannedor.ninshuorigins.client.entity.bug;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.bug.KidaichuEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class KidaichuRenderer extends GeoEntityRenderer<KidaichuEntity> {
    public KidaichuRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new KidaichuModel());
    }
}
