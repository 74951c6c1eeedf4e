/*
 * Renders GamamaruEntity through GeckoLib's GeoEntityRenderer, using one GamamaruModel created
 * when the renderer is constructed and shared by all its draws.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamamaru;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamamaruEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamamaruRenderer extends GeoEntityRenderer<GamamaruEntity> {

	public GamamaruRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamamaruModel());
	}
}
