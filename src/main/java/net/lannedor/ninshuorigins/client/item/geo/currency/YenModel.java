/*
 * Maps a yen item to GeckoLib assets by its face value. The geometry and animation file names
 * embed the value, while the texture is shared except for the 100 note.
 */
package net.lannedor.ninshuorigins.client.item.geo.currency;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.currency.YenItem;

import software.bernie.geckolib.model.GeoModel;

public class YenModel extends GeoModel<YenItem> {

	@Override
	public ResourceLocation getModelResource(YenItem animatable) {
		// A value of 100 yields geo/item/currency/yen100.geo.json; each value needs its own
		// geometry file.
		return new ResourceLocation("ninshuorigins",
				"geo/item/currency/yen" + animatable.getValue() + ".geo.json");

	}

	@Override
	public ResourceLocation getTextureResource(YenItem animatable) {
		// Only exactly 100 gets its own texture; any other value, such as 10, uses yen.png.
		if (animatable.getValue() == 100)
			return new ResourceLocation("ninshuorigins", "textures/item/economy/currency/yen100.png");
		return new ResourceLocation("ninshuorigins", "textures/item/economy/currency/yen.png");
	}

	@Override
	public ResourceLocation getAnimationResource(YenItem animatable) {
		// Follows the same pattern as the geometry, for example
		// animations/item/item/yen100.animation.json.
		return new ResourceLocation("ninshuorigins",
				"animations/item/item/yen" + animatable.getValue() + ".animation.json");

	}

}
