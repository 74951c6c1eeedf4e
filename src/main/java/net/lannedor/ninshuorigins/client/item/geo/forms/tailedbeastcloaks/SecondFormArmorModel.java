/*
 * Fixed GeckoLib assets for the second-form red-tail cloak, returned the same whichever
 * NinshuArmor is passed.
 */
package net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.NinshuArmor;

import software.bernie.geckolib.model.GeoModel;

public class SecondFormArmorModel extends GeoModel<NinshuArmor> {

	@Override
	public ResourceLocation getAnimationResource(NinshuArmor object) {
		
		return new ResourceLocation("ninshuorigins","animations/item/armor/redtailcloak2.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(NinshuArmor object) {
		
		return new ResourceLocation("ninshuorigins","geo/item/armor/redtailcloak2.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(NinshuArmor object) {
		
		// Same file the second-form renderer uses as its default bone texture.
		return new ResourceLocation("ninshuorigins","textures/item/geo/forms/secondform_bijuuu.png");
	}

}
