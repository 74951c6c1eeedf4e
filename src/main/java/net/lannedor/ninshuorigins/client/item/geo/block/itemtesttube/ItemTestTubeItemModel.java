/*
 * Supplies GeckoLib with fixed model, texture and animation paths for the test tube item, all in
 * the ninshuorigins namespace. Each getter ignores the item passed in, so every test tube draws
 * alike.
 */
package net.lannedor.ninshuorigins.client.item.geo.block.itemtesttube;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.block.ItemTestTubeItem;

import software.bernie.geckolib.model.GeoModel;

public class ItemTestTubeItemModel extends GeoModel<ItemTestTubeItem> {
	@Override
	public ResourceLocation getModelResource(ItemTestTubeItem animatable) {
		// A new location is built on every call; the path is relative to the mod's assets folder.
		return new ResourceLocation("ninshuorigins", "geo/block/itemtesttube.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ItemTestTubeItem animatable) {
		return new ResourceLocation("ninshuorigins", "textures/block/itemtesttube/texture.png");
	}

	@Override
	public ResourceLocation getAnimationResource(ItemTestTubeItem animatable) {
		return new ResourceLocation("ninshuorigins", "animations/block/itemtesttube.animation.json");
	}
}
