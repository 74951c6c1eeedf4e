/*
 * Serves weight rack item assets from three constant locations held in static fields. Each getter
 * returns its field without looking at the item, so no allocation happens per frame and every
 * weight rack item draws with the same mesh, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.weightrack;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.WeightRackBlockItem;

import software.bernie.geckolib.model.GeoModel;

public class WeightRackItemModel extends GeoModel<WeightRackBlockItem> {
	/**
	 * Mesh and texture live in a weight_rack subfolder, while the animation sits directly under
	 * animations/block.
	 */
	private static final ResourceLocation MODEL =
			new ResourceLocation("ninshuorigins", "geo/block/weight_rack/weight_rack.geo.json");
	private static final ResourceLocation TEXTURE =
			new ResourceLocation("ninshuorigins", "textures/block/weight_rack/weightracktexture.png");
	private static final ResourceLocation ANIMATION =
			new ResourceLocation("ninshuorigins", "animations/block/weight_rack.animation.json");

	@Override
	public ResourceLocation getModelResource(WeightRackBlockItem animatable) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(WeightRackBlockItem animatable) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(WeightRackBlockItem animatable) {
		return ANIMATION;
	}
}
