/*
 * Renders StoneOfGelelItem with GeckoLib's stock item renderer, leaving all asset lookup to the
 * StoneOfGelelModel passed to the superclass.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.stoneofgelel;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.StoneOfGelelItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class StoneOfGelelRenderer extends GeoItemRenderer<StoneOfGelelItem> {
    public StoneOfGelelRenderer() {
        super(new StoneOfGelelModel());
    }
}
