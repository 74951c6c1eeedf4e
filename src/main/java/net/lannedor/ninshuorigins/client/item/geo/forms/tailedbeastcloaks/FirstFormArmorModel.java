/*
 * Fixed GeckoLib assets for the first-form red-tail cloak, served for any NinshuArmor passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.model.GeoModel;

public class FirstFormArmorModel extends GeoModel<NinshuArmor> {

	@Override
	public ResourceLocation getAnimationResource(NinshuArmor object) {
		return new ResourceLocation("ninshuorigins", "animations/item/armor/redtailcloak.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(NinshuArmor object) {
		return new ResourceLocation("ninshuorigins","geo/item/armor/redtailcloak.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(NinshuArmor object) {
		// Same file the first-form renderer uses as its fallback bone texture.
		return new ResourceLocation("ninshuorigins","textures/item/geo/forms/firstform_bijuuu.png");
	}

}
