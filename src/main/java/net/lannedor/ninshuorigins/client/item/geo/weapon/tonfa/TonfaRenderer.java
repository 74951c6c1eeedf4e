/*
 * Draws the tonfa item through GeckoLib's item renderer, using TonfaModel for its geometry,
 * texture and animation.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.tonfa;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TonfaItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class TonfaRenderer extends GeoItemRenderer<TonfaItem> {
	public TonfaRenderer() {
		super(new TonfaModel());
	}
}
