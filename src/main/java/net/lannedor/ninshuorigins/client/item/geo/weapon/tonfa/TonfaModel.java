/*
 * Supplies GeckoLib with the tonfa item's geometry, texture and animation paths in the
 * ninshuorigins namespace. All three are constants independent of the item instance, so every
 * tonfa shares them; TonfaRenderer constructs this model and queries it when drawing.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.tonfa;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TonfaItem;

import software.bernie.geckolib.model.GeoModel;

public class TonfaModel extends GeoModel<TonfaItem> {
	public TonfaModel() {
		super();
	}

	@Override
	public ResourceLocation getModelResource(TonfaItem object) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/tonfa.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(TonfaItem object) {
		return new ResourceLocation("ninshuorigins", "textures/item/weapon/tonfa/tonfa.png");

	}

	@Override
	public ResourceLocation getAnimationResource(TonfaItem object) {
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/tonfa.json");
	}
}
