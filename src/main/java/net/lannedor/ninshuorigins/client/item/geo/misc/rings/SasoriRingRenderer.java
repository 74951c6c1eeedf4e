/*
 * Draws the ring item with GeckoLib's item renderer, and each renderer gets its own new ring
 * model.
 */
package net.lannedor.ninshuorigins.client.item.geo.misc.rings;

import net.lannedor.ninshuorigins.common.item.geckolib.misc.SasoriRingItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SasoriRingRenderer extends GeoItemRenderer<SasoriRingItem> {

    public SasoriRingRenderer() {
        super(new SasoriRingModel());
    }
}
