/*
 * Draws the truth-seeking staff item through GeckoLib's item renderer, with TruthSeekingStaffModel
 * supplying its geometry, texture and animation files.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.truthseekingstaff;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.TruthSeekingStaffItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class TruthSeekingStaffRenderer extends GeoItemRenderer<TruthSeekingStaffItem> {
	public TruthSeekingStaffRenderer() {
		super(new TruthSeekingStaffModel());
	}
}
