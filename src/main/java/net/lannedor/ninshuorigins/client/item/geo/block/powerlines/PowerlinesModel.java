/*
 * Gives GeckoLib fixed geometry, texture and animation paths for the power lines item. The item
 * argument is never read, so every power line renders the same.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.powerlines;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.PowerlinesItem;

import software.bernie.geckolib.model.GeoModel;

public class PowerlinesModel extends GeoModel<PowerlinesItem> {

	/**
	 * All three paths sit under a block subfolder although the type served is an item.
	 */
	@Override
	public ResourceLocation getModelResource(PowerlinesItem animatable) {
		return new ResourceLocation("ninshuorigins", "geo/block/powerlines.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(PowerlinesItem animatable) {
		return new ResourceLocation("ninshuorigins", "textures/block/powerlines/texture.png");
	}

	@Override
	public ResourceLocation getAnimationResource(PowerlinesItem animatable) {
		return new ResourceLocation("ninshuorigins", "animations/block/powerlines.animation.json");
	}
}
