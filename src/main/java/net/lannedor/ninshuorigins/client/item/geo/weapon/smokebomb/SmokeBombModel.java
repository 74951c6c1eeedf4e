/*
 * Supplies GeckoLib with the smoke bomb item's geometry, texture and animation paths in the
 * ninshuorigins namespace. Only the texture varies, picked from the item's type value;
 * SmokeBombRenderer constructs this model and queries it while drawing.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.smokebomb;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SmokeBombItem;

import software.bernie.geckolib.model.GeoModel;

public class SmokeBombModel extends GeoModel<SmokeBombItem> {
	public SmokeBombModel() {
		super();
	}

	@Override
	public ResourceLocation getModelResource(SmokeBombItem object) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/smokeball.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(SmokeBombItem object) {
		// A type of exactly 1 gives the poison texture; any other value, such as 0 or 2, falls
		// through to base.png.
		if (object.getType() == 1) {
			return new ResourceLocation("ninshuorigins", "textures/item/weapon/smokebomb/poison.png");
		} else
			return new ResourceLocation("ninshuorigins", "textures/item/weapon/smokebomb/base.png");
	}

	@Override
	public ResourceLocation getAnimationResource(SmokeBombItem object) {
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/smokebomb.animation.json");
	}

}
