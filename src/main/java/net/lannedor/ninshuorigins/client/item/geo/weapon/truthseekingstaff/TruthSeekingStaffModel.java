/*
 * Supplies GeckoLib with the truth-seeking staff item's geometry, texture and animation paths in
 * the ninshuorigins namespace. The class relies on the default constructor, and every path is
 * constant regardless of the item passed in; TruthSeekingStaffRenderer creates this model and
 * queries it during rendering.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.truthseekingstaff;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TruthSeekingStaffItem;

import software.bernie.geckolib.model.GeoModel;

public class TruthSeekingStaffModel extends GeoModel<TruthSeekingStaffItem> {
	@Override
	public ResourceLocation getModelResource(TruthSeekingStaffItem object) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/weapon_truthseekingstaff.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(TruthSeekingStaffItem object) {
		return new ResourceLocation("ninshuorigins", "textures/item/weapon/truthseekingstaff/texture.png");

	}

	@Override
	public ResourceLocation getAnimationResource(TruthSeekingStaffItem object) {
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/truthseekingstaff.animation.json");
	}
}
