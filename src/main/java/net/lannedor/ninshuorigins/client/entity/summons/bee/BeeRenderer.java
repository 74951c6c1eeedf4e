/*
 * Renders BeeEntity with GeckoLib's GeoEntityRenderer, using a new BeeModel for its resource
 * paths; the constructor adds nothing beyond that wiring.
 */
package net.lannedor.ninshuorigins.client.entity.summons.bee;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BeeRenderer extends GeoEntityRenderer<BeeEntity> {

	public BeeRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new BeeModel());
		
	}
}
