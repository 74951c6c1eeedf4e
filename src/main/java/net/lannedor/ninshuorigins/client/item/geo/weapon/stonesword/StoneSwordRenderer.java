/*
 * Draws the stone sword item through GeckoLib's item renderer, using StoneSwordModel for its
 * geometry, texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.stonesword;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.StoneSwordItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class StoneSwordRenderer extends GeoItemRenderer<StoneSwordItem> {
	public StoneSwordRenderer() {
		super(new StoneSwordModel());
	}
}
