/*
 * Renders GamarikiEntity via GeckoLib's GeoEntityRenderer; the constructor passes a new
 * GamarikiModel that this renderer instance keeps for every entity.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamariki;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamarikiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamarikiRenderer extends GeoEntityRenderer<GamarikiEntity> {

	public GamarikiRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamarikiModel());
	}
}
