/*
 * Points GeckoLib at the geometry, texture and animation files for GamaEntity under the
 * ninshuorigins namespace; GamaRenderer uses one instance when drawing.
 */
package net.lannedor.ninshuorigins.client.entity.summons.gama;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.GamaEntity;

import software.bernie.geckolib.model.GeoModel;

public class GamaModel extends GeoModel<GamaEntity>{

	@Override
	public ResourceLocation getModelResource(GamaEntity gamaEntity) {
		return new ResourceLocation("ninshuorigins", "geo/entity/summons/gama.geo.json");

	}

	@Override
	public ResourceLocation getTextureResource(GamaEntity gamaEntity) {
		return new ResourceLocation("ninshuorigins", "textures/entity/summon/gamatexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(GamaEntity gamaEntity) {
		return new ResourceLocation("ninshuorigins", "animations/entity/summons/gama.animation.json");

	}

}
