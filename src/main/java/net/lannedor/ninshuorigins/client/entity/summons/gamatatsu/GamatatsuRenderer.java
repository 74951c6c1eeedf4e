/*
 * Renders GamatatsuEntity through GeckoLib's GeoEntityRenderer, with one GamatatsuModel made in
 * the constructor and used for every entity this renderer instance draws.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamatatsu;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamatatsuEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamatatsuRenderer extends GeoEntityRenderer<GamatatsuEntity> {

	public GamatatsuRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamatatsuModel());
	}
}
