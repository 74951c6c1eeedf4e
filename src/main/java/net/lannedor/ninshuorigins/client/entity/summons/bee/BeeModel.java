/*
 * Maps BeeEntity to its GeckoLib geometry, texture and animation files under the ninshuorigins
 * namespace; BeeRenderer owns one instance and GeckoLib queries it during rendering.
 */
package net.lannedor.ninshuorigins.client.entity.summons.bee;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeEntity;

import software.bernie.geckolib.model.GeoModel;

public class BeeModel extends GeoModel<BeeEntity>{

	@Override
	public ResourceLocation getModelResource(BeeEntity beeEntity) {
		return new ResourceLocation("ninshuorigins", "geo/entity/summons/bee.geo.json");

	}

	@Override
	public ResourceLocation getTextureResource(BeeEntity beeEntity) {
		return new ResourceLocation("ninshuorigins", "textures/entity/summon/beetexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(BeeEntity beeEntity) {
		return new ResourceLocation("ninshuorigins", "animations/entity/summons/bee.animation.json");

	}

}
