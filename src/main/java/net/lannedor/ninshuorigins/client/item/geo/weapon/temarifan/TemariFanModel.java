/*
 * Supplies GeckoLib with the temari fan item's geometry, texture and animation paths in the
 * ninshuorigins namespace. Each path is a constant that ignores the item instance passed in, so
 * every fan uses the same files; TemariFanRenderer creates this model and reads it while
 * rendering.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.temarifan;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TemariFanItem;

import software.bernie.geckolib.model.GeoModel;

public class TemariFanModel extends GeoModel<TemariFanItem> {
	public TemariFanModel() {
		super();
	}

	@Override
	public ResourceLocation getModelResource(TemariFanItem object) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/temarifan.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(TemariFanItem object) {
		return new ResourceLocation("ninshuorigins", "textures/item/weapon/temarifan/temarifantexture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(TemariFanItem object) {
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/temarifan.json");
	}
}
