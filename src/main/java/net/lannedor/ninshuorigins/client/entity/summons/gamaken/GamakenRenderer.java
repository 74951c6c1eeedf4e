/*
 * Renders GamakenEntity through GeckoLib's GeoEntityRenderer, creating a single GamakenModel per
 * renderer instance and reusing it for every entity drawn.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamaken;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamakenEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamakenRenderer extends GeoEntityRenderer<GamakenEntity> {

	public GamakenRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamakenModel());
	}
}
