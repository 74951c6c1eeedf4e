/*
 * Item renderer that draws all yen items through the value-keyed model.
 */
package net.lannedor.ninshuorigins.client.item.geo.currency;

import net.lannedor.ninshuorigins.common.item.geckolib.currency.YenItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class YenRenderer extends GeoItemRenderer<YenItem> {

	public YenRenderer() {
		super(new YenModel());
	}
	
}
