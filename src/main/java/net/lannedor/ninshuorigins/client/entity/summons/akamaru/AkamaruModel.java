/*
 * Supplies GeckoLib with the geometry, texture and animation files for AkamaruEntity, all in the
 * ninshuorigins namespace; AkamaruRenderer builds one of these and GeckoLib queries it when
 * drawing.
 */
package net.lannedor.ninshuorigins.client.entity.summons.akamaru;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.AkamaruEntity;

import software.bernie.geckolib.model.GeoModel;

public class AkamaruModel extends GeoModel<AkamaruEntity>{

	@Override
	public ResourceLocation getModelResource(AkamaruEntity akamaruEntity) {
		return new ResourceLocation("ninshuorigins", "geo/entity/summons/akamaru.geo.json");

	}

	@Override
	public ResourceLocation getTextureResource(AkamaruEntity akamaruEntity) {
		return new ResourceLocation("ninshuorigins", "textures/entity/summon/akamarutexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(AkamaruEntity akamaruEntity) {
		return new ResourceLocation("ninshuorigins", "animations/entity/summons/akamaru.animation.json");

	}

}
