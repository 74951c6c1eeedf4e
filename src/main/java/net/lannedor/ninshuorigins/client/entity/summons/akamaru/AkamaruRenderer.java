/*
 * Draws AkamaruEntity through GeckoLib's GeoEntityRenderer, taking model, texture and animations
 * from an AkamaruModel.
 */
package net.lannedor.ninshuorigins.client.entity.summons.akamaru;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AkamaruRenderer extends GeoEntityRenderer<AkamaruEntity> {

	/**
	 * Taking only a Context lets this constructor serve as a renderer-provider reference.
	 */
	public AkamaruRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new AkamaruModel());
	}
}
