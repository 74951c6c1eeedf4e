/*
 * Supplies GeckoLib with the white light chakra item's geometry, texture and animation, all stored
 * under whitelightchakrasabre names in the ninshuorigins namespace. Each path is constant and
 * ignores the item instance, so all such items share the same files; WhiteLightChakraRenderer
 * builds this model and reads it while drawing.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.whitelightchakra;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.WhiteLightChakraItem;

import software.bernie.geckolib.model.GeoModel;

public class WhiteLightChakraModel extends GeoModel<WhiteLightChakraItem> {
	public WhiteLightChakraModel() {
		super();
	}

	@Override
	public ResourceLocation getModelResource(WhiteLightChakraItem object) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/whitelightchakrasabre.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(WhiteLightChakraItem object) {
		return new ResourceLocation("ninshuorigins",
				"textures/item/weapon/whitelightchakrasabre/whitelightchakrasabretexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(WhiteLightChakraItem object) {
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/whitelightchakrasabre.json");
	}
}
