/*
 * Renders GamahiroEntity with GeckoLib's GeoEntityRenderer; the constructor supplies one
 * GamahiroModel that this renderer instance uses for every draw.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamahiro;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamahiroEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamahiroRenderer extends GeoEntityRenderer<GamahiroEntity> {

	public GamahiroRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamahiroModel());
	}
}
