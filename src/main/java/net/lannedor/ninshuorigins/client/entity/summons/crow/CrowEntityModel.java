package net.lannedor.ninshuorigins.client.entity.summons.crow;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.entity.geo.summons.CrowEntity;

import software.bernie.geckolib.model.GeoModel;

/**
 * Maps every crow to the same three asset files. The entity argument is never read.
 */
public class CrowEntityModel extends GeoModel<CrowEntity>{

	@Override
	public ResourceLocation getModelResource(CrowEntity crowEntity) {
		return new ResourceLocation("ninshuorigins", "geo/entity/summons/crow.geo.json");

	}

	@Override
	public ResourceLocation getTextureResource(CrowEntity crowEntity) {
		// The texture folder is the singular "summon", unlike the other two paths.
		return new ResourceLocation("ninshuorigins", "textures/entity/summon/crowtexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(CrowEntity crowEntity) {
		return new ResourceLocation("ninshuorigins", "animations/entity/summons/crow.animation.json");

	}

}
