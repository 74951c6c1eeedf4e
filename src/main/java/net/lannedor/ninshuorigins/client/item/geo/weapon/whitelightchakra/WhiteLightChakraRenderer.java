/*
 * Draws the white light chakra item through GeckoLib's item renderer, with WhiteLightChakraModel
 * supplying its geometry, texture and animation files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.whitelightchakra;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.WhiteLightChakraItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class WhiteLightChakraRenderer extends GeoItemRenderer<WhiteLightChakraItem> {
	public WhiteLightChakraRenderer() {
		super(new WhiteLightChakraModel());
	}
}
