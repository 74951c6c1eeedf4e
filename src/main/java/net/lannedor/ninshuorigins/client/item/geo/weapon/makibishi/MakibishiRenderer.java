/*
 * Renders MakibishiItem with GeckoLib's item renderer, supplying a new MakibishiModel for its
 * geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.makibishi;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.MakibishiItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class MakibishiRenderer extends GeoItemRenderer<MakibishiItem> {
	public MakibishiRenderer() {
		super(new MakibishiModel());
	}
}
