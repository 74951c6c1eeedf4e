/*
 * Tells GeckoLib where MakibishiItem's geometry, texture and animation live in the ninshuorigins
 * namespace. Each getter returns a constant location regardless of the item.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.makibishi;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MakibishiItem;

import software.bernie.geckolib.model.GeoModel;

public class MakibishiModel extends GeoModel<MakibishiItem> {

	@Override
	public ResourceLocation getModelResource(MakibishiItem item) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/makibishi.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(MakibishiItem item) {
		return new ResourceLocation("ninshuorigins", "textures/item/weapon/makibishi/makibishitexture.png");
	}

	@Override
	public ResourceLocation getAnimationResource(MakibishiItem item) {
		// Loads the shared basic_weapon animation file rather than one named after this item.
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/basic_weapon.animation.json");
	}

}
