/*
 * Resolves mini pumpkin item assets for GeckoLib. Mesh and texture follow the item's variant, and
 * a shared decorative-block animation drives all of them.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.minipumpkin;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.MiniPumpkinBlockItem;

import software.bernie.geckolib.model.GeoModel;

public class MiniPumpkinItemModel extends GeoModel<MiniPumpkinBlockItem> {
	/**
	 * The animation file is shared with other decorative blocks, so edits to it affect them as
	 * well.
	 */
	private static final ResourceLocation ANIMATION =
			new ResourceLocation("ninshuorigins", "animations/block/decorative_block.animation.json");

	@Override
	public ResourceLocation getModelResource(MiniPumpkinBlockItem animatable) {
		return animatable.getVariant().getModelResource();
	}

	@Override
	public ResourceLocation getTextureResource(MiniPumpkinBlockItem animatable) {
		return animatable.getVariant().getTextureResource();
	}

	@Override
	public ResourceLocation getAnimationResource(MiniPumpkinBlockItem animatable) {
		return ANIMATION;
	}
}
