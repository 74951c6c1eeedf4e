/*
 * Draws the temari fan item through GeckoLib's item renderer, using TemariFanModel for its
 * geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.temarifan;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TemariFanItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class TemariFanRenderer extends GeoItemRenderer<TemariFanItem> {
	public TemariFanRenderer() {
		super(new TemariFanModel());
	}
}
