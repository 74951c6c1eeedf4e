/*
 * Supplies GeckoLib with fixed resource paths for the stone sword item: geometry and texture from
 * stone sword files, and the animation from the firesword animation file. None of the three
 * depends on the item instance passed in, so every stone sword shares them; StoneSwordRenderer
 * builds one instance of this model.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.stonesword;

import net.minecraft.resources.ResourceLocation;
import net.lannedor.ninshuorigins.common.item.geckolib.weapons.StoneSwordItem;

import software.bernie.geckolib.model.GeoModel;

public class StoneSwordModel extends GeoModel<StoneSwordItem> {
	public StoneSwordModel() {
		super();
	}

	@Override
	public ResourceLocation getModelResource(StoneSwordItem object) {
		return new ResourceLocation("ninshuorigins", "geo/item/weapon/stonesword.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(StoneSwordItem object) {
		return new ResourceLocation("ninshuorigins", "textures/item/weapon/stonesword/texture.png");
	}

	@Override
	public ResourceLocation getAnimationResource(StoneSwordItem object) {
		return new ResourceLocation("ninshuorigins", "animations/item/weapon/firesword.animation.json");
	}
}
