/*
 * Points GeckoLib at the geometry, texture and animation files used to draw EarthMudEntity.
 * EarthMudRenderer builds one of these models for itself.
 */
package net.lannedor.ninshuorigins.client.entity.jutsu.earth;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.jutsu.earth.EarthMudEntity;

import software.bernie.geckolib.model.GeoModel;

public class EarthMudModel extends GeoModel<EarthMudEntity> {

	@Override
	public ResourceLocation getModelResource(EarthMudEntity EarthMud) {
		return new ResourceLocation("ninshuorigins", "geo/entity/jutsu/earth/mudball.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(EarthMudEntity EarthMud) {
		return new ResourceLocation("ninshuorigins", "textures/jutsu/mudball/texture.png");
	}

	@Override
	public ResourceLocation getAnimationResource(EarthMudEntity EarthMud) {
		return new ResourceLocation("ninshuorigins", "animations/entity/jutsu/earth/mudball.animation.json");
	}

}
