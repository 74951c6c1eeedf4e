/*
 * Resolves the GeckoLib geometry, texture and animation files for BeeStingerEntity, kept apart
 * from the bee's own files under the ninshuorigins namespace; BeeStingerRenderer holds one and
 * GeckoLib reads it while drawing.
 */
package net.lannedor.ninshuorigins.client.entity.summons.bee;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.BeeStingerEntity;

import software.bernie.geckolib.model.GeoModel;

public class BeeStingerModel extends GeoModel<BeeStingerEntity>{

	@Override
	public ResourceLocation getModelResource(BeeStingerEntity beeStingerEntity) {
		return new ResourceLocation("ninshuorigins", "geo/entity/summons/beestinger.geo.json");

	}

	@Override
	public ResourceLocation getTextureResource(BeeStingerEntity beeStingerEntity) {
		return new ResourceLocation("ninshuorigins", "textures/entity/summon/beestingertexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(BeeStingerEntity beeStingerEntity) {
		return new ResourceLocation("ninshuorigins", "animations/entity/summons/beestinger.animation.json");

	}

}
