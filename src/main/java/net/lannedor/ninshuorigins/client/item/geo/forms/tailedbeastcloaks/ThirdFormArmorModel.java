/*
 * Fixed GeckoLib assets for the third-form red-tail cloak, the same for any NinshuArmor passed in.
 */
package net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.model.GeoModel;

public class ThirdFormArmorModel extends GeoModel<NinshuArmor>{

	@Override
	public ResourceLocation getAnimationResource(NinshuArmor object) {
		return new ResourceLocation("ninshuorigins","animations/item/armor/redtailcloak3.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(NinshuArmor object) {
		return new ResourceLocation("ninshuorigins","geo/item/armor/redtailcloak3.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(NinshuArmor object) {
		// Follows the naming of the first and second form model textures, with a thirdform prefix.
		return new ResourceLocation("ninshuorigins","textures/item/geo/forms/thirdform_bijuuu.png");

	}

}
