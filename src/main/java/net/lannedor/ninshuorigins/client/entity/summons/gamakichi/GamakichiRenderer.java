/*
 * Renders GamakichiEntity through GeckoLib's GeoEntityRenderer; each renderer instance gets its
 * own GamakichiModel from the constructor and draws every entity with it.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gamakichi;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamakichiEntity;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class GamakichiRenderer extends GeoEntityRenderer<GamakichiEntity> {

	public GamakichiRenderer(EntityRendererProvider.Context renderManager) {
		super(renderManager, new GamakichiModel());
	}
}
