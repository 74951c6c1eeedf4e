/*
 * Draws BeeStingerEntity via GeckoLib's GeoEntityRenderer, with a BeeStingerModel supplying the
 * file paths; nothing else is customised.
 */
package net.lannedor.ninshuorigins.client.entity.summons.bee;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeStingerEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BeeStingerRenderer extends GeoEntityRenderer<BeeStingerEntity> {

	public BeeStingerRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new BeeStingerModel());
		
	}
}
