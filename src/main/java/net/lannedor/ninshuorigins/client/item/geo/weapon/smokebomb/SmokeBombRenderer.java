/*
 * Draws the smoke bomb item through GeckoLib's item renderer, with SmokeBombModel supplying its
 * geometry, texture and animation files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.smokebomb;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.SmokeBombItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SmokeBombRenderer extends GeoItemRenderer<SmokeBombItem> {
	public SmokeBombRenderer() {
		super(new SmokeBombModel());
	}
}
