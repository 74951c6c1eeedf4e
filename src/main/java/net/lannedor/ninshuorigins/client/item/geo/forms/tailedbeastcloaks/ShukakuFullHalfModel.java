/*
 * Fixed GeckoLib assets for the Shukaku half-and-half cloak item, identical for every instance.
 */
package net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.forms.ShukakuFullHalfItem;

import software.bernie.geckolib.model.GeoModel;

public class ShukakuFullHalfModel extends GeoModel<ShukakuFullHalfItem>{

	@Override
	public ResourceLocation getAnimationResource(ShukakuFullHalfItem object) {
		return new ResourceLocation("ninshuorigins","animations/item/armor/shukakuhalfnhalfcloak.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(ShukakuFullHalfItem object) {
		// Geometry and texture sit under geo/armor and textures/armor, unlike the other cloaks,
		// which use item subfolders.
		return new ResourceLocation("ninshuorigins","geo/armor/shukakuhalfnhalfcloak.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(ShukakuFullHalfItem object) {
		return new ResourceLocation("ninshuorigins","textures/armor/shukakuhalfnhalfcloak.png");

	}

}
