package net.lannedor.ninshuorigins.client.entity.summons.crow;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.CrowEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for crows, built around one CrowEntityModel per instance.
 */
public class CrowEntityRenderer extends GeoEntityRenderer<CrowEntity> {

	public CrowEntityRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new CrowEntityModel());
		
	}
}
