/*
 * Resolves the katana holder item's assets in GeckoLib. Geometry and texture come from the item's
 * variant, while all variants share one animation file.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.katanaholder;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.KatanaHolderBlockItem;

import software.bernie.geckolib.model.GeoModel;

public class KatanaHolderItemModel extends GeoModel<KatanaHolderBlockItem> {

	/**
	 * Held once, so every call returns the same animation location whatever the variant.
	 */
	private static final ResourceLocation ANIMATION =
			new ResourceLocation("ninshuorigins", "animations/block/katana_holder.animation.json");

	@Override
	public ResourceLocation getModelResource(KatanaHolderBlockItem animatable) {
		// Changing the variant on the item changes the mesh drawn here.
		return animatable.getVariant().getModelResource();
	}

	@Override
	public ResourceLocation getTextureResource(KatanaHolderBlockItem animatable) {
		return animatable.getVariant().getTextureResource();
	}

	@Override
	public ResourceLocation getAnimationResource(KatanaHolderBlockItem animatable) {
		return ANIMATION;
	}
}
