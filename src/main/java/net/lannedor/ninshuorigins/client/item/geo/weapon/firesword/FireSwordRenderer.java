/*
 * Draws the fire sword item through GeckoLib, passing the base renderer a new FireSwordModel that
 * picks which assets to draw.
 */
package net.lannedor.ninshuorigins.client.item.geo.weapon.firesword;

import net.lannedor.ninshuorigins.common.item.geckolib.weapons.FireSwordItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FireSwordRenderer extends GeoItemRenderer<FireSwordItem> {
    public FireSwordRenderer() {
        super(new FireSwordModel());
    }
}
