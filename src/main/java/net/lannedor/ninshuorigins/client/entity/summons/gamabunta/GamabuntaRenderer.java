/*
 * Renders GamabuntaEntity through GeckoLib's GeoEntityRenderer, with one GamabuntaModel built by
 * the constructor and kept for everything this renderer instance draws.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamabunta;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamabuntaEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamabuntaRenderer extends GeoEntityRenderer<GamabuntaEntity> {

	public GamabuntaRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamabuntaModel());
	}
}
