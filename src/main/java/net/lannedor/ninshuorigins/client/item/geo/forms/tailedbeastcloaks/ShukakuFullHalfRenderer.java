/*
 * Armor renderer that draws the Shukaku half cloak with the plain GeckoLib armor pipeline and the
 * fixed-path model.
 */
package net.lannedor.ninshuorigins.client.item.geo.forms.tailedbeastcloaks;

import net.lannedor.ninshuorigins.common.item.geckolib.forms.ShukakuFullHalfItem;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

public class ShukakuFullHalfRenderer extends GeoArmorRenderer<ShukakuFullHalfItem> {

	public ShukakuFullHalfRenderer() {
		super(new ShukakuFullHalfModel());
	}
}
